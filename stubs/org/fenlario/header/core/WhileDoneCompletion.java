// Stand-in for the platform's WhileDoneCompletion: called once every item of a While loop is done,
// with the errors the items recorded.
package org.fenlario.header.core;

import org.fenlario.header.errorcode.ErrorCodeList;

public abstract class WhileDoneCompletion implements AsyncBackup {
    public WhileDoneCompletion(AsyncBackup one, AsyncBackup... more) {
    }

    public abstract void done(ErrorCodeList errorCodeList);
}
