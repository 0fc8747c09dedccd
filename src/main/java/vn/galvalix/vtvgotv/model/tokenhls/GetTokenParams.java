/*
 * Declares an empty class with no fields, so instances carry no data.
 */
package vn.galvalix.vtvgotv.model.tokenhls;

public class GetTokenParams {
}
