package ecommerce.plobalapps.shopify.storefront.model;

/**
 * A checkout request that the Storefront refused, with its message.
 */
public class CheckoutError extends Exception {
    public CheckoutError(String message) {
        super(message);
    }
}
