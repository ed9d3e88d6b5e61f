// Stand-in for the platform's Flow: one step of a flow chain. Flow.of(name).handle(step).build()
// makes a step from a function that returns null on success or the ErrorCode that fails the chain.
package org.fenlario.header.core.workflow;

import java.util.Map;
import java.util.function.Supplier;

import org.fenlario.header.errorcode.ErrorCode;

public interface Flow {
    void run(FlowTrigger trigger, Map data);

    /**
     * A flow that answers true is passed over without running.
     */
    default boolean skip(Map data) {
        return false;
    }

    static Builder of(String name) {
        return new Builder(name);
    }

    class Builder {
        private final String name;
        private Supplier<ErrorCode> handler;

        Builder(String name) {
            this.name = name;
        }

        public Builder handle(Supplier<ErrorCode> handler) {
            this.handler = handler;
            return this;
        }

        public Flow build() {
            Supplier<ErrorCode> step = handler;
            return new NoRollbackFlow() {
                // read by the chain for its logs, like the __name__ of hand-written flows
                String __name__ = name;

                @Override
                public void run(FlowTrigger trigger, Map data) {
                    ErrorCode error = step.get();
                    if (error == null) {
                        trigger.next();
                    } else {
                        trigger.fail(error);
                    }
                }
            };
        }
    }
}
