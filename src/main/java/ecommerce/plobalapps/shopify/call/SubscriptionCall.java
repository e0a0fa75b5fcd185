package ecommerce.plobalapps.shopify.call;

import com.shopify.buy3.v;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;

/**
 * Wraps a v so callers receive it as a CallbackMarker.
 */
public final class SubscriptionCall implements CallbackMarker {
    private final v subscription;

    public SubscriptionCall(v subscription) {
        this.subscription = subscription;
    }
}
