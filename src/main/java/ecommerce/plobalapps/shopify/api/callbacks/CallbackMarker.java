package ecommerce.plobalapps.shopify.api.callbacks;

/**
 * What a fetch hands back for the call it started.
 */
public interface CallbackMarker {
}
