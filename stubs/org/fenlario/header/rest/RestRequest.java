// Stand-in for the platform's RestRequest: the REST shape of an API message and its response class.
package org.fenlario.header.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.http.HttpMethod;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RestRequest {
    String path();

    String[] optionalPaths() default {};

    HttpMethod method();

    boolean isAction() default false;

    String parameterName() default "";

    Class<?> responseClass();
}
