package ecommerce.plobalapps.shopify.call;

import c.e.a.a.d_2;

import com.shopify.buy3.A;
import com.shopify.buy3.l;
import com.shopify.buy3.m;
import com.shopify.buy3.v;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ModelResponseCallback;
import ecommerce.plobalapps.shopify.api.queries.ProductsRootQuery;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import privaza.android.baselib.model.ResponseModel;

/**
 * Looks up one variant, identified by both id and variantId. Errors are reported through
 * onModelError.
 */
public final class ProductVariantFetcher {
    private final m graphClient;
    private final ShopifyService dispatcher;


    public ProductVariantFetcher(ShopifyService dispatcher, m graphClient) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
    }

    /**
     * Both identifiers go into the same query. The result is read through s(), and a non-null b()
     * is delivered even when s().c() also lists errors.
     */
    public CallbackMarker fetchProductVariant(String id, A.nc variantId, final ModelResponseCallback<A.Bb> callback) {

        v queryCall = graphClient.a(
                A.a((A.be) query -> query.a(id,variantId,
                        productQuery ->{
                            productQuery.a(new ProductsRootQuery());
                            productQuery.a((A.tc) c->{
                                c.b();
                                c.c();
                                c.a();
                            });
                        }
                        ))
        );
        queryCall.a(
                dispatcher.getCallbackExecutor(),
                response -> {
                    // Created for every response, but filled and forwarded only when an error
                    // entry exists.
                    ResponseModel responseModel=new ResponseModel();
                    if (response instanceof l.b_2) {
                        l.b_2 successResponse = (l.b_2) response;
                        if (!successResponse.a().c()) {
                            A._d rootQuery = (A._d) successResponse.a().a();

                            if(rootQuery.s().b()!=null){
                                callback.onResponse(rootQuery.s().b());
                            }else {
                                List<A.rc> responseErrors = rootQuery.s().c();
                                if (responseErrors != null && responseErrors.size() > 0) {
                                    // The first error's b() name is used as the response code
                                    // string. Its c() message is used as both the response text
                                    // and the Throwable message.
                                    responseModel.setResponseCodeString(responseErrors.get(0).b().name());
                                    responseModel.setResponse(responseErrors.get(0).c());
                                    callback.onModelError(new Throwable(responseErrors.get(0).c()),responseModel);
                                } else {
                                    // With no result and no listed errors, both the Throwable and
                                    // the model are null.
                                    callback.onModelError(null,null);
                                }
                            }

                        } else {
                            List<d_2> userErrors=successResponse.a().b();

                            if (userErrors != null && userErrors.size() > 0) {
                                // For user errors, only the response text is set on the model, and
                                // only the first error is kept.
                                responseModel.setResponse(userErrors.get(0).a());
                                callback.onModelError(new Throwable(userErrors.get(0).a()),responseModel);
                            } else {
                                callback.onModelError(null,null);
                            }
                        }
                    } else {
                        l.a_2 errorResponse = (l.a_2) response;
                        // Transport failures never carry a model.
                        callback.onModelError(errorResponse.a(),null);
                    }
                    return h.l.a;
                }
        );
        return new SubscriptionCall(queryCall);


    }

}
