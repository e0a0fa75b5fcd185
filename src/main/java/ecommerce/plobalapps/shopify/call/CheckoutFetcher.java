package ecommerce.plobalapps.shopify.call;

import c.e.a.a.d_2;

import com.shopify.buy3.A;
import com.shopify.buy3.l;
import com.shopify.buy3.m;
import com.shopify.buy3.v;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ModelResponseCallback;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import privaza.android.baselib.model.ResponseModel;

public final class CheckoutFetcher {
    private final ShopifyService executor;
    private final m graphClient;

    public CheckoutFetcher(ShopifyService executor, m graphClient) {
        this.executor = executor;
        this.graphClient = graphClient;
    }

    /**
     * Any non-null resource.j().b() counts as success; no id is compared. Each outcome calls
     * onResponse or onModelError once, on executor.getCallbackHandler().
     */
    public CallbackMarker updateCheckout(A.Db input, final ModelResponseCallback<A.Cb> callback) {
        v subscription = graphClient.a(A.a((A.be) mutation -> mutation.a(input, payload -> {
            payload.a((A.Mb) fields -> {
                fields.a();
                fields.b();
            });
            // All three error fields are selected because the failure branch reads both c() and
            // b() of the first error.
            payload.a((A.tc) errorFields -> {
                errorFields.b();
                errorFields.c();
                errorFields.a();
            });
        })));

        subscription.a(executor.getCallbackHandler(), result -> {
            if (result instanceof l.b_2) {
                // Created for every l.b_2 result, but filled and passed on only for user errors;
                // other failures get a null model.
                ResponseModel responseModel = new ResponseModel();
                l.b_2 success = (l.b_2) result;
                if (!success.a().c()) {
                    A._d resource = (A._d) success.a().a();
                    if (resource.j() != null && resource.j().b() != null) {
                        callback.onResponse(resource.j().b());
                    } else if (resource.j() != null) {
                        List<A.rc> userErrors = resource.j().c();
                        if (userErrors != null && userErrors.size() > 0) {
                            responseModel.setResponse(userErrors.get(0).c());
                            // The first error's b() must be non-null here, since name() is called
                            // on it.
                            responseModel.setResponseCodeString(userErrors.get(0).b().name());
                            callback.onModelError(new Throwable(userErrors.get(0).c()), responseModel);
                        } else {
                            callback.onModelError(null, null);
                        }
                    } else {
                        callback.onModelError(null, null);
                    }
                } else {
                    List<d_2> errors = success.a().b();
                    if (errors != null && errors.size() > 0) {
                        callback.onModelError(new Throwable(errors.get(0).a()), null);
                    } else {
                        callback.onModelError(null, null);
                    }
                }
            } else {
                callback.onModelError(((l.a_2) result).a(), null);
            }
            return h.l.a;
        });

        return new SubscriptionCall(subscription);
    }
}
