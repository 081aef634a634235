/*
 * Declares an annotation for classes and methods, kept at runtime, that carries role names and how
 * they combine.
 */
package net.garvolor.permission.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 角色验证注解
 *
 */
@Documented
@Target({
    ElementType.TYPE, ElementType.METHOD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface HasRoles {
    String[] value();

    // Defaults to AND when a use of the annotation omits logical.
    Logical logical() default Logical.AND;
}
