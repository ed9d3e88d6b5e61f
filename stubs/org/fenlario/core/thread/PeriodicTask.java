// Stand-in for the platform's PeriodicTask: a task that ThreadFacade.submitPeriodicTask runs every
// getInterval() getTimeUnit() until its Future is cancelled.
package org.fenlario.core.thread;

import java.util.concurrent.TimeUnit;

public interface PeriodicTask extends Runnable {
    TimeUnit getTimeUnit();

    long getInterval();

    String getName();
}
