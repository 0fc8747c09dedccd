/*
 * Empty abstract base type with no fields, methods or behaviour.
 */
package com.altevel.obsfucated.base2;

public abstract class ReservedBase {
}
