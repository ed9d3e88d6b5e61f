// Stand-in for the platform's SingleFlightTaskResult: the outcome of a single flight, shared by all
// tasks that joined it.
package org.fenlario.core.thread;

import org.fenlario.header.errorcode.ErrorCode;

public class SingleFlightTaskResult {
    private final Object result;
    private final ErrorCode errorCode;

    SingleFlightTaskResult(Object result, ErrorCode errorCode) {
        this.result = result;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == null;
    }

    public Object getResult() {
        return result;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
