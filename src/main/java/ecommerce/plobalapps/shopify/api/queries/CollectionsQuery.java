package ecommerce.plobalapps.shopify.api.queries;

import com.shopify.buy3.A;
import com.shopify.buy3.Storefront;

/**
 * Selects a page of orders: each edge's cursor and order (as CollectionProductsQuery selects it)
 * and whether a next page exists.
 */
public class CollectionsQuery implements A.OrderConnectionDef {
    private final Storefront.ImageQueryDefinition imageQuery;

    public CollectionsQuery(Storefront.ImageQueryDefinition imageQuery) {
        this.imageQuery = imageQuery;
    }

    @Override
    public void a(A.OrderConnectionDef.Q orders) {
        orders.edges(new CollectionProductsQuery(imageQuery)).pageInfo();
    }
}
