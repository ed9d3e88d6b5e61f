// Stand-in for the platform's GlobalConfigDef: the default value and type of the global config held
// by a static field.
package org.fenlario.core.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GlobalConfigDef {
    String defaultValue();

    Class<?> type() default String.class;

    String description() default "";
}
