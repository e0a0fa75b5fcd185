package ecommerce.plobalapps.shopify.api.callbacks;

import privaza.android.baselib.model.ResponseModel;

/**
 * Receives one call's result, or its error with the model of what the server answered (either may
 * be null).
 */
public interface ModelResponseCallback<T> {
    void onResponse(T response);

    void onModelError(Throwable error, ResponseModel model);
}
