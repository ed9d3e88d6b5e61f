// Stand-in for the platform's MessageReply: the answer to a NeedReplyMessage, a success unless it
// carries an error.
package org.fenlario.header.message;

import org.fenlario.header.errorcode.ErrorCode;

public class MessageReply extends Message {
    private ErrorCode error;

    public boolean isSuccess() {
        return error == null;
    }

    public ErrorCode getError() {
        return error;
    }

    public void setError(ErrorCode error) {
        this.error = error;
    }
}
