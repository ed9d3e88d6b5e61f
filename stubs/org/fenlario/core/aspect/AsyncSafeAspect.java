// Stand-in for the platform's AsyncSafeAspect: its around advice runs an @AsyncSafe method; when
// the method throws, the error goes to the completion among the method's arguments (fail(), or
// done() for a completion without errors) instead of up to the caller. With no completion
// argument, the exception goes on up.
package org.fenlario.core.aspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.NoErrorCompletion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorFacade;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class AsyncSafeAspect {
    private static final CLogger logger = Utils.getLogger(AsyncSafeAspect.class);
    private static final AsyncSafeAspect INSTANCE = new AsyncSafeAspect();

    public static AsyncSafeAspect aspectOf() {
        return INSTANCE;
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(AroundClosure closure, JoinPoint joinPoint) {
        try {
            return AsyncBackupAspect.proceed(closure, closure.getState());
        } catch (RuntimeException e) {
            if (!reportToCompletion(joinPoint.getArgs(), e)) {
                throw e;
            }
            return null;
        }
    }

    private boolean reportToCompletion(Object[] args, RuntimeException e) {
        ErrorCode error = ErrorFacade.errorOf(e);
        for (Object arg : args) {
            if (arg instanceof Completion) {
                logger.warn("exception in an @AsyncSafe method, the completion fails", e);
                ((Completion) arg).fail(error);
                return true;
            } else if (arg instanceof ReturnValueCompletion) {
                logger.warn("exception in an @AsyncSafe method, the completion fails", e);
                ((ReturnValueCompletion<?>) arg).fail(error);
                return true;
            } else if (arg instanceof NoErrorCompletion) {
                logger.warn("exception in an @AsyncSafe method, the completion is done", e);
                ((NoErrorCompletion) arg).done();
                return true;
            } else if (arg instanceof WhileCompletion) {
                logger.warn("exception in an @AsyncSafe method, the item records the error", e);
                ((WhileCompletion) arg).addError(error);
                ((WhileCompletion) arg).done();
                return true;
            }
        }
        return false;
    }
}
