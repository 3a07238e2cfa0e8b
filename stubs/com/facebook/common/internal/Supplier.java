// Stand-in for the image library's supplier (not the real library).
package com.facebook.common.internal;

public interface Supplier<T> {
    T get();
}
