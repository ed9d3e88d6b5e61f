// Stand-in for the platform's GlobalApiMessageInterceptor: an interceptor that runs on the listed
// API message classes, whichever service handles them.
package org.fenlario.header.apimediator;

import java.util.List;

public interface GlobalApiMessageInterceptor extends ApiMessageInterceptor {
    enum InterceptorPosition {
        END
    }

    List<Class> getMessageClassToIntercept();

    InterceptorPosition getPosition();
}
