// Stand-in for the platform's APIParam: declares how an API message field is checked.
package org.fenlario.header.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface APIParam {
    boolean required() default true;

    int maxLength() default Integer.MIN_VALUE;

    boolean emptyString() default true;

    long[] numberRange() default {};

    Class<?> resourceType() default Object.class;

    boolean successIfResourceNotExisting() default false;

    boolean nonempty() default false;
}
