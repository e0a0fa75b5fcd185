package ecommerce.plobalapps.shopify.api.callbacks;

/**
 * Receives one page: its items, the cursor of its last edge, whether a next page exists and what
 * the page carries besides; or the error (which may be null).
 */
public interface MultiResponseCallback<P, C, H, M> {
    void onResponse(P products, C cursor, H hasNextPage, M config);

    void onError(Throwable error);
}
