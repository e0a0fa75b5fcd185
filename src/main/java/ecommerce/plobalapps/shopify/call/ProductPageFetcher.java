package ecommerce.plobalapps.shopify.call;

import android.content.Context;

import c.e.a.a.d_2;

import com.shopify.buy3.A;
import com.shopify.buy3.l;
import com.shopify.buy3.m;
import com.shopify.buy3.w;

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

/**
 * Loads a checkout by id and maps it into a ProductModel, reported once on the dispatcher's
 * callback executor.
 */
public final class ProductPageFetcher {
    private final m graphClient;
    private final ShopifyService dispatcher;
    private final String shopDomain;
    private final Context context;


    public ProductPageFetcher(ShopifyService dispatcher, m graphClient, Context context, String shopDomain) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
        this.context=context;
        this.shopDomain=shopDomain;
    }

    /**
     * configModel must be non-null, and its object1 must be an ArrayList or null, because it is
     * cast when the query is built. ConfigFetcher2 fills object1 from ShopifyModelMapper.toOrders.
     */
    public CallbackMarker fetchProductPage(String checkoutId, ConfigModel configModel,int variantId, final ResponseCallback<ProductModel> callback) {

     // shopDomain and variantId are passed only into the image query. checkoutId is the lookup
     // key.
     A.yf rootQuery =      A.a((A.zf) query -> query.a(c -> c.b(checkoutId),
            new CheckoutQuery(ImageQueryGenerator.INSTANCE.getImageQuery(context,shopDomain,variantId),(ArrayList) configModel.object1)));

        w checkoutCall = graphClient.a(rootQuery);

        checkoutCall.a(dispatcher.getCallbackExecutor(), response -> {
            if (response instanceof l.b_2) {
                l.b_2 successResponse = (l.b_2) response;
                if (!successResponse.a().c()) {
                    A.xf query = (A.xf) successResponse.a().a();
                    // A null f() reports a Throwable with an empty message. A null mapped product
                    // reports null instead.
                    if (query.f() != null) {
                        A.Se node = query.f();

                        ProductModel productModel=ShopifyModelMapper.toProductModel(context,node, "",null,false);
                        if(productModel!=null){
                            callback.onResponse(productModel);
                        }else {
                            callback.onError(null);
                        }

                    } else {
                        callback.onError(new Throwable(""));

                    }

                } else {
                    // Errors flagged at the response level skip mapping. Only the first message is
                    // reported.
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
        });


        return new StorefrontCall(checkoutCall);
    }

    private int imageSize = 240;

}
