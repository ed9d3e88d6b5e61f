// Stand-in for the platform's ReturnValueCompletion: the callback of an asynchronous job that ends
// with a value or an error.
package org.fenlario.header.core;

import org.fenlario.header.errorcode.ErrorCode;

public abstract class ReturnValueCompletion<T> implements AsyncBackup {
    public ReturnValueCompletion(AsyncBackup one, AsyncBackup... more) {
    }

    public abstract void success(T returnValue);

    public abstract void fail(ErrorCode errorCode);
}
