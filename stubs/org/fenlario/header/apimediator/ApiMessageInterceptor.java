// Stand-in for the platform's ApiMessageInterceptor: checks (and may adjust) an API message before
// its service handles it.
package org.fenlario.header.apimediator;

import org.fenlario.header.message.APIMessage;

public interface ApiMessageInterceptor {
    APIMessage intercept(APIMessage msg) throws ApiMessageInterceptionException;
}
