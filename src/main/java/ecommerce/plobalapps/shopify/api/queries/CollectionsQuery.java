package ecommerce.plobalapps.shopify.api.queries;

import com.shopify.buy3.A;

/**
 * Selects a page of orders: each edge's cursor and order (as CollectionProductsQuery selects it)
 * and whether a next page exists.
 */
public class CollectionsQuery implements A.OrderConnectionDef {
    private final A.ad imageQuery;

    public CollectionsQuery(A.ad imageQuery) {
        this.imageQuery = imageQuery;
    }

    @Override
    public void a(A.OrderConnectionDef.Q orders) {
        orders.edges(new CollectionProductsQuery(imageQuery)).pageInfo();
    }
}
