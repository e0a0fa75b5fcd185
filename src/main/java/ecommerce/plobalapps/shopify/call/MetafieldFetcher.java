package ecommerce.plobalapps.shopify.call;

import c.e.a.a.d_2;

import com.shopify.buy3.A;
import com.shopify.buy3.l;
import com.shopify.buy3.m;
import com.shopify.buy3.v;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

/**
 * Queries the entry for one key and reports the outcome once on the dispatcher's callback
 * executor.
 */
public final class MetafieldFetcher {
    private final m graphClient;
    private final ShopifyService dispatcher;


    public MetafieldFetcher(ShopifyService dispatcher, m graphClient) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
    }

    /**
     * key is passed unchanged into the query. The selection asks for b() and c() of each value.
     */
    public CallbackMarker fetchMetafieldValue( String key,
                                             final ResponseCallback<String> callback) {
        v queryCall = graphClient.a(
                A.a((A.be) query -> {
                    query.a(key,(A.kc) metadata -> {
                        metadata.a(value->{
                            value.b();
                            value.c();
                        });
                    });
                })
        );
        queryCall.a(
                dispatcher.getCallbackExecutor(),
                response -> {
                    if (response instanceof l.b_2) {
                        l.b_2 successResponse = (l.b_2) response;
                        if (!successResponse.a().c()) {
                            A._d rootQuery = (A._d) successResponse.a().a();

                            // The list from r().b() is treated as errors. A null r(), a null b()
                            // or an empty list leads to onResponse; otherwise the first error's
                            // c() is reported.
                            if (rootQuery.r() != null && rootQuery.r().b() != null && rootQuery.r().b().size() != 0) {
                                List<A.rc> responseErrors = rootQuery.r().b();
                                if (responseErrors != null && responseErrors.size() > 0) {
                                    callback.onError(new Throwable(responseErrors.get(0).c()));
                                } else {
                                    callback.onError(null);
                                }
                            } else {
                                callback.onResponse("");
                            }

                        } else {
                            // Errors flagged at the response level skip the payload entirely. Only
                            // the first message reaches onError.
                            List<d_2> userErrors=successResponse.a().b();

                            if (userErrors != null && userErrors.size() > 0) {
                                callback.onError(new Throwable(userErrors.get(0).a()));
                            } else {
                                callback.onError(null);
                            }
                        }
                    } else {
                        // Any response that is not l.b_2 is cast to l.a_2.
                        l.a_2 errorResponse = (l.a_2) response;
                        callback.onError(errorResponse.a());
                    }
                    return h.l.a;
                }
        );
        return new SubscriptionCall(queryCall);


    }

}
