// Stand-in for the platform's FlowErrorHandler: called with the error that ended a flow chain.
package org.fenlario.header.core.workflow;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.errorcode.ErrorCode;

public abstract class FlowErrorHandler implements AsyncBackup {
    public FlowErrorHandler(AsyncBackup one, AsyncBackup... more) {
    }

    public abstract void handle(ErrorCode errCode, Map data);
}
