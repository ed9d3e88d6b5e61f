// Stand-in for the platform's ThreadFacade (a Spring bean): runs tasks on its own threads.
// chainSubmit runs the tasks of one sync signature one at a time, singleFlightSubmit shares one
// running flight per sync signature, submitPeriodicTask runs a task at a fixed delay until the
// returned Future is cancelled.
package org.fenlario.core.thread;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorFacade;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class ThreadFacade {
    private static final CLogger logger = Utils.getLogger(ThreadFacade.class);

    private final ExecutorService pool = Executors.newCachedThreadPool(daemonThreads("thread-facade-"));
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemonThreads("thread-facade-timer-"));

    // per sync signature: the running chain task first, then those waiting
    private final Map<String, Deque<ChainTask>> chains = new HashMap<>();
    // per sync signature: the tasks that wait for the running flight
    private final Map<String, List<SingleFlightTask>> flights = new HashMap<>();

    private static ThreadFactory daemonThreads(String prefix) {
        AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, prefix + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public void chainSubmit(ChainTask task) {
        String signature = task.getSyncSignature();
        boolean runNow;
        synchronized (chains) {
            Deque<ChainTask> queue = chains.computeIfAbsent(signature, k -> new ArrayDeque<>());
            queue.add(task);
            runNow = queue.size() == 1;
        }
        if (runNow) {
            startChainTask(signature, task);
        }
    }

    private void startChainTask(String signature, ChainTask task) {
        pool.execute(() -> {
            AtomicBoolean nextCalled = new AtomicBoolean();
            SyncTaskChain chain = () -> {
                if (nextCalled.compareAndSet(false, true)) {
                    startNextChainTask(signature);
                } else {
                    logger.warn(String.format("chain task[%s] called next() more than once", task.getName()));
                }
            };

            try {
                task.run(chain);
            } catch (RuntimeException | Error e) {
                logger.warn(String.format("chain task[%s] threw an exception, its chain moves on", task.getName()), e);
                if (!nextCalled.get()) {
                    chain.next();
                }
            }
        });
    }

    private void startNextChainTask(String signature) {
        ChainTask next;
        synchronized (chains) {
            Deque<ChainTask> queue = chains.get(signature);
            queue.poll();
            next = queue.peek();
            if (next == null) {
                chains.remove(signature);
            }
        }
        if (next != null) {
            startChainTask(signature, next);
        }
    }

    public void singleFlightSubmit(SingleFlightTask task) {
        String signature = task.getSyncSignature();
        synchronized (flights) {
            List<SingleFlightTask> waiting = flights.get(signature);
            if (waiting != null) {
                // a flight is running: this task gets its result
                waiting.add(task);
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(task);
            flights.put(signature, waiting);
        }

        pool.execute(() -> {
            ReturnValueCompletion<Object> completion = new ReturnValueCompletion<Object>(task) {
                private final AtomicBoolean called = new AtomicBoolean();

                @Override
                public void success(Object returnValue) {
                    if (called.compareAndSet(false, true)) {
                        landFlight(signature, new SingleFlightTaskResult(returnValue, null));
                    }
                }

                @Override
                public void fail(ErrorCode errorCode) {
                    if (called.compareAndSet(false, true)) {
                        landFlight(signature, new SingleFlightTaskResult(null, errorCode));
                    }
                }
            };

            try {
                task.getRunner().accept(completion);
            } catch (RuntimeException | Error e) {
                logger.warn(String.format("single flight[%s] threw an exception", signature), e);
                completion.fail(ErrorFacade.errorOf(e));
            }
        });
    }

    private void landFlight(String signature, SingleFlightTaskResult result) {
        List<SingleFlightTask> waiting;
        synchronized (flights) {
            waiting = flights.remove(signature);
        }
        for (SingleFlightTask t : waiting) {
            try {
                t.getDoneHandler().accept(result);
            } catch (RuntimeException e) {
                logger.warn(String.format("done handler of single flight[%s] threw an exception", signature), e);
            }
        }
    }

    /**
     * The task first runs one interval after submission, then one interval after each run ends.
     * Cancelling the Future stops later runs (a run in progress finishes; it is never interrupted).
     * A run that throws stops the task.
     */
    public Future<Void> submitPeriodicTask(PeriodicTask task) {
        PeriodicFuture future = new PeriodicFuture(task);
        future.scheduleNext();
        return future;
    }

    private class PeriodicFuture implements Future<Void> {
        private final PeriodicTask task;
        private final CountDownLatch stopped = new CountDownLatch(1);
        private volatile boolean cancelled;
        private volatile ScheduledFuture<?> next;

        PeriodicFuture(PeriodicTask task) {
            this.task = task;
        }

        void scheduleNext() {
            if (!cancelled) {
                next = timer.schedule(() -> pool.execute(this::runOnce), task.getInterval(), task.getTimeUnit());
            }
        }

        private void runOnce() {
            if (cancelled) {
                return;
            }
            try {
                task.run();
            } catch (RuntimeException | Error e) {
                logger.warn(String.format("periodic task[%s] threw an exception and is stopped", task.getName()), e);
                cancel(false);
                return;
            }
            scheduleNext();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (cancelled) {
                return false;
            }
            cancelled = true;
            ScheduledFuture<?> f = next;
            if (f != null) {
                f.cancel(false);
            }
            stopped.countDown();
            return true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public boolean isDone() {
            return cancelled;
        }

        @Override
        public Void get() throws InterruptedException {
            stopped.await();
            throw new CancellationException();
        }

        @Override
        public Void get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
            if (!stopped.await(timeout, unit)) {
                throw new TimeoutException();
            }
            throw new CancellationException();
        }
    }
}
