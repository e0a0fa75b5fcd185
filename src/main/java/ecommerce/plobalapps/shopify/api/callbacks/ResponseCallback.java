package ecommerce.plobalapps.shopify.api.callbacks;

/**
 * Receives one call's result, or its error (which may be null).
 */
public interface ResponseCallback<T> {
    void onResponse(T response);

    void onError(Throwable error);
}
