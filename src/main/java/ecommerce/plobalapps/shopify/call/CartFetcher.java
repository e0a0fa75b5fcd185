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

public final class CartFetcher {
    private final ShopifyService executor;
    private final m graphClient;

    public CartFetcher(ShopifyService executor, m graphClient) {
        this.executor = executor;
        this.graphClient = graphClient;
    }

    /**
     * cartId is passed as given. Any non-null resource.k().b() counts as success, and each outcome
     * calls onResponse or onModelError once, on executor.getCallbackHandler().
     */
    public CallbackMarker fetchCart(String cartId, final ModelResponseCallback<A.Cb> callback) {
        v subscription = graphClient.a(A.a((A.be) mutation -> mutation.a(cartId, (A.Jb) payload -> {
            payload.a((A.Mb) fields -> {
                fields.a();
                fields.b();
            });
            // Error fields a(), b() and c() stay selected because the failure branch reads the
            // first error's c() and b().
            payload.a((A.tc) errorFields -> {
                errorFields.b();
                errorFields.c();
                errorFields.a();
            });
        })));

        subscription.a(executor.getCallbackHandler(), result -> {
            if (result instanceof l.b_2) {
                ResponseModel responseModel = new ResponseModel();
                l.b_2 success = (l.b_2) result;
                if (!success.a().c()) {
                    A._d resource = (A._d) success.a().a();
                    if (resource.k() != null && resource.k().b() != null) {
                        callback.onResponse(resource.k().b());
                    } else if (resource.k() != null) {
                        List<A.rc> userErrors = resource.k().c();
                        // Only the first user error fills the ResponseModel: c() becomes the
                        // response and b().name() the code string.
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
                    List<d_2> errors = success.a().b();
                    if (errors != null && errors.size() > 0) {
                        // Top-level errors carry no ResponseModel; only their first message is
                        // passed.
                        callback.onModelError(new Throwable(errors.get(0).a()), null);
                    } else {
                        callback.onModelError(null, null);
                    }
                }
            } else {
                // Non-success results also pass a null model.
                callback.onModelError(((l.a_2) result).a(), null);
            }
            return h.l.a;
        });

        return new SubscriptionCall(subscription);
    }
}
