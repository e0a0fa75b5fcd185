/*
 * Static helpers. The check methods throw at once on a bad argument and otherwise return the value
 * or do nothing. mapItems is map under another name.
 */
package ecommerce.plobalapps.shopify.mapping;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Argument checks that throw at call time, and list mapping.
 */
public final class ListMapper {
    private ListMapper() {
    }

    /**
     * Returns the value unchanged so a caller can check and assign in one expression.
     * requireNonNull behaves identically.
     */
    public static Object checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static Object requireNonNull(Object value, String message) {
        return checkNotNull(value, message);
    }

    public static void checkNotBlank(String value, String message) {
        // Whitespace-only strings such as "  " fail too. TextUtils.isEmpty handles null and ""
        // first, so trim() never sees null.
        if (TextUtils.isEmpty(value) || value.trim().isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotEmpty(List<?> value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    /** The items mapped one by one, in order. */
    public static <T, R> List<R> map(List<T> items, Function<? super T, ? extends R> mapper) {
        // items must not be null. An empty list gives an empty result, and a null returned by the
        // mapper is kept as a null entry at the same position.
        List<R> mapped = new ArrayList<>(items.size());
        for (T item : items) {
            mapped.add(mapper.apply(item));
        }
        return mapped;
    }

    public static <T, R> List<R> mapItems(List<T> items, Function<? super T, ? extends R> mapper) {
        return map(items, mapper);
    }
}
