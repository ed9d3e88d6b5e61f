// Stand-in for the platform's ErrorFacade: turns texts and exceptions into operation errors.
package org.fenlario.header.errorcode;

public class ErrorFacade {
    /**
     * Code of a general operation error.
     */
    public static final String OPERATION_ERROR = "SYS.1006";

    public ErrorCode stringToOperationError(String details) {
        return new ErrorCode(OPERATION_ERROR, details);
    }

    public ErrorCode throwableToOperationError(Throwable t) {
        return errorOf(t);
    }

    /**
     * An OperationFailureException gives its own ErrorCode; any other exception gives an operation
     * error with its message.
     */
    public static ErrorCode errorOf(Throwable t) {
        if (t instanceof OperationFailureException) {
            return ((OperationFailureException) t).getErrorCode();
        }
        return new ErrorCode(OPERATION_ERROR, t.getMessage() != null ? t.getMessage() : t.toString());
    }
}
