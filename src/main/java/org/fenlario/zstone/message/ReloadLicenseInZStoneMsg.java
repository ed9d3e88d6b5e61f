/*
 * A message that expects a reply, asking to reload the license in the ZStone named by uuid within
 * a given timeout in milliseconds.
 */
package org.fenlario.zstone.message;

import org.fenlario.header.message.NeedReplyMessage;

public class ReloadLicenseInZStoneMsg extends NeedReplyMessage {
    private String uuid;
    /**
     * Because this is a primitive long, an unset timeout reads as 0.
     */
    private long timeoutInMillis;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTimeoutInMillis() {
        return timeoutInMillis;
    }

    public void setTimeoutInMillis(long timeoutInMillis) {
        this.timeoutInMillis = timeoutInMillis;
    }
}
