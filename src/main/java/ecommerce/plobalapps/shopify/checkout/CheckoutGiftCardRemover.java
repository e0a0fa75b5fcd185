/*
 * Validates a checkout id and an applied gift card id, then hands both to
 * CheckoutMutations.updateLineItemQuantity with the presentment currency in the query callback. It
 * maps the reply with ShopifyModelMapper.toCheckout, and request failures surface as
 * CheckoutError.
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

public final class CheckoutGiftCardRemover {
    private final CheckoutMutations client;

    public CheckoutGiftCardRemover(GraphClient graphClient) {
        client = new CheckoutMutations(graphClient);
    }

    /**
     * Both ids must pass ListMapper.checkNotBlank before any request is made. The gift card id is
     * passed as the first argument and the checkout id as the second.
     */
    public Single<Checkout> removeGiftCard(String checkoutId, String appliedGiftCardId, A.Ya presentmentCurrency) {
        ListMapper.checkNotBlank(checkoutId, "checkoutId can't be empty");
        ListMapper.checkNotBlank(appliedGiftCardId, "appliedGiftCardId can't be empty");
        return client.updateLineItemQuantity(
                appliedGiftCardId,
                checkoutId,
                (A.Da query) -> query
                        .a(presentmentCurrency)
        ).map(ShopifyModelMapper::toCheckout)
                .onErrorResumeNext(error -> {
                    // Only the message of a ShopifyRequestException survives the rewrap; other
                    // errors pass unchanged.
                    Throwable mapped = error instanceof ShopifyRequestException
                            ? new CheckoutError(error.getMessage())
                            : error;
                    return Single.error(mapped);
                });
    }
}
