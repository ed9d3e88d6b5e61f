// Stand-in for the platform's AutoQuery: marks a query message that the platform answers itself
// from the inventory's VO.
package org.fenlario.header.query;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoQuery {
    Class<?> replyClass();

    Class<?> inventoryClass();
}
