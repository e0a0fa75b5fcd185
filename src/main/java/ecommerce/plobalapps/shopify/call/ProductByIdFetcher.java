/*
 * Fetches a single product by id and reports it through a ResponseCallback. fetchProduct prefixes
 * the id with the encode_product_id string resource, Base64 encodes it into an ID, and requests it
 * with a CheckoutQuery whose image query uses the caller's height. The handler maps the result
 * with ShopifyModelMapper, passing no tags and false for the single-fetch flag.
 */
package ecommerce.plobalapps.shopify.call;

import android.content.Context;
import android.util.Base64;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;
import ecommerce.plobalapps.shopify.api.queries.CheckoutQuery;
import ecommerce.plobalapps.shopify.common.ImageQueryGenerator;

import java.util.ArrayList;

import kotlin.Unit;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ProductModel;

public final class ProductByIdFetcher {
    private final ShopifyService scheduler;
    private final GraphClient client;
    private final Context context;
    private final String shopDomain;
    private int defaultImageHeight = 240;

    public ProductByIdFetcher(ShopifyService scheduler, GraphClient client, Context context, String shopDomain) {
        this.scheduler = scheduler;
        this.client = client;
        this.context = context;
        this.shopDomain = shopDomain;
    }

    public CallbackMarker fetchProduct(String productId, ConfigModel configModel, int height, final ResponseCallback<ProductModel> callback) {
        // Base64.DEFAULT ends its output with a newline; trim removes it so the ID text has no
        // trailing line break.
        final String base64Id = Base64.encodeToString((context.getString(R.string.encode_product_id) + productId).getBytes(), Base64.DEFAULT).trim();
        ImageQueryGenerator imageQueryGenerator = ImageQueryGenerator.INSTANCE;
        // configModel must not be null. Its object1, when set, is cast to ArrayList and passed to
        // CheckoutQuery.
        Storefront.ee productQuery = node -> node.a(new CheckoutQuery(imageQueryGenerator.getImageQuery(context, shopDomain, height), (configModel.object1 != null) ? ((ArrayList) configModel.object1) : null));
        final QueryGraphCall call = client.queryGraph(Storefront.query(root -> root.a(new ID(base64Id), productQuery)));
        call.enqueue(scheduler.getCallbackHandler(), result -> {
            if(result instanceof GraphCallResult.Success){
                // Unlike the other fetchers, this handler does not consult the response's error
                // list; only the presence of data decides the outcome.
                Storefront.QueryRoot query = (Storefront.QueryRoot)((GraphCallResult.Success)result).getResponse().getData();
                if(query != null && query.d() != null){
                    Storefront.Se product = (Storefront.Se) query.d();
                    ProductModel productModel = ShopifyModelMapper.toProductModel(context, product,shopDomain, null, false);
                    if(productModel != null){
                        callback.onResponse(productModel);
                    }else {
                        // A missing product and a mapping that returns null both reach onError
                        // with null, so callers get no message in either case.
                        callback.onError(null);
                    }
                }else {
                    callback.onError(null);
                }
            } else {
                // A transport-level failure forwards the failure's own error object unchanged.
                callback.onError(((GraphCallResult.Failure)result).getError());
            }
            return Unit.INSTANCE;
        });
        return new StorefrontCall(call);
    }
}
