/*
 * An empty class: instances carry no fields, state or behaviour.
 */
package vn.galvalix.vtvgotv.model.v3apps.param;

public class AppsParamModel {
}
