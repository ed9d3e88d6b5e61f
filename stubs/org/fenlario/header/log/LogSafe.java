// Stand-in for the platform's LogSafe: marks a method whose exceptions are logged (see LogSafeAspect).
package org.fenlario.header.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LogSafe {
}
