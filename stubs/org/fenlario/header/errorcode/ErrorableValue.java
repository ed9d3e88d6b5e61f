// Stand-in for the platform's ErrorableValue: either a result or an error.
package org.fenlario.header.errorcode;

public class ErrorableValue<T> {
    public T result;
    public ErrorCode error;

    public static <T> ErrorableValue<T> of(T result) {
        ErrorableValue<T> value = new ErrorableValue<>();
        value.result = result;
        return value;
    }

    public static <T> ErrorableValue<T> ofErrorCode(ErrorCode error) {
        ErrorableValue<T> value = new ErrorableValue<>();
        value.error = error;
        return value;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
