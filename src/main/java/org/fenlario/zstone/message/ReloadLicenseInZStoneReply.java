/*
 * Reply to ReloadLicenseInZStoneMsg. It adds nothing beyond the inherited MessageReply fields.
 */
package org.fenlario.zstone.message;

import org.fenlario.header.message.MessageReply;

public class ReloadLicenseInZStoneReply extends MessageReply {
}
