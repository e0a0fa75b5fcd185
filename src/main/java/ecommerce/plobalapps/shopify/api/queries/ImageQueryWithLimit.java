package ecommerce.plobalapps.shopify.api.queries;

import com.shopify.buy3.A;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;

/**
 * Selects a product the way ShopifyModelMapper.toProductModel reads it: its fields, collections,
 * media, options and up to limit variants, images as imageQuery sizes them; its metafields (and
 * its variants') when metaFieldKeys has entries.
 */
public class ImageQueryWithLimit implements A.if_ {
    private final Storefront.ImageQueryDefinition imageQuery;
    private final int limit;
    private final ArrayList metaFieldKeys;

    public ImageQueryWithLimit(Storefront.ImageQueryDefinition imageQuery, int limit, ArrayList metaFieldKeys) {
        this.imageQuery = imageQuery;
        this.limit = limit;
        this.metaFieldKeys = metaFieldKeys;
    }

    @Override
    public void a(A.if_.Q product) {
        boolean metafields = metaFieldKeys != null && !metaFieldKeys.isEmpty();
        product.availableForSale().collections(250, collection -> collection.b().c()).createdAt().description()
                .handle().id().media(250, imageQuery).onlineStoreUrl().options().publishedAt().tags().title()
                .updatedAt().vendor().variants(limit, variant -> {
                    variant.availableForSale().compareAtPriceV2().id().image(imageQuery).priceV2()
                            .product(parent -> parent.id()).selectedOptions().sku().title().weight().weightUnit();
                    if (metafields) {
                        variant.metafields(250);
                    }
                });
        if (metafields) {
            product.metafields(250);
        }
    }
}
