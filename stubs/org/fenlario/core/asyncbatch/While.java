// Stand-in for the platform's While: runs a body for every item of a collection, each item with its
// own WhileCompletion, and calls the done completion once every item is done. The done completion
// gets the errors the items recorded (an item whose body throws records the error from it).
package org.fenlario.core.asyncbatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.errorcode.ErrorFacade;

public class While<T> {
    public interface Do<T> {
        void accept(T item, WhileCompletion completion);
    }

    private final List<T> items;
    private Do<T> body;

    public While(Collection<T> items) {
        this.items = new ArrayList<>(items);
    }

    public While<T> each(Do<T> body) {
        this.body = body;
        return this;
    }

    public void run(WhileDoneCompletion completion) {
        if (items.isEmpty()) {
            completion.done(new ErrorCodeList());
            return;
        }

        List<ErrorCode> errors = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger left = new AtomicInteger(items.size());
        for (T item : items) {
            ItemCompletion com = new ItemCompletion(completion, errors, left);
            try {
                body.accept(item, com);
            } catch (RuntimeException e) {
                if (com.called.get()) {
                    // the item was done already: this comes from what ran after it
                    throw e;
                }
                com.addError(ErrorFacade.errorOf(e));
                com.done();
            }
        }
    }

    private static class ItemCompletion extends WhileCompletion {
        private final WhileDoneCompletion completion;
        private final List<ErrorCode> errors;
        private final AtomicInteger left;
        private final AtomicBoolean called = new AtomicBoolean();

        ItemCompletion(WhileDoneCompletion completion, List<ErrorCode> errors, AtomicInteger left) {
            this.completion = completion;
            this.errors = errors;
            this.left = left;
        }

        @Override
        public void done() {
            if (called.compareAndSet(false, true) && left.decrementAndGet() == 0) {
                completion.done(new ErrorCodeList(errors));
            }
        }

        @Override
        public void addError(ErrorCode error) {
            errors.add(error);
        }
    }
}
