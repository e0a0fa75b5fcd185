package ecommerce.plobalapps.shopify.call;

import com.shopify.buy3.QueryGraphCall;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;

/**
 * Wraps a QueryGraphCall so callers receive it as a CallbackMarker.
 */
public final class StorefrontCall implements CallbackMarker {
    private final QueryGraphCall subscription;

    public StorefrontCall(QueryGraphCall subscription) {
        this.subscription = subscription;
    }
}
