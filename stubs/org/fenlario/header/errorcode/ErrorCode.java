// Stand-in for the platform's ErrorCode: an error with a code, readable details and an optional cause.
package org.fenlario.header.errorcode;

import java.util.List;

public class ErrorCode {
    private String code;
    private String description;
    private String details;
    private ErrorCode cause;
    private Object opaque;

    public ErrorCode() {
    }

    public ErrorCode(String code, String details) {
        this.code = code;
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    public ErrorCode getCause() {
        return cause;
    }

    public ErrorCode withCause(ErrorCode cause) {
        this.cause = cause;
        return this;
    }

    /**
     * Several causes at once are kept as one ErrorCodeList cause.
     */
    public ErrorCode withCause(List<ErrorCode> causes) {
        this.cause = new ErrorCodeList(causes);
        return this;
    }

    /**
     * Attaches any extra data (e.g. a shell result) that helps to understand the error.
     */
    public ErrorCode withOpaque(Object opaque) {
        this.opaque = opaque;
        return this;
    }

    /**
     * The innermost error of the cause chain; this error itself when it has no cause.
     */
    public ErrorCode rootCause() {
        ErrorCode root = this;
        while (root.cause != null) {
            root = root.cause;
        }
        return root;
    }

    public boolean isError(Enum<?> error) {
        return code != null && code.equals(error.toString());
    }

    public String getReadableDetails() {
        String text = details != null ? details : description != null ? description : code;
        if (cause != null) {
            text = text + ", because " + cause.getReadableDetails();
        }
        return text;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ErrorCode[code: ").append(code);
        if (description != null) {
            sb.append(", description: ").append(description);
        }
        sb.append(", details: ").append(details);
        if (cause != null) {
            sb.append(", cause: ").append(cause);
        }
        if (opaque != null) {
            sb.append(", opaque: ").append(opaque);
        }
        return sb.append("]").toString();
    }
}
