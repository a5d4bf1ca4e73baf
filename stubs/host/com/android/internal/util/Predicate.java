/*
 * Host stand-in (test class path only) for the platform's hidden com.android.internal.util.Predicate,
 * which Fresco 0.12.0 links to and android-all 35 no longer has: the same one-method interface.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
