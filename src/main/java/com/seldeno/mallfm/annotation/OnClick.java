/*
 * Runtime-retained annotation placed on fields that holds an id, which defaults to -1 when not
 * set.
 */
package com.seldeno.mallfm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OnClick {

    public int id() default -1;
}
