/*
 * Fetches a checkout's payment data through CheckoutMutations.fetchCheckoutPayment, converts the
 * reply with ShopifyModelMapper.toShopInfo and rewraps request failures as CheckoutError.
 */
package ecommerce.plobalapps.shopify.checkout;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;

import ecommerce.plobalapps.shopify.sdk.model.CheckoutCompletionResult;
import ecommerce.plobalapps.shopify.storefront.model.CheckoutError;
import ecommerce.plobalapps.shopify.storefront.CheckoutMutations;
import ecommerce.plobalapps.shopify.storefront.ShopifyRequestException;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;

import io.reactivex.Single;

public final class CheckoutCompletionFetcher {
    private final CheckoutMutations client;

    public CheckoutCompletionFetcher(GraphClient graphClient) {
        client = new CheckoutMutations(graphClient);
    }

    /**
     * The caller's queryArgs are applied inside the query callback, and checkoutId is passed on
     * without any blank check.
     */
    public Single<CheckoutCompletionResult> fetchCompletion(String checkoutId, A.Le queryArgs) {
        return client.fetchCheckoutPayment(checkoutId, query -> query.a(queryArgs))
                .map(ShopifyModelMapper::toShopInfo)
                .onErrorResumeNext(error -> {
                    // Only a ShopifyRequestException is converted, and the CheckoutError keeps
                    // just its message; any other error reaches the subscriber unchanged.
                    Throwable mapped = error instanceof ShopifyRequestException
                            ? new CheckoutError(error.getMessage())
                            : error;
                    return Single.error(mapped);
                });

    }
}
