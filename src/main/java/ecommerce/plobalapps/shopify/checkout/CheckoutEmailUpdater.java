/*
 * Sends a checkout email update through CheckoutMutations.updateCheckoutEmail with the presentment
 * currency passed into the query callback. It maps the reply with ShopifyModelMapper.toCheckout
 * and turns request failures into CheckoutError.
 */
package ecommerce.plobalapps.shopify.checkout;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;

import ecommerce.plobalapps.shopify.sdk.model.Checkout;
import ecommerce.plobalapps.shopify.storefront.model.CheckoutError;
import ecommerce.plobalapps.shopify.storefront.CheckoutMutations;
import ecommerce.plobalapps.shopify.storefront.ShopifyRequestException;
import ecommerce.plobalapps.shopify.mapping.ListMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;

import io.reactivex.Single;

public final class CheckoutEmailUpdater {
    private final CheckoutMutations client;

    public CheckoutEmailUpdater(GraphClient graphClient) {
        client = new CheckoutMutations(graphClient);
    }

    /**
     * checkoutId goes through ListMapper.checkNotBlank before any request is built; email is
     * passed on as given, with no check of its own.
     */
    public Single<Checkout> updateEmail(String checkoutId, String email, A.Ya presentmentCurrency) {
        ListMapper.checkNotBlank(checkoutId, "checkoutId can't be empty");
        return client.updateCheckoutEmail(
                email,
                checkoutId,
                (A.ua query) -> query
                        .a(presentmentCurrency)
        ).map(ShopifyModelMapper::toCheckout)
                .onErrorResumeNext(error -> {
                    // Only a ShopifyRequestException is rewrapped, keeping just its message; other
                    // errors are forwarded unchanged.
                    Throwable mapped = error instanceof ShopifyRequestException
                            ? new CheckoutError(error.getMessage())
                            : error;
                    return Single.error(mapped);
                });
    }
}
