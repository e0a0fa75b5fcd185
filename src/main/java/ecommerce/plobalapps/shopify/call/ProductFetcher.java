/*
 * Runs one mutation for a variant id and returns the resulting checkout, mapped with
 * ShopifyModelMapper.toCheckout, through a ResponseCallback. fetchProduct builds the selection,
 * enqueues the call on the ShopifyService callback handler, and returns a SubscriptionCall wrapper
 * before any result exists. The response is accepted only if its c().d() part carries an e() equal
 * to the checkout id passed in; otherwise the first user error, the first GraphQL error or a null
 * Throwable goes to onError.
 */
package ecommerce.plobalapps.shopify.call;

import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.ID;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.MutationGraphCall;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.sdk.model.Checkout;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import kotlin.Unit;

public final class ProductFetcher {
    private String checkoutId;
    private final ShopifyService executor;
    private final GraphClient graphClient;

    public ProductFetcher(ShopifyService executor, GraphClient graphClient) {
        this.executor = executor;
        this.graphClient = graphClient;
    }

    public CallbackMarker fetchProduct(ID variantId, String checkoutId, A.jg productQuery, A.Ya checkoutQuery, final ResponseCallback<Checkout> callback) {
        this.checkoutId = checkoutId;
        // The selection asks for b() and d() on the A.Le part, adds the caller's checkoutQuery,
        // and requests b() and c() on each A.fb user-error entry.
        MutationGraphCall subscription = graphClient.mutateGraph(A.a(mutation -> mutation.a(variantId, productQuery, payload -> {
            payload.a((A.Le) fields -> {
                fields.b();
                fields.d();
            });
            payload.a(checkoutQuery);
            payload.a((A.fb) userErrors -> {
                userErrors.b();
                userErrors.c();
            });
        })));

        subscription.enqueue(executor.getCallbackHandler(), result -> {
            if (result instanceof GraphCallResult.Success) {
                GraphCallResult.Success success = (GraphCallResult.Success) result;
                if (!success.getResponse().getHasErrors()) {
                    A._d resource = (A._d) success.getResponse().getData();
                    // Example: if e() does not equal checkoutId and c().c() is empty, control
                    // falls to the else-if branch and calls onError(null), so a mismatched id
                    // reaches the caller as a failure with no message.
                    if (resource.c() != null && resource.c().d() != null && resource.c().d().e().equals(checkoutId)) {
                        callback.onResponse(ShopifyModelMapper.toCheckout(resource.c().b()));
                    } else if (resource.c() != null) {
                        List<A.db> userErrors = resource.c().c();
                        if (userErrors != null && userErrors.size() > 0) {
                            callback.onError(new Throwable(userErrors.get(0).b()));
                        } else {
                            callback.onError(null);
                        }
                    } else {
                        callback.onError(null);
                    }
                } else {
                    // Only the first GraphQL error becomes a Throwable; any later ones are
                    // dropped.
                    List<Error> errors = success.getResponse().getErrors();
                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                // Non-success results are read as GraphCallResult.Failure, and their a() is forwarded.
                callback.onError(((GraphCallResult.Failure) result).getError());
            }

            return Unit.INSTANCE;
        });

        return new SubscriptionCall(subscription);
    }
}
