// Stand-in for the platform's ApiMessageInterceptionException: an interceptor's refusal, answered
// to the caller at once with its error.
package org.fenlario.header.apimediator;

import org.fenlario.header.errorcode.ErrorCode;

public class ApiMessageInterceptionException extends RuntimeException {
    private final ErrorCode error;

    public ApiMessageInterceptionException(ErrorCode error) {
        super(String.valueOf(error));
        this.error = error;
    }

    public ErrorCode getError() {
        return error;
    }
}
