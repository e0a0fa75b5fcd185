/*
 * Sends one GraphQL mutation built with A.a for a checkout id and a payment value, optionally
 * carrying an access token, and reports the outcome through a ResponseCallback of A.hd. The
 * mutation asks for ProductFragment plus c() and b() of an A.tc sub-selection. The reply is
 * handled on the executor supplied by the ShopifyService, and the handler calls exactly one of
 * onResponse or onError for each reply it receives. The enqueued call is wrapped in a
 * SubscriptionCall and returned as a CallbackMarker, so the caller keeps a handle on the request.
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
import ecommerce.plobalapps.shopify.api.queries.ProductFragment;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import kotlin.Unit;

public final class CheckoutUrlFetcher {
    private final GraphClient graphClient;
    private final ShopifyService dispatcher;
    /**
     * Overwritten at the start of every fetchCheckoutUrl call; only the branch test reads it,
     * while both mutation builders use the method parameter.
     */
    private String accessToken;


    public CheckoutUrlFetcher(ShopifyService dispatcher, GraphClient graphClient) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
    }

    /**
     * Returns right after enqueueing, before any reply exists; the callback runs later on the
     * dispatcher's callback executor.
     */
    public CallbackMarker fetchCheckoutUrl(String checkoutId, String accessToken, A.od paymentId, final ResponseCallback<A.hd> callback) {
        this.accessToken=accessToken;
        // A null or empty token sends the query without a token and reads the result through m().
        // A non-empty token adds new ID(accessToken) and reads through o(). Apart from that
        // argument and that accessor, the two branches are identical.
        if (TextUtils.isEmpty(this.accessToken)) {
            // The selection asks for ProductFragment and for c() and b() of the A.tc block; the
            // handler below reads only m().b() and m().c() from the reply.
            MutationGraphCall queryCall = graphClient.mutateGraph(
                    A.a(query -> query.a(checkoutId, paymentId, q -> {
                        q.a(new ProductFragment());
                        q.a((A.tc) c -> {
                            c.c();
                            c.b();
                        });
                    }))
            );
            queryCall.enqueue(
                    dispatcher.getCallbackExecutor(),
                    response -> {
                        // Only GraphCallResult.Success is treated as a delivered response. Any other response is
                        // cast to GraphCallResult.Failure, and its a() goes straight to onError.
                        if (response instanceof GraphCallResult.Success) {
                            GraphCallResult.Success successResponse = (GraphCallResult.Success) response;
                            // Top-level errors are checked first; only when getHasErrors() is
                            // false is the data cast to A._d and read.
                            if (!successResponse.getResponse().getHasErrors()) {
                                A._d query = (A._d) successResponse.getResponse().getData();
                                // A non-null m().b() counts as success even if m().c() also lists
                                // errors, because the list is read only when b() is null.
                                if(query.m().b()!=null){
                                    callback.onResponse(query.m().b());
                                }else {
                                    List<A.rc> responseErrors = query.m().c();
                                    // Only the first entry's c() becomes the message: with two
                                    // listed errors, the second is not reported.
                                    if (responseErrors != null && responseErrors.size() > 0) {
                                        callback.onError(new Throwable(responseErrors.get(0).c()));
                                    } else {
                                        // No result and no listed errors gives onError(null), so
                                        // every ResponseCallback passed here has to cope with a
                                        // null Throwable.
                                        callback.onError(null);
                                    }
                                }

                            } else {
                                List<Error> userErrors=successResponse.getResponse().getErrors();

                                // The first top-level message is reported; the error flag set with
                                // a null or empty list also ends in onError(null).
                                if (userErrors != null && userErrors.size() > 0) {
                                    callback.onError(new Throwable(userErrors.get(0).message()));
                                } else {
                                    callback.onError(null);
                                }
                            }
                        } else {
                            GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) response;
                            callback.onError(errorResponse.getError());
                        }
                        return Unit.INSTANCE;
                    }
            );
            // The marker wraps the call that was just enqueued, so it exists while the request is
            // still in flight.
            return new SubscriptionCall(queryCall);
        } else {
            // Same flow as the branch above, but the token is sent as new ID(accessToken) and the
            // result is read from o() instead of m().
            MutationGraphCall queryCall = graphClient.mutateGraph(
                    A.a(query -> query.a(checkoutId,new ID(accessToken), paymentId, q -> {
                        q.a(new ProductFragment());
                        q.a((A.tc) c -> {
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
                                A._d query = (A._d) successResponse.getResponse().getData();
                                // Same decision order as the tokenless branch: a non-null o().b()
                                // wins, then the first o().c() entry, then null.
                                if(query.o().b()!=null){
                                    callback.onResponse(query.o().b());
                                }else {
                                    List<A.rc> responseErrors = query.o().c();
                                    if (responseErrors != null && responseErrors.size() > 0) {
                                        callback.onError(new Throwable(responseErrors.get(0).c()));
                                    } else {
                                        callback.onError(null);
                                    }
                                }

                            } else {
                                List<Error> userErrors=successResponse.getResponse().getErrors();

                                if (userErrors != null && userErrors.size() > 0) {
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

}
