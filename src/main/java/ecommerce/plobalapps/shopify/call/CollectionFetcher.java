/*
 * Runs one mutation keyed by a customer id string and turns its payload into a
 * Customer.CustomerName via ShopifyModelMapper.toPersonName. fetchCollection enqueues the call on
 * the ShopifyService callback handler and returns a SubscriptionCall wrapper at once, while the
 * outcome arrives later through a ResponseCallback. Failures carry only a Throwable, which is null
 * whenever no message is available.
 */
package ecommerce.plobalapps.shopify.call;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.MutationGraphCall;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.sdk.model.Customer;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import kotlin.Unit;

public final class CollectionFetcher {
    private final ShopifyService executor;
    private final GraphClient graphClient;

    public CollectionFetcher(ShopifyService executor, GraphClient graphClient) {
        this.executor = executor;
        this.graphClient = graphClient;
    }

    public CallbackMarker fetchCollection(String customerId, final ResponseCallback<Customer.CustomerName> callback) {
        // The customerId goes into the mutation unchecked; the payload selects a() and b() on its
        // A.Mb part and a() and b() on each A.Bg error entry.
        MutationGraphCall subscription = graphClient.mutateGraph(A.a(mutation -> mutation.a(customerId, (A.Pb) payload -> {
            payload.a((A.Mb) fields -> {
                fields.a();
                fields.b();
            });
            payload.a((A.Bg) errorFields -> {
                errorFields.a();
                errorFields.b();
            });
        })));

        subscription.enqueue(executor.getCallbackHandler(), result -> {
            if (result instanceof GraphCallResult.Success) {
                GraphCallResult.Success success = (GraphCallResult.Success) result;
                if (!success.getResponse().getHasErrors()) {
                    A._d resource = (A._d) success.getResponse().getData();
                    // Success needs both l() and l().b() to be non-null, and the mapped name is
                    // built from l().b() alone.
                    if (resource.l() != null && resource.l().b() != null) {
                        callback.onResponse(ShopifyModelMapper.toPersonName(resource.l().b()));
                    } else if (resource.l() != null) {
                        // Only the b() text of entry 0 reaches onError; a null or empty list, like
                        // a missing l(), yields onError(null).
                        List<A.zg> userErrors = resource.l().c();
                        if (userErrors != null && userErrors.size() > 0) {
                            callback.onError(new Throwable(userErrors.get(0).b()));
                        } else {
                            callback.onError(null);
                        }
                    } else {
                        callback.onError(null);
                    }
                } else {
                    // When the response reports GraphQL errors the data is not read at all, and
                    // only the first error's message() is wrapped in a Throwable.
                    List<Error> errors = success.getResponse().getErrors();
                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                // A non-success result is read as GraphCallResult.Failure, and its a() is forwarded.
                callback.onError(((GraphCallResult.Failure) result).getError());
            }
            return Unit.INSTANCE;
        });

        return new SubscriptionCall(subscription);
    }
}
