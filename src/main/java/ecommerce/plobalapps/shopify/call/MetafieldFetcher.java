/*
 * Sends a mutation built with A.a for a string key, selecting b() and c() of the value block
 * inside the A.kc selection, and reports through a ResponseCallback of String. The reply is only
 * checked for errors: success delivers an empty string, and no field of the reply is passed on.
 * The handler runs on the dispatcher's callback executor, and the enqueued call is returned
 * wrapped in a SubscriptionCall.
 */
package ecommerce.plobalapps.shopify.call;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.MutationGraphCall;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import kotlin.Unit;

public final class MetafieldFetcher {
    private final GraphClient graphClient;
    private final ShopifyService dispatcher;


    public MetafieldFetcher(ShopifyService dispatcher, GraphClient graphClient) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
    }

    public CallbackMarker fetchMetafieldValue( String key,
                                             final ResponseCallback<String> callback) {
        MutationGraphCall queryCall = graphClient.mutateGraph(
                A.a(query -> {
                    // The key is passed as given; b() and c() are the only fields requested from
                    // the value block.
                    query.a(key,(A.kc) metadata -> {
                        metadata.a(value->{
                            value.b();
                            value.c();
                        });
                    });
                })
        );
        queryCall.enqueue(
                dispatcher.getCallbackExecutor(),
                response -> {
                    if (response instanceof GraphCallResult.Success) {
                        GraphCallResult.Success successResponse = (GraphCallResult.Success) response;
                        if (!successResponse.getResponse().getHasErrors()) {
                            A._d rootQuery = (A._d) successResponse.getResponse().getData();

                            // A non-empty r().b() list means the mutation reported errors; a null
                            // r() or a null or empty list falls through to onResponse("").
                            if (rootQuery.r() != null && rootQuery.r().b() != null && rootQuery.r().b().size() != 0) {
                                List<A.rc> responseErrors = rootQuery.r().b();
                                if (responseErrors != null && responseErrors.size() > 0) {
                                    // Only the first error's c() is used as the message.
                                    callback.onError(new Throwable(responseErrors.get(0).c()));
                                } else {
                                    callback.onError(null);
                                }
                            } else {
                                // Success carries no data: callers receive an empty string, never
                                // a value from the reply.
                                callback.onResponse("");
                            }

                        } else {
                            List<Error> userErrors=successResponse.getResponse().getErrors();

                            // First top-level message only; an error flag with no listed errors
                            // gives onError(null).
                            if (userErrors != null && userErrors.size() > 0) {
                                callback.onError(new Throwable(userErrors.get(0).message()));
                            } else {
                                callback.onError(null);
                            }
                        }
                    } else {
                        // Any response that is not GraphCallResult.Success is cast to GraphCallResult.Failure.
                        GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) response;
                        callback.onError(errorResponse.getError());
                    }
                    return Unit.INSTANCE;
                }
        );
        return new SubscriptionCall(queryCall);


    }

}
