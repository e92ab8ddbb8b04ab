/*
 * Runtime-retained annotation for fields that carries a view id, which is -1 when none is given.
 */
package com.seldeno.mallfm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * 描述 ：针对于field(成员变量)的注解 ，插入布局使用
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {

    public int id() default -1;

}
