/*
 * Empty class with no fields or methods, so an instance carries no values.
 */
package vn.galvalix.vtvgotv.model.v3slider.param;

public class SliderParamModel {
}
