// Stand-in for the platform's ChainTask: a task that ThreadFacade.chainSubmit runs one at a time
// with the other tasks of the same sync signature.
package org.fenlario.core.thread;

import org.fenlario.header.core.AsyncBackup;

public abstract class ChainTask implements AsyncBackup {
    public ChainTask(AsyncBackup one, AsyncBackup... more) {
    }

    public abstract String getSyncSignature();

    public abstract void run(SyncTaskChain chain);

    public abstract String getName();
}
