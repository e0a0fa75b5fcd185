/*
 * Sends one cart mutation through the shared GraphClient and reports the outcome on the handler
 * supplied by ShopifyService. fetchCart builds the selection, enqueues the call and returns at
 * once with the call wrapped in a SubscriptionCall, so the result arrives later through exactly
 * one callback method. A response with data and a non-null k().b() goes to onResponse; user
 * errors, GraphQL errors and transport failures all go to onModelError, and only user errors come
 * with a filled ResponseModel.
 */
package ecommerce.plobalapps.shopify.call;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.MutationGraphCall;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ModelResponseCallback;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import privaza.android.baselib.model.ResponseModel;

import kotlin.Unit;

public final class CartFetcher {
    private final ShopifyService executor;
    private final GraphClient graphClient;

    public CartFetcher(ShopifyService executor, GraphClient graphClient) {
        this.executor = executor;
        this.graphClient = graphClient;
    }

    public CallbackMarker fetchCart(String cartId, final ModelResponseCallback<A.Cb> callback) {
        // The cartId string goes into the mutation argument unchecked; the payload asks for a()
        // and b() on its A.Mb part and for b(), c() and a() on each A.tc error entry.
        MutationGraphCall subscription = graphClient.mutateGraph(A.a(mutation -> mutation.a(cartId, (A.Jb) payload -> {
            payload.a((A.Mb) fields -> {
                fields.a();
                fields.b();
            });
            payload.a((A.tc) errorFields -> {
                errorFields.b();
                errorFields.c();
                errorFields.a();
            });
        })));

        // The lambda runs on executor.getCallbackHandler() once the call completes, not on the
        // caller's thread, and returns Unit.INSTANCE because the library takes a Kotlin function.
        subscription.enqueue(executor.getCallbackHandler(), result -> {
            if (result instanceof GraphCallResult.Success) {
                ResponseModel responseModel = new ResponseModel();
                GraphCallResult.Success success = (GraphCallResult.Success) result;
                if (!success.getResponse().getHasErrors()) {
                    A._d resource = (A._d) success.getResponse().getData();
                    if (resource.k() != null && resource.k().b() != null) {
                        callback.onResponse(resource.k().b());
                    } else if (resource.k() != null) {
                        // Only the first user error is reported: with two entries, the c() text of
                        // entry 0 becomes both the Throwable message and the model response, the
                        // name() of its b() becomes the code string, and entry 1 is dropped.
                        List<A.rc> userErrors = resource.k().c();
                        if (userErrors != null && userErrors.size() > 0) {
                            responseModel.setResponse(userErrors.get(0).c());
                            responseModel.setResponseCodeString(userErrors.get(0).b().name());
                            callback.onModelError(new Throwable(userErrors.get(0).c()), responseModel);
                        } else {
                            // A null k().b() with a null or empty error list still counts as a
                            // failure, reported with a null throwable and a null model.
                            callback.onModelError(null, null);
                        }
                    } else {
                        callback.onModelError(null, null);
                    }
                } else {
                    List<Error> errors = success.getResponse().getErrors();
                    if (errors != null && errors.size() > 0) {
                        callback.onModelError(new Throwable(errors.get(0).message()), null);
                    } else {
                        callback.onModelError(null, null);
                    }
                }
            } else {
                callback.onModelError(((GraphCallResult.Failure) result).getError(), null);
            }
            return Unit.INSTANCE;
        });

        return new SubscriptionCall(subscription);
    }
}
