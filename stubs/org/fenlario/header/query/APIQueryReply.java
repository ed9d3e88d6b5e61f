// Stand-in for the platform's APIQueryReply: the reply to an APIQueryMessage; subclasses hold the
// inventories.
package org.fenlario.header.query;

import org.fenlario.header.message.APIReply;

public class APIQueryReply extends APIReply {
}
