package ecommerce.plobalapps.shopify.mapping;

import android.os.Handler;

/**
 * What the caller hands the fetchers: the Handler their callbacks run on.
 */
public class ShopifyService {
    private final Handler callbackHandler;

    public ShopifyService(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public Handler getCallbackHandler() {
        return callbackHandler;
    }

    public Handler getCallbackExecutor() {
        return callbackHandler;
    }
}
