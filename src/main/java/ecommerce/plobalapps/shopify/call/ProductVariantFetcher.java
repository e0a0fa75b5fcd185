/*
 * Sends a mutation built with A.a for a string id and an A.nc value, selecting ProductsRootQuery
 * plus b(), c() and a() of the A.tc block, and delivers the A.Bb at s().b() through a
 * ModelResponseCallback. Listed errors fill a ResponseModel with the first error's b().name() as
 * the code string and its c() as the text. Handling runs on the dispatcher's callback executor;
 * the enqueued call is returned as a SubscriptionCall.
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

public final class ProductVariantFetcher {
    private final GraphClient graphClient;
    private final ShopifyService dispatcher;


    public ProductVariantFetcher(ShopifyService dispatcher, GraphClient graphClient) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
    }

    /**
     * Both id and variantId go into the mutation as given; the method returns before the reply
     * arrives.
     */
    public CallbackMarker fetchProductVariant(String id, A.nc variantId, final ModelResponseCallback<A.Bb> callback) {

        MutationGraphCall queryCall = graphClient.mutateGraph(
                A.a(query -> query.a(id,variantId,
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
        queryCall.enqueue(
                dispatcher.getCallbackExecutor(),
                response -> {
                    // Created per reply and handed on only together with a message, so no state is
                    // shared between calls.
                    ResponseModel responseModel=new ResponseModel();
                    if (response instanceof GraphCallResult.Success) {
                        GraphCallResult.Success successResponse = (GraphCallResult.Success) response;
                        if (!successResponse.getResponse().getHasErrors()) {
                            A._d rootQuery = (A._d) successResponse.getResponse().getData();

                            // A non-null s().b() is the success value; s().c() is read only when
                            // it is null.
                            if(rootQuery.s().b()!=null){
                                callback.onResponse(rootQuery.s().b());
                            }else {
                                List<A.rc> responseErrors = rootQuery.s().c();
                                if (responseErrors != null && responseErrors.size() > 0) {
                                    // Code string from b().name(), text and Throwable message from
                                    // c() of the first error; later errors are dropped.
                                    responseModel.setResponseCodeString(responseErrors.get(0).b().name());
                                    responseModel.setResponse(responseErrors.get(0).c());
                                    callback.onModelError(new Throwable(responseErrors.get(0).c()),responseModel);
                                } else {
                                    callback.onModelError(null,null);
                                }
                            }

                        } else {
                            List<Error> userErrors=successResponse.getResponse().getErrors();

                            if (userErrors != null && userErrors.size() > 0) {
                                // Top-level errors carry only the message text; the code string is
                                // left unset.
                                responseModel.setResponse(userErrors.get(0).message());
                                callback.onModelError(new Throwable(userErrors.get(0).message()),responseModel);
                            } else {
                                // Error flag without listed errors: null Throwable and null model.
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
