/*
 * Runs one checkout mutation built from an A.Db input and delivers the outcome asynchronously
 * through a ModelResponseCallback. updateCheckout selects fields on the payload and its error
 * entries, enqueues the call on the ShopifyService callback handler, and returns immediately with
 * a SubscriptionCall wrapper. The handler reads the payload j() from the response data: a non-null
 * j().b() is passed to onResponse, and every other outcome ends in onModelError.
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

public final class CheckoutFetcher {
    private final ShopifyService executor;
    private final GraphClient graphClient;

    public CheckoutFetcher(ShopifyService executor, GraphClient graphClient) {
        this.executor = executor;
        this.graphClient = graphClient;
    }

    public CallbackMarker updateCheckout(A.Db input, final ModelResponseCallback<A.Cb> callback) {
        // The input object goes into the mutation unchanged and unchecked; the payload requests
        // a() and b() from the A.Mb selection and b(), c() and a() from each A.tc error entry.
        MutationGraphCall subscription = graphClient.mutateGraph(A.a(mutation -> mutation.a(input, payload -> {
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

        subscription.enqueue(executor.getCallbackHandler(), result -> {
            if (result instanceof GraphCallResult.Success) {
                // Created for every GraphCallResult.Success result, but filled and passed on only for user errors;
                // other failures get a null model.
                ResponseModel responseModel = new ResponseModel();
                GraphCallResult.Success success = (GraphCallResult.Success) result;
                if (!success.getResponse().getHasErrors()) {
                    A._d resource = (A._d) success.getResponse().getData();
                    // Both j() and j().b() must be non-null for success; when j() itself is null
                    // the data held no payload and the final else reports null, null.
                    if (resource.j() != null && resource.j().b() != null) {
                        callback.onResponse(resource.j().b());
                    } else if (resource.j() != null) {
                        // With user errors present, entry 0 alone fills the model: its c() text is
                        // used twice, as the model response and as the Throwable message, and
                        // b().name() sets the code string.
                        List<A.rc> userErrors = resource.j().c();
                        if (userErrors != null && userErrors.size() > 0) {
                            responseModel.setResponse(userErrors.get(0).c());
                            responseModel.setResponseCodeString(userErrors.get(0).b().name());
                            callback.onModelError(new Throwable(userErrors.get(0).c()), responseModel);
                        } else {
                            callback.onModelError(null, null);
                        }
                    } else {
                        callback.onModelError(null, null);
                    }
                } else {
                    // GraphQL-level errors skip the payload entirely; only the first error's
                    // message() is wrapped, and no ResponseModel is sent with it.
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
