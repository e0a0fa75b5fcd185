/*
 * Reads a checkout by id through CheckoutMutations.fetchCheckout, passing the presentment currency
 * into the query callback. It maps the reply to the Checkout model, and request failures become
 * CheckoutError.
 */
package ecommerce.plobalapps.shopify.checkout;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;

import ecommerce.plobalapps.shopify.sdk.model.Checkout;
import ecommerce.plobalapps.shopify.storefront.model.CheckoutError;
import ecommerce.plobalapps.shopify.storefront.CheckoutMutations;
import ecommerce.plobalapps.shopify.storefront.ShopifyRequestException;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;

import io.reactivex.Single;

public final class CheckoutFetcher {
    private final CheckoutMutations client;

    public CheckoutFetcher(GraphClient graphClient) {
        client = new CheckoutMutations(graphClient);
    }

    /**
     * checkoutId is not checked here, so a blank id goes straight to the request.
     */
    public Single<Checkout> fetchCheckout(String checkoutId, A.Ya presentmentCurrency) {
        return client.fetchCheckout(
                checkoutId,
                (A.ee query) -> query
                        .a(presentmentCurrency)
        ).map(ShopifyModelMapper::toCheckout)
                .onErrorResumeNext(error -> {
                    // The rewrap keeps only the message of a ShopifyRequestException; every other
                    // error, such as a mapping failure, reaches the subscriber as is.
                    Throwable mapped = error instanceof ShopifyRequestException
                            ? new CheckoutError(error.getMessage())
                            : error;
                    return Single.error(mapped);
                });
    }
}
