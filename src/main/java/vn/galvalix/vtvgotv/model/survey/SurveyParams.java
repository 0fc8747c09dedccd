/*
 * Declares an empty class that holds no fields and no methods.
 */
package vn.galvalix.vtvgotv.model.survey;

public class SurveyParams {
}
