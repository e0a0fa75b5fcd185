/*
 * Sends a mutation built with A.a for an A.ac reference, selecting ProductsRootQuery plus b(), c()
 * and a() of the A.tc block, and delivers the A.Bb found at p().b() through a
 * ModelResponseCallback. On listed errors it also fills a ResponseModel with the first error's
 * code name and message. The handler runs on the dispatcher's callback executor, and the enqueued
 * call is returned as a SubscriptionCall.
 */
package ecommerce.plobalapps.shopify.call;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.MutationGraphCall;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ModelResponseCallback;
import ecommerce.plobalapps.shopify.api.queries.ProductsRootQuery;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import privaza.android.baselib.model.ResponseModel;

import kotlin.Unit;

public final class ProductFetcher2 {
    private final GraphClient graphClient;
    private final ShopifyService dispatcher;


    public ProductFetcher2(ShopifyService dispatcher, GraphClient graphClient) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
    }

    public CallbackMarker fetchProduct(A.ac ref, final ModelResponseCallback<A.Bb> callback) {

        MutationGraphCall queryCall = graphClient.mutateGraph(
                A.a(query -> query.a(ref, productQuery ->{
                    productQuery.a(new ProductsRootQuery());
                productQuery.a((A.tc) c->{
                    c.b();
                    c.c();
                    c.a();
                });
                }))
        );
        queryCall.enqueue(
                dispatcher.getCallbackExecutor(),
                response -> {
                    // A fresh ResponseModel per reply, so concurrent calls never share one; it is
                    // passed on only in the two paths that have a message.
                    ResponseModel responseModel=new ResponseModel();
                    if (response instanceof GraphCallResult.Success) {
                        GraphCallResult.Success successResponse = (GraphCallResult.Success) response;
                        if (!successResponse.getResponse().getHasErrors()) {
                            A._d rootQuery = (A._d) successResponse.getResponse().getData();

                            // A non-null p().b() wins even if p().c() also lists errors.
                            if(rootQuery.p().b()!=null){
                                callback.onResponse(rootQuery.p().b());
                            }else {
                                List<A.rc> responseErrors = rootQuery.p().c();
                                if (responseErrors != null && responseErrors.size() > 0) {
                                    // b().name() of the first error is stored as the response code
                                    // string, and its c() as both the response text and the
                                    // Throwable message.
                                    responseModel.setResponseCodeString(responseErrors.get(0).b().name());
                                    responseModel.setResponse(responseErrors.get(0).c());
                                    callback.onModelError(new Throwable(responseErrors.get(0).c()),responseModel);
                                } else {
                                    // No listed errors: both arguments are null, so callers must
                                    // handle a null model and a null Throwable.
                                    callback.onModelError(null,null);
                                }
                            }

                        } else {
                            List<Error> userErrors=successResponse.getResponse().getErrors();

                            if (userErrors != null && userErrors.size() > 0) {
                                // Top-level errors set only the response text; the response code
                                // string stays unset on this path.
                                responseModel.setResponse(userErrors.get(0).message());
                                callback.onModelError(new Throwable(userErrors.get(0).message()),responseModel);
                            } else {
                                callback.onModelError(null,null);
                            }
                        }
                    } else {
                        GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) response;
                        // Failure results pass getError() with a null model.
                        callback.onModelError(errorResponse.getError(),null);
                    }
                    return Unit.INSTANCE;
                }
        );
        return new SubscriptionCall(queryCall);


    }

}
