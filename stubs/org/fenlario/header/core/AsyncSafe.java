// Stand-in for the platform's AsyncSafe: marks a method whose exceptions go to its completion
// argument (see AsyncSafeAspect).
package org.fenlario.header.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AsyncSafe {
}
