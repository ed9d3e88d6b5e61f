// Stand-in for the platform's NoLogging: marks a message field (e.g. a password) that must not be
// written to logs.
package org.fenlario.header.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NoLogging {
}
