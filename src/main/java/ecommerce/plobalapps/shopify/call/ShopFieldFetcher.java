/*
 * Sends a mutation built with A.a for an access token wrapped in ID and a field string, selecting
 * a() and the c() and b() fields of a nested block, and delivers the string at n().c() through a
 * ResponseCallback. Empty or null results are treated as errors and reported from n().b() when
 * that list has entries. The handler runs on the dispatcher's callback executor, and the enqueued
 * call is returned wrapped in a SubscriptionCall.
 */
package ecommerce.plobalapps.shopify.call;

import android.text.TextUtils;

import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.ID;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.MutationGraphCall;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import kotlin.Unit;

public final class ShopFieldFetcher {
    private final GraphClient graphClient;
    private final ShopifyService dispatcher;
    /**
     * Overwritten by every fetchShopField call before the mutation is built.
     */
    private String accessToken;


    public ShopFieldFetcher(ShopifyService dispatcher, GraphClient graphClient) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
    }

    /**
     * The token is always wrapped in ID here, even when it is null or empty. The stored field is
     * not read again in this method.
     */
    public CallbackMarker fetchShopField(String field, String accessToken, final ResponseCallback<String> callback) {
        this.accessToken=accessToken;
        MutationGraphCall queryCall = graphClient.mutateGraph(
                A.a(query -> query.a(new ID(accessToken), field, (A.Xb) f->{
                    f.a();
                    f.a(c -> {
                        c.c();
                        c.b();
                    });
                }))
        );
        queryCall.enqueue(
                dispatcher.getCallbackExecutor(),
                response -> {
                    if (response instanceof GraphCallResult.Success) {
                        GraphCallResult.Success successResponse = (GraphCallResult.Success) response;
                        if (!successResponse.getResponse().getHasErrors()) {
                            A._d rootQuery = (A._d) successResponse.getResponse().getData();


                            // TextUtils.isEmpty covers both null and "", so an empty value is
                            // handled as a failure, not delivered.
                            if(!TextUtils.isEmpty(rootQuery.n().c())){
                                callback.onResponse(rootQuery.n().c());
                            }else {
                                List<A.rc> responseErrors = rootQuery.n().b();
                                if (responseErrors != null && responseErrors.size() > 0) {
                                    // The first listed error's c() becomes the message; the rest
                                    // are not reported.
                                    callback.onError(new Throwable(responseErrors.get(0).c()));
                                } else {
                                    // No value and no listed errors: onError(null).
                                    callback.onError(null);
                                }
                            }

                        } else {
                            List<Error> userErrors=successResponse.getResponse().getErrors();

                            if (userErrors != null && userErrors.size() > 0) {
                                // Top-level errors: first message only, or null when the flag is
                                // set with no list.
                                callback.onError(new Throwable(userErrors.get(0).message()));
                            } else {
                                callback.onError(null);
                            }
                        }
                    } else {
                        GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) response;
                        // Failure results pass getError() on unchanged.
                        callback.onError(errorResponse.getError());
                    }
                    return Unit.INSTANCE;
                }
        );
        return new SubscriptionCall(queryCall);


    }

}
