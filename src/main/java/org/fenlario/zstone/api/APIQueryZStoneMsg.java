/*
 * Query request for ZStone entries, served over GET /zstone-plugin, or over /zstone-plugin/{uuid}
 * for a single entry. @AutoQuery pairs it with APIQueryZStoneReply as the reply and
 * ZStoneInventory as the type being queried.
 */
package org.fenlario.zstone.api;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.zstone.entity.ZStoneInventory;

@AutoQuery(replyClass = APIQueryZStoneReply.class, inventoryClass = ZStoneInventory.class)
@RestRequest(
        path = "/zstone-plugin",
        optionalPaths = {"/zstone-plugin/{uuid}"},
        method = HttpMethod.GET,
        responseClass = APIQueryZStoneReply.class
)
public class APIQueryZStoneMsg extends APIQueryMessage {
    // Returns sample query conditions rather than a message instance, each written as a
    // "field=value" string such as "name=zstone".
    public static List<String> __example__() {
        return Arrays.asList("name=zstone");
    }
}
