// Stand-in for the platform's NeedReplyMessage: a message whose sender waits for a MessageReply.
package org.fenlario.header.message;

public abstract class NeedReplyMessage extends Message {
}
