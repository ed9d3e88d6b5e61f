// Stand-in for the platform's CompletionSingleCallAspect: a completion reports once; a later
// success/fail/done call on the same completion is logged and dropped.
package org.fenlario.core.aspect;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class CompletionSingleCallAspect {
    private static final CLogger logger = Utils.getLogger(CompletionSingleCallAspect.class);
    private static final CompletionSingleCallAspect INSTANCE = new CompletionSingleCallAspect();

    private final Set<Object> called = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static CompletionSingleCallAspect aspectOf() {
        return INSTANCE;
    }

    private Object once(Object completion, AroundClosure closure) {
        if (!called.add(completion)) {
            logger.warn(String.format("%s is called more than once, the later call is dropped", completion.getClass().getName()));
            return null;
        }
        return AsyncBackupAspect.proceed(closure, new Object[]{completion});
    }

    // Completion.success()
    public Object ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(Object completion, AroundClosure closure) {
        return once(completion, closure);
    }

    // Completion.fail(ErrorCode)
    public Object ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(Object completion, AroundClosure closure) {
        return once(completion, closure);
    }

    // ReturnValueCompletion.success(T)
    public Object ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(Object completion, AroundClosure closure) {
        return once(completion, closure);
    }

    // ReturnValueCompletion.fail(ErrorCode)
    public Object ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(Object completion, AroundClosure closure) {
        return once(completion, closure);
    }

    // NoErrorCompletion.done()
    public Object ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$5$dec27836(Object completion, AroundClosure closure) {
        return once(completion, closure);
    }
}
