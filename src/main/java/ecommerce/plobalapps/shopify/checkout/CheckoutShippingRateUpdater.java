/*
 * Checks a checkout id and a shipping rate handle, then sends both through
 * CheckoutMutations.updateCheckoutAttributes with a ShopFullQuery in the query callback. It maps
 * the reply with ShopifyModelMapper.toCheckout and turns request failures into CheckoutError.
 */
package ecommerce.plobalapps.shopify.checkout;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;

import ecommerce.plobalapps.shopify.api.queries.ShopFullQuery;
import ecommerce.plobalapps.shopify.sdk.model.Checkout;
import ecommerce.plobalapps.shopify.storefront.model.CheckoutError;
import ecommerce.plobalapps.shopify.storefront.CheckoutMutations;
import ecommerce.plobalapps.shopify.storefront.ShopifyRequestException;
import ecommerce.plobalapps.shopify.mapping.ListMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;

import io.reactivex.Single;

public final class CheckoutShippingRateUpdater {
    private final CheckoutMutations client;

    public CheckoutShippingRateUpdater(GraphClient graphClient) {
        client = new CheckoutMutations(graphClient);
    }

    /**
     * Both arguments must pass ListMapper.checkNotBlank. The checks run synchronously when this
     * method is called, before any Single exists.
     */
    public Single<Checkout> updateShippingRate(String checkoutId, String shippingRateHandle) {
        ListMapper.checkNotBlank(checkoutId, "checkoutId can't be empty");
        ListMapper.checkNotBlank(shippingRateHandle, "shippingRateHandle can't be empty");
        return client.updateCheckoutAttributes(checkoutId, shippingRateHandle,
                (A.cb query) -> query
                        .a(new ShopFullQuery())
        ).map(ShopifyModelMapper::toCheckout)
                .onErrorResumeNext(error -> {
                    // Keeps only the message of a request exception; other errors go through
                    // unchanged.
                    Throwable mapped = error instanceof ShopifyRequestException
                            ? new CheckoutError(error.getMessage())
                            : error;
                    return Single.error(mapped);
                });
    }
}
