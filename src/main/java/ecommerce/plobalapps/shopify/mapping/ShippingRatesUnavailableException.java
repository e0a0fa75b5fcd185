package ecommerce.plobalapps.shopify.mapping;

/**
 * The checkout's shipping rates are not ready yet.
 */
public class ShippingRatesUnavailableException extends Exception {
    public ShippingRatesUnavailableException(String message) {
        super(message);
    }
}
