/*
 * Checks its inputs, then passes the gift card codes and the checkout id to
 * CheckoutMutations.removeLineItems with the presentment currency in the query callback. It maps
 * the reply with ShopifyModelMapper.toCheckout and turns request failures into CheckoutError.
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

import java.util.List;

/**
 * Appends gift cards to the checkout.
 */
public final class CheckoutGiftCardsAppender {
    private final CheckoutMutations client;

    public CheckoutGiftCardsAppender(GraphClient graphClient) {
        client = new CheckoutMutations(graphClient);
    }

    /**
     * checkoutId goes through checkNotBlank and the code list through checkNotNull, cast to
     * Object, before the request is built. The codes themselves are sent as given.
     */
    public Single<Checkout> addGiftCards(String checkoutId, List<String> giftCardCode, A.Ya presentmentCurrency) {
        ListMapper.checkNotBlank(checkoutId, "checkoutId can't be empty");
        ListMapper.checkNotNull((Object) giftCardCode, "giftCardCode can't be empty");
        return client.removeLineItems(
                giftCardCode,
                checkoutId,
                (A.Ga query) -> query
                        .a(presentmentCurrency)
        ).map(ShopifyModelMapper::toCheckout)
                .onErrorResumeNext(error -> {
                    // The CheckoutError carries only the request exception's message; other errors
                    // are not rewrapped.
                    Throwable mapped = error instanceof ShopifyRequestException
                            ? new CheckoutError(error.getMessage())
                            : error;
                    return Single.error(mapped);
                });
    }
}
