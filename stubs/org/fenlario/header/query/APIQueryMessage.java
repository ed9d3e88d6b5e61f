// Stand-in for the platform's APIQueryMessage: a query on a resource, each condition a text like
// "name=foo".
package org.fenlario.header.query;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.header.message.APISyncCallMessage;

public abstract class APIQueryMessage extends APISyncCallMessage {
    private List<String> conditions = new ArrayList<>();

    public List<String> getConditions() {
        return conditions;
    }

    public void setConditions(List<String> conditions) {
        this.conditions = conditions;
    }
}
