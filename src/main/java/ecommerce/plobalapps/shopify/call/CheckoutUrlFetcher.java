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
import ecommerce.plobalapps.shopify.api.queries.ProductFragment;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

/**
 * Each call to fetchCheckoutUrl sends one query and reports the outcome exactly once, through
 * onResponse or onError, on the executor returned by dispatcher.getCallbackExecutor().
 */
public final class CheckoutUrlFetcher {
    private final m graphClient;
    private final ShopifyService dispatcher;
    private String accessToken;


    public CheckoutUrlFetcher(ShopifyService dispatcher, m graphClient) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
    }

    /**
     * The token is written to the field on every call, so concurrent calls on one instance
     * overwrite each other's value. The query lambdas capture the parameter, not the field.
     */
    public CallbackMarker fetchCheckoutUrl(String checkoutId, String accessToken, A.od paymentId, final ResponseCallback<A.hd> callback) {
        this.accessToken=accessToken;
        // A null or empty token sends the query without a token and reads the result through m().
        // A non-empty token adds new e_2(accessToken) and reads through o(). Apart from that
        // argument and that accessor, the two branches are identical.
        if (TextUtils.isEmpty(this.accessToken)) {
            v queryCall = graphClient.a(
                    A.a((A.be) query -> query.a(checkoutId, paymentId, q -> {
                        q.a(new ProductFragment());
                        q.a((A.tc) c -> {
                            c.c();
                            c.b();
                        });
                    }))
            );
            queryCall.a(
                    dispatcher.getCallbackExecutor(),
                    response -> {
                        // Only l.b_2 is treated as a delivered response. Any other response is
                        // cast to l.a_2, and its a() goes straight to onError.
                        if (response instanceof l.b_2) {
                            l.b_2 successResponse = (l.b_2) response;
                            // When a().c() is true the payload is not read. The message of the
                            // first entry in a().b() is reported, and a null or empty list gives
                            // onError(null), so callbacks must accept a null Throwable.
                            if (!successResponse.a().c()) {
                                A._d query = (A._d) successResponse.a().a();
                                // A non-null b() is delivered even if c() also lists errors. Only
                                // when b() is null is the first error's c() reported, and any
                                // later errors are dropped.
                                if(query.m().b()!=null){
                                    callback.onResponse(query.m().b());
                                }else {
                                    List<A.rc> responseErrors = query.m().c();
                                    if (responseErrors != null && responseErrors.size() > 0) {
                                        callback.onError(new Throwable(responseErrors.get(0).c()));
                                    } else {
                                        callback.onError(null);
                                    }
                                }

                            } else {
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
        } else {
            // Same flow as the branch above, but the token is sent as new e_2(accessToken) and the
            // result is read from o() instead of m().
            v queryCall = graphClient.a(
                    A.a((A.be) query -> query.a(checkoutId,new e_2(accessToken), paymentId, q -> {
                        q.a(new ProductFragment());
                        q.a((A.tc) c -> {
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
                                A._d query = (A._d) successResponse.a().a();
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

}
