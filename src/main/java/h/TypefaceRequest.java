/*
 * Holds the callback to tell when the requested typeface loads.
 */
package h;

import e.FontCallback;

public final class TypefaceRequest {

    public final FontCallback callback;

    public TypefaceRequest(final FontCallback callback) {
        this.callback = callback;
    }
}
