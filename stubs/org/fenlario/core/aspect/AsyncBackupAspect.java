// Stand-in for the platform's AsyncBackupAspect: its around advices on completions, handlers and
// chain tasks proceed with the advised object; an exception is logged and goes on up.
package org.fenlario.core.aspect;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class AsyncBackupAspect {
    private static final CLogger logger = Utils.getLogger(AsyncBackupAspect.class);
    private static final AsyncBackupAspect INSTANCE = new AsyncBackupAspect();

    public static AsyncBackupAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Runs the advised body of the closure; a checked Throwable is wrapped in a RuntimeException.
     */
    static Object proceed(AroundClosure closure, Object[] args) {
        try {
            return closure.run(args);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    private Object around(Object target, AroundClosure closure) {
        try {
            return proceed(closure, new Object[]{target});
        } catch (RuntimeException | Error e) {
            logger.warn(String.format("unhandled exception in %s", target.getClass().getName()), e);
            throw e;
        }
    }

    // Completion.success()
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(Object target, AroundClosure closure) {
        return around(target, closure);
    }

    // Completion.fail(ErrorCode)
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(Object target, AroundClosure closure) {
        return around(target, closure);
    }

    // ReturnValueCompletion.success(T)
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(Object target, AroundClosure closure) {
        return around(target, closure);
    }

    // ReturnValueCompletion.fail(ErrorCode)
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(Object target, AroundClosure closure) {
        return around(target, closure);
    }

    // NoErrorCompletion.done()
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$5$dec27836(Object target, AroundClosure closure) {
        return around(target, closure);
    }

    // WhileDoneCompletion.done(ErrorCodeList)
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(Object target, AroundClosure closure) {
        return around(target, closure);
    }

    // CloudBusCallBack.run(MessageReply)
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(Object target, AroundClosure closure) {
        return around(target, closure);
    }

    // ChainTask.run(SyncTaskChain)
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(Object target, AroundClosure closure) {
        return around(target, closure);
    }

    // FlowDoneHandler.handle(Map)
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(Object target, AroundClosure closure) {
        return around(target, closure);
    }

    // FlowErrorHandler.handle(ErrorCode, Map)
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(Object target, AroundClosure closure) {
        return around(target, closure);
    }
}
