package vn.galvalix.vtvgotv.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a request-model field that network.BaseService writes into the request JSON, under
 * originalName (the field's own name when none is given), as dataType.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataField {
    DATA_TYPE_VALIDATION dataType();

    String originalName() default "";
}
