/*
 * Returns the session uuid a LogInZStoneMsg obtained; the tests compare it with the session tag
 * saved for that ZStone.
 */
package org.fenlario.zstone.message;

import org.fenlario.header.message.MessageReply;

public class LogInZStoneReply extends MessageReply {
    private String sessionUuid;

    public String getSessionUuid() {
        return sessionUuid;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }
}
