/*
 * Declares an empty abstract class that adds no fields or methods.
 */
package com.altevel.obsfucated.popup;

public abstract class AbstractPopupStub {
}
