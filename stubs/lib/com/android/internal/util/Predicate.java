/*
 * Stand-in for Android's hidden com.android.internal.util.Predicate, which Fresco 0.12.0 needs and
 * the android-all jar the app compiles against does not hold.
 */
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
