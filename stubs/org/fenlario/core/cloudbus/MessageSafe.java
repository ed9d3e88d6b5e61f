// Stand-in for the platform's MessageSafe: marks a handleMessage whose exceptions the CloudBus turns
// into an error answer to the sender (the stand-in bus does that for every delivery).
package org.fenlario.core.cloudbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MessageSafe {
}
