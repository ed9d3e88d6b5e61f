// Stand-in for the platform's LogSafeAspect: its around advice proceeds with the advised object;
// an exception is logged and goes on up.
package org.fenlario.core.aspect;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class LogSafeAspect {
    private static final CLogger logger = Utils.getLogger(LogSafeAspect.class);
    private static final LogSafeAspect INSTANCE = new LogSafeAspect();

    public static LogSafeAspect aspectOf() {
        return INSTANCE;
    }

    public Object ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(Object target, AroundClosure closure) {
        try {
            return AsyncBackupAspect.proceed(closure, new Object[]{target});
        } catch (RuntimeException | Error e) {
            logger.warn(String.format("exception in %s", target.getClass().getName()), e);
            throw e;
        }
    }
}
