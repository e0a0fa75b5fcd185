/*
 * Builds the collection part of the query for CollectionFilterFetcher, reading the fetcher's
 * current firstCount, pageSize, context and shopDomain when a is called rather than when the
 * object is constructed. It applies the cursor, sort key and reverse flag to the product arguments
 * and requests product edges with image limits from ImageQueryWithLimit. When the config's object1
 * list is non-empty, it also adds a second selection limited to 250.
 */
package ecommerce.plobalapps.shopify.call;

import android.text.TextUtils;

import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.api.queries.ImageQueryWithLimit;
import ecommerce.plobalapps.shopify.common.ImageQueryGenerator;

import java.util.ArrayList;

import privaza.android.baselib.model.ConfigModel;

class CollectionQueryConfigurer implements Storefront.ob {
    final CollectionFilterFetcher fetcher;
    final String cursor;
    final Storefront.ProductCollectionSortKeys sortKey;
    final Boolean reverse;
    final ConfigModel config;
    CollectionQueryConfigurer(CollectionFilterFetcher fetcher, String cursor, Storefront.ProductCollectionSortKeys sortKey, Boolean reverse, ConfigModel config) {
        this.fetcher = fetcher;
        this.cursor = cursor;
        this.sortKey = sortKey;
        this.reverse = reverse;
        this.config = config;
    }

    @Override
    public void a(final Storefront.nb collections) {
        final String collectionCursor = cursor;
        final Storefront.ProductCollectionSortKeys fSortKey = sortKey;
        final Boolean fReverse = reverse;
        collections.a((Storefront.nb.d_2) productArgs -> {
            // firstCount is read at build time, so a count set on the fetcher after this object
            // was constructed still applies.
            productArgs.a(fetcher.firstCount);
            // An empty cursor is sent as null rather than as an empty string.
            productArgs.b(TextUtils.isEmpty(collectionCursor) ? null : collectionCursor);
            // A null sort key and a null reverse flag, which the fetcher uses when no sort was
            // given, are passed through unchanged.
            productArgs.a(fSortKey);
            productArgs.a(fReverse);
        }, (Storefront.We) products -> {
            products.a((Storefront.He) pageInfo -> pageInfo.a());
            products.a((Storefront.Ze) image -> {
                image.a();
                // The image query generator is given -1 as its height here, whereas
                // ProductByIdFetcher passes its caller's height.
                image.a(new ImageQueryWithLimit(ImageQueryGenerator.INSTANCE.getImageQuery(fetcher.context, fetcher.shopDomain, -1), fetcher.pageSize, (config.object1 != null) ? ((ArrayList) config.object1) : null));
            });
        });

        collections.a();
        collections.b();
        collections.c();
        // the extra selection is only requested when the config carries entries
        if (config.object1 != null && (((ArrayList) config.object1).size()) > 0) {
            // config must not be null, and object1, when set, must be an ArrayList because it is
            // cast without a check.
            collections.a((Storefront.nb.b_2) nodesArgs -> nodesArgs.a(250), (Storefront.Kd) products -> products.a(productEdge -> productEdge.a(variation -> {
                variation.a();
                variation.c();
                variation.b();
            })));
        }

    }
}
