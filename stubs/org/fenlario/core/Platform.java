// Stand-in for the platform's Platform: error builders, uuids, settings, and the way to the Spring
// context that holds the platform's and the plug-ins' beans.
package org.fenlario.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import org.fenlario.header.errorcode.ErrorCode;
import org.springframework.context.ApplicationContext;

public class Platform {
    public static final String OPERATION_ERROR = "SYS.1006";
    public static final String ARGUMENT_ERROR = "SYS.1007";

    private static volatile ApplicationContext applicationContext;

    static void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    /**
     * The one bean of this type, e.g. Platform.getComponent(CloudBus.class).
     */
    public static <T> T getComponent(Class<T> type) {
        return applicationContext.getBean(type);
    }

    /**
     * Every bean that implements an extension point, platform's and plug-ins' alike.
     */
    public static <T> List<T> getExtensions(Class<T> extensionPoint) {
        if (applicationContext == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(applicationContext.getBeansOfType(extensionPoint).values());
    }

    /**
     * Creates the object and fills its @Autowired fields from the context.
     */
    public static <T> T New(Supplier<T> supplier) {
        T obj = supplier.get();
        if (applicationContext != null) {
            applicationContext.getAutowireCapableBeanFactory().autowireBean(obj);
        }
        return obj;
    }

    public static ErrorCode err(Enum<?> error, String fmt, Object... args) {
        return new ErrorCode(error.toString(), format(fmt, args));
    }

    public static ErrorCode operr(String fmt, Object... args) {
        return new ErrorCode(OPERATION_ERROR, format(fmt, args));
    }

    public static ErrorCode argerr(String fmt, Object... args) {
        return new ErrorCode(ARGUMENT_ERROR, format(fmt, args));
    }

    /**
     * One operation error whose causes are all the given errors.
     */
    public static ErrorCode multiErr(Collection<ErrorCode> errors, String fmt, Object... args) {
        return operr(fmt, args).withCause(new ArrayList<>(errors));
    }

    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getManagementServerVip() {
        return System.getProperty("management.server.vip", "127.0.0.1");
    }

    private static String format(String fmt, Object... args) {
        return args == null || args.length == 0 ? fmt : String.format(fmt, args);
    }
}
