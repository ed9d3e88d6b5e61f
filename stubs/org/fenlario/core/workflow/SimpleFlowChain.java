// Stand-in for the platform's SimpleFlowChain: runs flows one after another. A flow's trigger.next()
// starts the next flow, trigger.fail() ends the chain with the error handler, and an exception thrown
// by a flow fails the chain with an error built from it. When all flows are done, the done handler
// runs. All flows share one data map.
package org.fenlario.core.workflow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorFacade;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class SimpleFlowChain {
    private static final CLogger logger = Utils.getLogger(SimpleFlowChain.class);

    private String name;
    private final List<Flow> flows = new ArrayList<>();
    private final Map data = new HashMap();
    private FlowDoneHandler doneHandler;
    private FlowErrorHandler errorHandler;
    private Completion exceptionTarget;
    private final AtomicBoolean finished = new AtomicBoolean();

    public static SimpleFlowChain of(String name) {
        return new SimpleFlowChain().setName(name);
    }

    public SimpleFlowChain setName(String name) {
        this.name = name;
        return this;
    }

    public SimpleFlowChain then(Flow flow) {
        flows.add(flow);
        return this;
    }

    public SimpleFlowChain done(FlowDoneHandler handler) {
        this.doneHandler = handler;
        return this;
    }

    public SimpleFlowChain done(Runnable handler) {
        return done(new FlowDoneHandler((AsyncBackup) null) {
            @Override
            public void handle(Map data) {
                handler.run();
            }
        });
    }

    public SimpleFlowChain error(FlowErrorHandler handler) {
        this.errorHandler = handler;
        return this;
    }

    public SimpleFlowChain error(Consumer<ErrorCode> handler) {
        return error(new FlowErrorHandler((AsyncBackup) null) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                handler.accept(errCode);
            }
        });
    }

    /**
     * An exception thrown by the done or error handler is reported to this completion's fail()
     * instead of going up to whoever advanced the chain.
     */
    public SimpleFlowChain propagateExceptionTo(Completion completion) {
        this.exceptionTarget = completion;
        return this;
    }

    public void start() {
        logger.debug(String.format("[FlowChain: %s] starts with %d flows", name, flows.size()));
        runFlow(0);
    }

    private void runFlow(int index) {
        if (index >= flows.size()) {
            finish(null);
            return;
        }

        Flow flow = flows.get(index);
        String flowName = nameOf(flow);
        Trigger trigger = new Trigger(index, flowName);
        try {
            if (flow.skip(data)) {
                trigger.called.set(true);
                logger.debug(String.format("[FlowChain: %s] skips flow[%s]", name, flowName));
            } else {
                logger.debug(String.format("[FlowChain: %s] runs flow[%s]", name, flowName));
                flow.run(trigger, data);
                return;
            }
        } catch (RuntimeException | Error t) {
            if (trigger.called.get()) {
                // the flow had moved on already: this comes from a later flow or a handler
                throw t;
            }
            logger.warn(String.format("[FlowChain: %s] flow[%s] threw an exception", name, flowName), t);
            trigger.fail(ErrorFacade.errorOf(t));
            return;
        }
        runFlow(index + 1);
    }

    private void finish(ErrorCode error) {
        if (!finished.compareAndSet(false, true)) {
            return;
        }

        try {
            if (error == null) {
                logger.debug(String.format("[FlowChain: %s] is done", name));
                if (doneHandler != null) {
                    doneHandler.handle(data);
                }
            } else {
                logger.debug(String.format("[FlowChain: %s] failed: %s", name, error));
                // This stub calls the error handler straight away and undoes none of the flows
                // that already ran. The platform's chain rolls back the flows that ran before it
                // calls the error handler, and NoRollbackFlow steps have nothing to undo.
                if (errorHandler != null) {
                    errorHandler.handle(error, data);
                } else {
                    logger.warn(String.format("[FlowChain: %s] failed and has no error handler: %s", name, error));
                }
            }
        } catch (RuntimeException | Error e) {
            if (exceptionTarget == null) {
                throw e;
            }
            logger.warn(String.format("[FlowChain: %s] a handler threw an exception", name), e);
            exceptionTarget.fail(ErrorFacade.errorOf(e));
        }
    }

    /**
     * The flow's name is its __name__ field when it has one, else its class name.
     */
    private static String nameOf(Flow flow) {
        for (Class<?> c = flow.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("__name__");
                field.setAccessible(true);
                Object value = field.get(flow);
                if (value != null) {
                    return value.toString();
                }
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (ReflectiveOperationException | RuntimeException e) {
                break;
            }
        }
        return flow.getClass().getName();
    }

    private class Trigger implements FlowTrigger {
        private final int index;
        private final String flowName;
        private final AtomicBoolean called = new AtomicBoolean();

        Trigger(int index, String flowName) {
            this.index = index;
            this.flowName = flowName;
        }

        private boolean firstCall() {
            if (called.compareAndSet(false, true)) {
                return true;
            }
            logger.warn(String.format("[FlowChain: %s] the trigger of flow[%s] is called more than once, the later call is dropped",
                    name, flowName));
            return false;
        }

        @Override
        public void next() {
            if (firstCall()) {
                runFlow(index + 1);
            }
        }

        @Override
        public void fail(ErrorCode errorCode) {
            if (firstCall()) {
                finish(errorCode);
            }
        }
    }
}
