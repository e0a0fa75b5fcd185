/*
 * Loads one page of products for a collection and reports it to a MultiResponseCallback. The
 * collection id goes into the query exactly as given; it is not prefixed or encoded. fetchProducts
 * builds the product selection with an ImageSizeDefiner, which writes the image height it computes
 * back into this fetcher's imageHeight field, then enqueues the query and maps each returned edge
 * to a ProductModel without tags. A successful, non-empty page also yields the last edge's cursor
 * and a ConfigModel whose object1 holds the collection id decoded from the response.
 */
package ecommerce.plobalapps.shopify.call;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.Error;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.MultiResponseCallback;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;
import ecommerce.plobalapps.shopify.api.queries.ImageQueryWithLimit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ProductModel;

public final class CollectionProductsFetcher {
    private final ShopifyService scheduler;
    private final GraphClient client;
    final Context context;
    private boolean singleFetch = false;
    private final String shopDomain;
    /**
     * Passed to ImageQueryWithLimit. The first fetch of a singleFetch instance sets it to 1, and
     * it is never restored.
     */
    private int pageSize = 250;
    /**
     * Package-private because ImageSizeDefiner writes it each time the image query is defined.
     */
    int imageHeight;

    public CollectionProductsFetcher(ShopifyService scheduler, GraphClient client, Context context, String shopDomain, boolean singleFetch) {
        this.scheduler = scheduler;
        this.client = client;
        this.context = context;
        this.shopDomain = shopDomain;
        this.singleFetch = singleFetch;
    }

    public CallbackMarker fetchProducts(String collectionId, ConfigModel configModel, String cursor, MultiResponseCallback<ArrayList<ProductModel>, String, Boolean,ConfigModel> callback) {
        if(singleFetch){
            pageSize = 1;
        }
        Storefront.We collectionData = products -> {
            products.a((Storefront.He) pageInfo -> pageInfo.a());
            products.a((Storefront.Ze) edge -> {
                edge.a();
                // configModel must not be null. When its object1 is set, it is cast to ArrayList
                // and passed to ImageQueryWithLimit together with the size rules from
                // imageSizeDefiner.
                edge.a(new ImageQueryWithLimit(imageSizeDefiner(), pageSize, (configModel.object1 != null) ? ((ArrayList) configModel.object1) : null));
            });
        };
        final QueryGraphCall call = client.queryGraph(Storefront.query(root -> root.a((Storefront.QueryRootQuery.b_2) idArgument -> idArgument.b(collectionId), (Storefront.ob) collection -> {
            collection.a((Storefront.nb.d_2) productArgs -> {
                // The first product argument is fixed at 6 here, whereas CollectionFilterFetcher
                // passes its firstCount instead.
                productArgs.a(6);
                // A null or empty cursor is sent as null rather than as an empty string.
                productArgs.b(TextUtils.isEmpty(cursor) ? null : cursor);
            }, collectionData);
            collection.b();
            collection.c();
        })));
        call.enqueue(scheduler.getCallbackHandler(), result -> {
            if(result instanceof GraphCallResult.Success){
                if(!((GraphCallResult.Success)result).getResponse().getHasErrors()){
                    Storefront.QueryRoot query = (Storefront.QueryRoot)((GraphCallResult.Success)result).getResponse().getData();
                    // Unlike in CollectionFilterFetcher, the product data must be present here;
                    // otherwise the callback gets an error with an empty message.
                    if(query != null && query.b() != null && query.b().d() != null){
                        Storefront.gb collection = query.b();
                        Boolean hasNextPage = true;
                        String nextPageCursor = "";
                        ArrayList<ProductModel> products = new ArrayList<>();
                        List<Storefront.Xe> productEdges = collection.d().b();
                        for(int i=0;i< productEdges.size();i++){
                            if(productEdges.get(i) != null){
                                Storefront.Se product = productEdges.get(i).c();
                                // No tag list is passed to the mapper, and the models here do not
                                // get a per-item cursor.
                                ProductModel model = ShopifyModelMapper.toProductModel(context, product, shopDomain, null, singleFetch);
                                if(model != null){
                                    products.add(model);
                                }
                            }
                            // The cursor of the final edge becomes nextPageCursor, even when that
                            // edge mapped to no model.
                            if(i == productEdges.size() - 1){
                                nextPageCursor = productEdges.get(i).b();
                            }
                        }
                        hasNextPage = collection.d().c().b();
                        // A page that parses but maps to no products is treated as an error, not
                        // as an empty result.
                        if(products.size() > 0){
                            ConfigModel responseConfig = new ConfigModel();
                            if(collection.e() != null){
                                responseConfig.object2 = collection.e();
                            }
                            if(collection.b() != null){
                                // The id read back from the response is Base64 decoded as UTF-8.
                                // If it contains the encode_collection_id text, every occurrence
                                // of that text is removed, so the prefix followed by 123 yields
                                // 123. Otherwise the whole decoded text is stored.
                                byte[] data = Base64.decode(collection.b().toString().getBytes(), Base64.DEFAULT);
                                String decoded = new String(data, StandardCharsets.UTF_8);
                                if(decoded.contains(context.getString(R.string.encode_collection_id))){
                                    String collectionIdValue = decoded.replace(context.getString(R.string.encode_collection_id), "");
                                    responseConfig.object1 = collectionIdValue;
                                }else {
                                    responseConfig.object1 = decoded;
                                }
                            }
                            callback.onResponse(products, nextPageCursor, hasNextPage,responseConfig);
                        }else {
                            //error : product list empty
                            callback.onError(new Throwable(""));
                        }
                    }else {
                        callback.onError(new Throwable(""));
                    }
                }
                else {
                    //error : the response carries GraphQL errors
                    List<Error> userErrors = ((GraphCallResult.Success)result).getResponse().getErrors();
                    // Only the first GraphQL error message is passed on. If the list is null or
                    // empty, the callback gets null.
                    if(userErrors != null && userErrors.size() > 0){
                        callback.onError(new Throwable(userErrors.get(0).message()));
                    }else {
                        callback.onError(null);
                    }

                }
            }else {
               //error from graphql
                callback.onError(((GraphCallResult.Failure)result).getError());
            }
            // enqueue takes a Kotlin function, so Unit.INSTANCE must be returned.
            return Unit.INSTANCE;
        });
        return new StorefrontCall(call);
    }

    /**
     * Each call creates a new definer bound to this fetcher, so imageHeight always reflects the
     * most recent definition.
     */
    private Storefront.ImageQueryDefinition imageSizeDefiner(){
       return new ImageSizeDefiner(this);
    }
}
