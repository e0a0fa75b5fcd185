/*
 * Builds a checkout-creation input from cart lines, checkout attributes, integration settings,
 * email and an optional shipping address. It sends that input through
 * CheckoutMutations.createCheckoutWithQuery and maps the reply with ShopifyModelMapper.toCheckout.
 * Line items are converted first. Checkout-level attributes are then gathered from the custom map
 * and from the integrations, and only the non-empty pieces are set on the input. Request failures
 * surface as CheckoutError.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.text.TextUtils;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;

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

import privaza.android.baselib.model.IntegrationsModel;

public final class CheckoutCreator {
    private final CheckoutMutations client;

    public CheckoutCreator(GraphClient graphClient) {
        client = new CheckoutMutations(graphClient);
    }

    /**
     * lineItems must pass ListMapper.checkNotEmpty before any work is done; a null or empty
     * integration list or checkoutCustomAtts map is simply skipped.
     */
    public Single<Checkout> createCheckout(A.Ya presentmentCurrency, List<CartLineItem> lineItems, A.od shippingAddress, String email, ArrayList<IntegrationsModel> integration, HashMap<String, String> checkoutCustomAtts) {
        ListMapper.checkNotEmpty(lineItems, "lineItems can't be empty");
        List<A.Oa> inputs = new ArrayList<>();
        for (int i = 0; i < lineItems.size(); i++) {
            CartLineItem lineItem = lineItems.get(i);
            // Each cart line becomes one input holding its quantity and its variant id wrapped as
            // a graphql ID. Its custom attributes, when present, are attached as key/value pairs
            // in HashMap iteration order, so their order is not defined.
            A.Oa lineItemInput = new A.Oa(lineItem.quantity, new ID(lineItem.variantId));
            if (null != lineItem.customAttributes && lineItem.customAttributes.size() > 0) {
                HashMap<String, String> map = lineItem.customAttributes;
                Iterator<String> keys = map.keySet().iterator();
                List<A.k_2> items = new ArrayList<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    A.k_2 attribute = new A.k_2(key, map.get(key));
                    items.add(attribute);
                }
                lineItemInput.a(items);
            }
            inputs.add(lineItemInput);
        }

        // The caller's map is collected first and integration entries after it. An integration
        // entry whose key matches a custom attribute is therefore added as a second pair rather
        // than replacing the first.
        List<A.k_2> atts = new ArrayList<>();
        if (null != checkoutCustomAtts && checkoutCustomAtts.size() > 0) {
            Iterator<String> keys = checkoutCustomAtts.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                A.k_2 attribute = new A.k_2(key, checkoutCustomAtts.get(key));
                atts.add(attribute);
            }
        }
        // Starts empty, so with no note integration or an empty note value, no note is set on the
        // input below.
        String checkoutNote = "";
        if (null != integration && integration.size() > 0) {
            for (int i = 0; i < integration.size(); i++) {
                IntegrationsModel model = integration.get(i);
                switch (model.getType()) {
                    case "note":
                        // If several integrations have type note, the last one in the list wins.
                        checkoutNote = model.getValue();
                        break;
                    case "local_delivery":
                        if (!TextUtils.isEmpty(model.getValue())) {
                            // The integration's id becomes the attribute key; an empty value adds
                            // nothing.
                            A.k_2 attribute = new A.k_2(model.getId(), model.getValue());
                            atts.add(attribute);
                        }
                        break;
                    case "checkbox":
                        // A checkbox whose value is DO_NOT_TRACK is left out, the same as one with
                        // an empty value.
                        if (!TextUtils.isEmpty(model.getValue()) && !model.getValue().equals("DO_NOT_TRACK")) {
                            A.k_2 attribute = new A.k_2(model.getId(), model.getValue());
                            atts.add(attribute);
                        }
                        break;
                }
            }
        }
        A.ja input = new A.ja();
        input.b(inputs);
        // Attributes, note and email are each set only when non-empty, so with none of them the
        // input carries just the line items.
        if (atts.size() > 0) {
            input.a(atts);
        }
        if (!TextUtils.isEmpty(checkoutNote)) {
            input.b(checkoutNote);
        }
        if (!TextUtils.isEmpty(email)) {
            input.a(email);
        }
        // Both branches send the same request with the same currency and callback. The only
        // difference is that the address is set on the input first when one was given.
        if (null != shippingAddress) {
            input.a(shippingAddress);
            return client.createCheckoutWithQuery(input, query -> {
                query.a(presentmentCurrency);
                query.a((A.fb args) -> {
                    args.b();
                    args.c();
                });
            }).map(ShopifyModelMapper::toCheckout)
                    .onErrorResumeNext(error -> {
                        // Request exceptions become CheckoutError with the message only; other
                        // errors pass through.
                        Throwable mapped = error instanceof ShopifyRequestException
                                ? new CheckoutError(error.getMessage())
                                : error;
                        return Single.error(mapped);
                    });
        } else {
            return client.createCheckoutWithQuery(input, query -> {
                query.a(presentmentCurrency);
                query.a((A.fb args) -> {
                    args.b();
                    args.c();
                });
            }).map(ShopifyModelMapper::toCheckout)
                    .onErrorResumeNext(error -> {
                        Throwable mapped = error instanceof ShopifyRequestException
                                ? new CheckoutError(error.getMessage())
                                : error;
                        return Single.error(mapped);
                    });
        }

    }
}
