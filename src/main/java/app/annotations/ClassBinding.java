/*
 * Declares an annotation, kept at runtime, for types and fields; it names a class and has a
 * nullSafe flag that defaults to true.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ClassBinding {
    Class<?> value();

    boolean nullSafe() default true;
}
