// Stand-in for the platform's SyncThread: marks a method whose calls with the same signature run one
// at a time.
package org.fenlario.core.thread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SyncThread {
    String signature() default "";
}
