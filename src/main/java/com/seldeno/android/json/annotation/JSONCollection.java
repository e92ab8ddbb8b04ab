/*
 * Runtime-visible field annotation that records a required Class value, which reflection can read
 * for the annotated field.
 */
package com.seldeno.android.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONCollection {

    Class<?> type();

}
