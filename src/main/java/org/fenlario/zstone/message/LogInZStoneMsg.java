package org.fenlario.zstone.message;

import org.fenlario.header.message.NeedReplyMessage;

/**
 * Asks the ZStone service for a session on the ZStone with this uuid. Log-ins of one ZStone share
 * one flight.
 */
public class LogInZStoneMsg extends NeedReplyMessage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
