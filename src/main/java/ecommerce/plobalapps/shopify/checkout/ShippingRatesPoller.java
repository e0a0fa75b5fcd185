/*
 * Repeatedly reads a checkout's shipping data until it reports ready, retrying on transient
 * failures. Each attempt calls CheckoutMutations.fetchCheckoutShipping with a ShopSimpleFragment
 * and maps the reply with ShopifyModelMapper.toShippingInfo. A not-ready result is turned into
 * ShippingRatesUnavailableException, which the retry policy built with RetryHelper accepts as a
 * reason to try again.
 */
package ecommerce.plobalapps.shopify.checkout;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;

import ecommerce.plobalapps.shopify.api.queries.ShopSimpleFragment;
import ecommerce.plobalapps.shopify.sdk.model.Checkout;
import ecommerce.plobalapps.shopify.storefront.CheckoutMutations;
import ecommerce.plobalapps.shopify.mapping.ListMapper;
import ecommerce.plobalapps.shopify.mapping.RetryHelper;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShippingRatesUnavailableException;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

/**
 * A poller for shipping rates for the given checkoutId. It will retry if shipping rates are not available
 * using exponential backoff strategy
 */
public final class ShippingRatesPoller {
    private final CheckoutMutations client;


    public ShippingRatesPoller(GraphClient graphClient) {
        client = new CheckoutMutations(graphClient);
    }

    /**
     * checkoutId must pass ListMapper.checkNotBlank before the polling chain is assembled.
     */
    public Single<Checkout.ShippingInfo> pollShippingRates(String checkoutId) {
        ListMapper.checkNotBlank(checkoutId, "checkoutId can't be empty");
        Single<Checkout.ShippingInfo> polling = client.fetchCheckoutShipping(
                checkoutId,
                (A.Ya args) -> args
                        .a(new ShopSimpleFragment())
        ).map(ShopifyModelMapper::toShippingInfo)
                .flatMap(info -> info.ready
                        ? Single.just(info)
                        : Single.error(new ShippingRatesUnavailableException("Shipping rates not available yet"))
                );

        // The backoff helper gets a 500 ms base delay and a factor of 1.2, and at most 10 retries
        // are allowed.
        RetryHelper.RetryBuilder retryBuilder = RetryHelper.exponentialBackoff(500L, TimeUnit.MILLISECONDS, 1.2f);
        retryBuilder.maxRetries(10);
        // This predicate accepts only not-ready results and HTTP or network errors from the graph
        // client; mapping failures and other errors are not in the list.
        retryBuilder.retryIf(error ->
                error instanceof ShippingRatesUnavailableException
                        || error instanceof com.shopify.buy3.GraphError.HttpError
                        || error instanceof com.shopify.buy3.GraphError.NetworkError
        );
        return polling.retryWhen(retryBuilder.build());
    }
}
