package ecommerce.plobalapps.shopify.call;

import android.text.TextUtils;

import c.e.a.a.d_2;
import c.e.a.a.e_2;

import com.shopify.buy3.A;
import com.shopify.buy3.l;
import com.shopify.buy3.m;
import com.shopify.buy3.v;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

/**
 * Fetches a single string field with a token and reports it once on the dispatcher's callback
 * executor.
 */
public final class ShopFieldFetcher {
    private final m graphClient;
    private final ShopifyService dispatcher;
    private String accessToken;


    public ShopFieldFetcher(ShopifyService dispatcher, m graphClient) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
    }

    /**
     * The token is always wrapped in e_2 here, even when it is null or empty. The stored field is
     * not read again in this method.
     */
    public CallbackMarker fetchShopField(String field, String accessToken, final ResponseCallback<String> callback) {
        this.accessToken=accessToken;
        v queryCall = graphClient.a(
                A.a((A.be) query -> query.a(new e_2(accessToken), field, (A.Xb) f->{
                    f.a();
                    f.a(c -> {
                        c.c();
                        c.b();
                    });
                }))
        );
        queryCall.a(
                dispatcher.getCallbackExecutor(),
                response -> {
                    if (response instanceof l.b_2) {
                        l.b_2 successResponse = (l.b_2) response;
                        if (!successResponse.a().c()) {
                            A._d rootQuery = (A._d) successResponse.a().a();


                            // An empty or null c() counts as no value. A field whose value really
                            // is "" therefore reaches onError with the first listed error, or with
                            // null when no error is listed; it never reaches onResponse.
                            if(!TextUtils.isEmpty(rootQuery.n().c())){
                                callback.onResponse(rootQuery.n().c());
                            }else {
                                List<A.rc> responseErrors = rootQuery.n().b();
                                if (responseErrors != null && responseErrors.size() > 0) {
                                    callback.onError(new Throwable(responseErrors.get(0).c()));
                                } else {
                                    callback.onError(null);
                                }
                            }

                        } else {
                            // Errors flagged at the response level skip the payload. Only the
                            // first message is kept.
                            List<d_2> userErrors=successResponse.a().b();

                            if (userErrors != null && userErrors.size() > 0) {
                                callback.onError(new Throwable(userErrors.get(0).a()));
                            } else {
                                callback.onError(null);
                            }
                        }
                    } else {
                        l.a_2 errorResponse = (l.a_2) response;
                        callback.onError(errorResponse.a());
                    }
                    return h.l.a;
                }
        );
        return new SubscriptionCall(queryCall);


    }

}
