package ecommerce.plobalapps.shopify.call;

import com.shopify.buy3.w;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;

/**
 * Wraps a w so callers receive it as a CallbackMarker.
 */
public final class StorefrontCall implements CallbackMarker {
    private final w subscription;

    public StorefrontCall(w subscription) {
        this.subscription = subscription;
    }
}
