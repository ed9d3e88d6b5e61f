// Stand-in for the platform's SingleFlightTask: a job that ThreadFacade.singleFlightSubmit runs at
// most once at a time per sync signature; tasks submitted while it runs get its result.
package org.fenlario.core.thread;

import java.util.function.Consumer;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;

public class SingleFlightTask implements AsyncBackup {
    private String syncSignature;
    private Consumer<ReturnValueCompletion> runner;
    private Consumer<SingleFlightTaskResult> doneHandler;

    public SingleFlightTask(AsyncBackup one, AsyncBackup... more) {
    }

    public SingleFlightTask setSyncSignature(String syncSignature) {
        this.syncSignature = syncSignature;
        return this;
    }

    /**
     * The job: it reports its result (or error) through the completion it is given.
     */
    public SingleFlightTask run(Consumer<ReturnValueCompletion> runner) {
        this.runner = runner;
        return this;
    }

    public SingleFlightTask done(Consumer<SingleFlightTaskResult> doneHandler) {
        this.doneHandler = doneHandler;
        return this;
    }

    String getSyncSignature() {
        return syncSignature;
    }

    Consumer<ReturnValueCompletion> getRunner() {
        return runner;
    }

    Consumer<SingleFlightTaskResult> getDoneHandler() {
        return doneHandler;
    }
}
