package ecommerce.plobalapps.shopify.api.queries;

import com.shopify.buy3.A;

/**
 * Selects what ShopifyModelMapper.attachMetaFields reads of a product: its id and metafields.
 */
public class TagsQuery implements A.if_ {
    @Override
    public void a(A.if_.Q product) {
        product.id().metafields(250);
    }
}
