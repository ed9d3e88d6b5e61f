// Stand-in for the platform's CollectionUtils: small helpers over collections.
package org.fenlario.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The results of the function, in the collection's order.
     */
    public static <K, V> List<V> transform(Collection<K> collection, Function<K, V> function) {
        List<V> results = new ArrayList<>();
        if (collection == null) {
            return results;
        }
        for (K item : collection) {
            results.add(function.apply(item));
        }
        return results;
    }
}
