package ecommerce.plobalapps.shopify.api.queries;

import com.shopify.buy3.A;
import com.shopify.buy3.Storefront;

/**
 * Selects a product variant the way ProductMapper.toProductModelsWithJson reads it: the variant,
 * its image as imageQuery sizes it, and its product's id, title, availability, handle and
 * publish date.
 */
public class OrdersQuery implements A.vf {
    private final Storefront.ImageQueryDefinition imageQuery;

    public OrdersQuery(Storefront.ImageQueryDefinition imageQuery) {
        this.imageQuery = imageQuery;
    }

    @Override
    public void a(A.vf.Q variant) {
        variant.availableForSale().compareAtPriceV2().id().image(imageQuery).priceV2()
                .product(product -> product.availableForSale().handle().id().publishedAt().title())
                .selectedOptions().sku().title().weight().weightUnit();
    }
}
