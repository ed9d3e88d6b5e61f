// Stand-in for the platform's GlobalConfig: a named setting whose value is the @GlobalConfigDef
// default of the static field holding it, until updateValue changes it.
package org.fenlario.core.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class GlobalConfig {
    private final String category;
    private final String name;
    private final Class<?> definingClass;
    private volatile String value;

    public GlobalConfig(String category, String name) {
        this.category = category;
        this.name = name;
        // the class whose static initializer creates this config holds the field with its @GlobalConfigDef
        this.definingClass = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
    }

    public <T> T value(Class<T> type) {
        String v = value != null ? value : definition().defaultValue();
        return convert(v, type);
    }

    public void updateValue(Object newValue) {
        value = String.valueOf(newValue);
    }

    private GlobalConfigDef definition() {
        return field().getAnnotation(GlobalConfigDef.class);
    }

    private Field field() {
        for (Field f : definingClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !GlobalConfig.class.isAssignableFrom(f.getType())
                    || f.getAnnotation(GlobalConfigDef.class) == null) {
                continue;
            }
            try {
                f.setAccessible(true);
                if (f.get(null) == this) {
                    return f;
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException(String.format("no @GlobalConfigDef field holds global config[%s.%s] in %s",
                category, name, definingClass.getName()));
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(String v, Class<T> type) {
        if (type == Long.class) {
            return (T) Long.valueOf(v);
        }
        throw new IllegalArgumentException("unsupported global config type " + type.getName());
    }
}
