package ecommerce.plobalapps.shopify.api.queries;

import com.shopify.buy3.Storefront;

import java.util.ArrayList;

/**
 * Selects a product as ImageQueryWithLimit does, with up to 250 variants.
 */
public class CheckoutQuery extends ImageQueryWithLimit {
    public CheckoutQuery(Storefront.ImageQueryDefinition imageQuery, ArrayList metaFieldKeys) {
        super(imageQuery, 250, metaFieldKeys);
    }
}
