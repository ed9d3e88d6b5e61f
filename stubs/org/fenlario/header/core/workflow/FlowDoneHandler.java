// Stand-in for the platform's FlowDoneHandler: called when every flow of a chain succeeded.
package org.fenlario.header.core.workflow;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;

public abstract class FlowDoneHandler implements AsyncBackup {
    public FlowDoneHandler(AsyncBackup one, AsyncBackup... more) {
    }

    public abstract void handle(Map data);
}
