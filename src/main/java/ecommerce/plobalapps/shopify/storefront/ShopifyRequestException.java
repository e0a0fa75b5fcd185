package ecommerce.plobalapps.shopify.storefront;

import java.util.List;

/**
 * A Storefront request answered with errors: their messages, joined by ", " in the message.
 */
public class ShopifyRequestException extends Exception {
    public ShopifyRequestException(List<String> messages) {
        super(String.join(", ", messages));
    }
}
