// Stand-in for the platform's APISyncCallMessage: an API message answered with an APIReply instead
// of a published APIEvent.
package org.fenlario.header.message;

public abstract class APISyncCallMessage extends APIMessage {
}
