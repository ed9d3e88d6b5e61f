// Stand-in for the platform's WhileCompletion: the callback of one item of a While loop.
package org.fenlario.header.core;

import org.fenlario.header.errorcode.ErrorCode;

public abstract class WhileCompletion implements AsyncBackup {
    /**
     * The item is finished; the loop moves on.
     */
    public abstract void done();

    /**
     * Records an error of this item; it reaches the loop's done completion as a cause.
     */
    public abstract void addError(ErrorCode error);
}
