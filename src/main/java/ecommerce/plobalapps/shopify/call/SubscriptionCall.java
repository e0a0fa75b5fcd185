package ecommerce.plobalapps.shopify.call;

import com.shopify.buy3.MutationGraphCall;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;

/**
 * Wraps a MutationGraphCall so callers receive it as a CallbackMarker.
 */
public final class SubscriptionCall implements CallbackMarker {
    private final MutationGraphCall subscription;

    public SubscriptionCall(MutationGraphCall subscription) {
        this.subscription = subscription;
    }
}
