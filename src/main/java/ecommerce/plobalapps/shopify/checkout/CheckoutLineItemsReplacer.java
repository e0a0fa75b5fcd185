/*
 * Converts cart lines into line-item inputs and sends them, with a checkout id, to
 * CheckoutMutations.addLineItems. The query callback is given a ShopFullQuery and a nested
 * argument callback, and the reply is mapped with ShopifyModelMapper.toCheckout. The line-item
 * conversion is the same one used when a checkout is created. Request failures become
 * CheckoutError.
 */
package ecommerce.plobalapps.shopify.checkout;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;

import ecommerce.plobalapps.shopify.api.queries.ShopFullQuery;
import ecommerce.plobalapps.shopify.sdk.model.CartLineItem;
import ecommerce.plobalapps.shopify.sdk.model.Checkout;
import ecommerce.plobalapps.shopify.storefront.model.CheckoutError;
import ecommerce.plobalapps.shopify.storefront.CheckoutMutations;
import ecommerce.plobalapps.shopify.storefront.ShopifyRequestException;
import ecommerce.plobalapps.shopify.mapping.ListMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CheckoutLineItemsReplacer {
    private final CheckoutMutations client;

    public CheckoutLineItemsReplacer(GraphClient graphClient) {
        client = new CheckoutMutations(graphClient);
    }

    /**
     * lineItems must pass ListMapper.checkNotEmpty, while checkoutId is sent unchecked.
     */
    public Single<Checkout> replaceLineItems(List<CartLineItem> lineItems, String checkoutId) {
        ListMapper.checkNotEmpty(lineItems, "lineItems can't be empty");
        List<A.Oa> inputs = new ArrayList<>();
        for (int i = 0; i < lineItems.size(); i++) {
            CartLineItem lineItem = lineItems.get(i);
            // Quantity and variant id come straight from the cart line. Custom attributes are
            // copied as key/value pairs in HashMap iteration order, and a null or empty map adds
            // none.
            A.Oa lineItemInput = new A.Oa(lineItem.quantity, new ID(lineItem.variantId));
            if (null!=lineItem.customAttributes && lineItem.customAttributes.size()>0){
                HashMap<String,String> map = lineItem.customAttributes;
                Iterator<String> keys = map.keySet().iterator();
                List<A.k_2> items = new ArrayList<>();
                while (keys.hasNext()){
                    String key = keys.next();
                    A.k_2 attribute = new A.k_2(key,map.get(key));
                    items.add(attribute);
                }
                lineItemInput.a(items);
            }
            inputs.add(lineItemInput);
        }
        return client.addLineItems(
                inputs,
                checkoutId,
                (A.Va query) -> {
                    // Unlike the creation path, this request hands the query a ShopFullQuery and
                    // never passes a presentment currency.
                    query.a(new ShopFullQuery());
                    query.a((A.fb args) -> {
                        args.c();
                        args.a();
                    });
                }
        ).map(ShopifyModelMapper::toCheckout)
                .onErrorResumeNext(error -> {
                    // A ShopifyRequestException becomes a CheckoutError with the same message; any
                    // other error is forwarded.
                    Throwable mapped = error instanceof ShopifyRequestException
                            ? new CheckoutError(error.getMessage())
                            : error;
                    return Single.error(mapped);
                });
    }
}
