package ecommerce.plobalapps.shopify.api.queries;

import com.shopify.buy3.A;
import com.shopify.buy3.Storefront;

/**
 * Selects an order the way ShopifyModelMapper.toOrder reads it: its fields and line items, the
 * variants' images as imageQuery sizes them (none when it is null).
 */
public class CollectionProductsQuery implements A.OrderDef {
    private final Storefront.ImageQueryDefinition imageQuery;

    public CollectionProductsQuery(Storefront.ImageQueryDefinition imageQuery) {
        this.imageQuery = imageQuery;
    }

    @Override
    public void a(A.OrderDef.Q order) {
        order.customerUrl().email().financialStatus().fulfillmentStatus().id().lineItems(250, imageQuery).name()
                .orderNumber().processedAt().statusUrl().totalPriceV2();
    }
}
