// Stand-in for the platform's Completion: the callback of an asynchronous job that ends with
// success or an error.
package org.fenlario.header.core;

import org.fenlario.header.errorcode.ErrorCode;

public abstract class Completion implements AsyncBackup {
    public Completion(AsyncBackup one, AsyncBackup... more) {
    }

    public abstract void success();

    public abstract void fail(ErrorCode errorCode);
}
