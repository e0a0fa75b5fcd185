/*
 * Queries a checkout by id using CheckoutQuery, which takes an image query built from the shop
 * domain and variant id plus the list held in configModel.object1. The node from f() is mapped
 * into a ProductModel with ShopifyModelMapper.toProductModel. Results and errors go to a
 * ResponseCallback on the dispatcher's callback executor, and the enqueued call is returned
 * wrapped in a StorefrontCall.
 */
package ecommerce.plobalapps.shopify.call;

import android.content.Context;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.api.queries.CheckoutQuery;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;
import ecommerce.plobalapps.shopify.common.ImageQueryGenerator;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ProductModel;

import kotlin.Unit;

public final class ProductPageFetcher {
    private final GraphClient graphClient;
    private final ShopifyService dispatcher;
    private final String shopDomain;
    private final Context context;


    public ProductPageFetcher(ShopifyService dispatcher, GraphClient graphClient, Context context, String shopDomain) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
        this.context=context;
        this.shopDomain=shopDomain;
    }

    /**
     * configModel must be non-null and its object1 an ArrayList or null, because of the raw cast
     * below; ConfigFetcher2 is one place that fills object1.
     */
    public CallbackMarker fetchProductPage(String checkoutId, ConfigModel configModel,int variantId, final ResponseCallback<ProductModel> callback) {

     // checkoutId is passed to b() of the selector; variantId only reaches the image query,
     // together with shopDomain.
     Storefront.QueryRootQuery rootQuery =      Storefront.query(query -> query.a(c -> c.b(checkoutId),
            new CheckoutQuery(ImageQueryGenerator.INSTANCE.getImageQuery(context,shopDomain,variantId),(ArrayList) configModel.object1)));

        QueryGraphCall checkoutCall = graphClient.queryGraph(rootQuery);

        checkoutCall.enqueue(dispatcher.getCallbackExecutor(), response -> {
            if (response instanceof GraphCallResult.Success) {
                GraphCallResult.Success successResponse = (GraphCallResult.Success) response;
                if (!successResponse.getResponse().getHasErrors()) {
                    Storefront.QueryRoot query = (Storefront.QueryRoot) successResponse.getResponse().getData();
                    if (query.f() != null) {
                        A.Se node = query.f();

                        // toProductModel is called with an empty string, null and false for its
                        // remaining parameters; a null result becomes onError(null).
                        ProductModel productModel=ShopifyModelMapper.toProductModel(context,node, "",null,false);
                        if(productModel!=null){
                            callback.onResponse(productModel);
                        }else {
                            callback.onError(null);
                        }

                    } else {
                        // No f() node gives an empty-message Throwable, unlike the null Throwable
                        // used when mapping yields null.
                        callback.onError(new Throwable(""));

                    }

                } else {
                    List<Error> userErrors=successResponse.getResponse().getErrors();

                    // First top-level message only; with an error flag but no list, onError(null).
                    if (userErrors != null && userErrors.size() > 0) {
                        callback.onError(new Throwable(userErrors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) response;
                callback.onError(errorResponse.getError());
            }
            return Unit.INSTANCE;
        });


        return new StorefrontCall(checkoutCall);
    }

    private int imageSize = 240;

}
