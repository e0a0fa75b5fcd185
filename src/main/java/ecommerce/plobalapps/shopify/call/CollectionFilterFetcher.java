/*
 * Fetches one page of a collection's products from the Shopify Storefront GraphQL API and reports
 * it to a MultiResponseCallback. The two convenience entry points store a count and a tag list on
 * the instance and then fall through to fetchCollectionProducts. That method parses the sort key,
 * builds the query with a CollectionQueryConfigurer, which reads firstCount, pageSize, context and
 * shopDomain back from this object, and enqueues the query. The response handler maps each product
 * edge to a ProductModel, keeps the last edge's cursor for the next page, and packs collection
 * details into a ConfigModel.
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
import com.shopify.graphql.support.ID;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.MultiResponseCallback;
import ecommerce.plobalapps.shopify.mapping.ProductMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.MetaFieldModel;
import privaza.android.baselib.model.ProductModel;

public final class CollectionFilterFetcher {
    /**
     * Read by CollectionQueryConfigurer while the query is built. It starts at 6 and then keeps
     * whatever count the last fetchCollectionProductsWithCount call set.
     */
    int firstCount = 6;
    /**
     * Passed to ImageQueryWithLimit by CollectionQueryConfigurer. The first fetch of a singleFetch
     * instance sets it to 1, and it stays at 1 for the life of the object.
     */
    int pageSize = 250;
    private final ShopifyService scheduler;
    private final GraphClient client;
    final Context context;
    private boolean singleFetch = false;
    final String shopDomain;
    /**
     * Set by fetchCollectionProductsWithTags and read when products are mapped. A direct
     * fetchCollectionProducts call reuses the last list stored here, or null if none was ever set.
     */
    private ArrayList<String> tags;

    public CollectionFilterFetcher(ShopifyService scheduler, GraphClient client, Context context, String shopDomain, boolean singleFetch) {
        this.scheduler = scheduler;
        this.client = client;
        this.context = context;
        this.shopDomain = shopDomain;
        this.singleFetch = singleFetch;
    }

    public CallbackMarker fetchCollectionProductsWithCount(String collectionId, ConfigModel configModel, String cursor, String sortKey, ArrayList<String> tags, int count, MultiResponseCallback<ArrayList<ProductModel>, String, Boolean, ConfigModel> callback) {
        // The count outlives this call, so later fetches on the same instance use it too.
        this.firstCount = count;
        return fetchCollectionProductsWithTags(collectionId, configModel, cursor, sortKey, tags, callback);
    }

    public CallbackMarker fetchCollectionProductsWithTags(String collectionId, ConfigModel configModel, String cursor, String sortKey, ArrayList<String> tags, MultiResponseCallback<ArrayList<ProductModel>, String, Boolean, ConfigModel> callback) {
        // The tags also stay on the instance after this call, like firstCount.
        this.tags = tags;
        return fetchCollectionProducts(collectionId, configModel, cursor, sortKey, callback);
    }

    public CallbackMarker fetchCollectionProducts(String collectionId, ConfigModel configModel, String cursor, String sortKey, MultiResponseCallback<ArrayList<ProductModel>, String, Boolean, ConfigModel> callback) {
        // The collection id is prefixed with the encode_collection_id string resource and then
        // Base64 encoded. Base64.DEFAULT ends its output with a newline, which trim removes before
        // the text becomes an ID.
        final String base64Id = Base64.encodeToString((context.getString(R.string.encode_collection_id) + collectionId).getBytes(), Base64.DEFAULT).trim();
        final Boolean fReverse;
        final Storefront.ProductCollectionSortKeys fSortKey;
        // sortKey has the form KEY-ORDER, e.g. TITLE-DESC
        if (!TextUtils.isEmpty(sortKey) && sortKey.contains("-")) {
            String[] splits = sortKey.split("-");
            // Keys that match none of the listed names fall back to TITLE. For example, PRICE-DESC
            // gives PRICE, and FOO-ASC sorts as TITLE.
            fSortKey = (splits[0].equals(Storefront.ProductCollectionSortKeys.TITLE.toString())) ? Storefront.ProductCollectionSortKeys.TITLE : (splits[0].equals(Storefront.ProductCollectionSortKeys.PRICE.toString())) ? Storefront.ProductCollectionSortKeys.PRICE : (splits[0].equals(Storefront.ProductCollectionSortKeys.CREATED.toString())) ? Storefront.ProductCollectionSortKeys.CREATED : (splits[0].equals(Storefront.ProductCollectionSortKeys.BEST_SELLING.toString())) ? Storefront.ProductCollectionSortKeys.BEST_SELLING : (splits[0].equals(Storefront.ProductCollectionSortKeys.MANUAL.toString())) ? Storefront.ProductCollectionSortKeys.MANUAL : Storefront.ProductCollectionSortKeys.TITLE;
            // Only the exact suffix DESC gives true, so ASC or lower-case desc both give false.
            fReverse = (!splits[1].equals("DESC")) ? false : true;

        } else {
            // With no usable sort key, both values stay null and are passed to the product
            // arguments as null.
            fSortKey = null;
            fReverse = null;
        }
        if (singleFetch) {
            pageSize = 1;
        }
        // The configurer holds a reference to this fetcher and reads firstCount and pageSize from
        // it while the query is built, so both must be updated before that point.
        Storefront.ob collectionData = new CollectionQueryConfigurer(this,cursor,fSortKey,fReverse,configModel);

        final QueryGraphCall call = client.queryGraph(Storefront.query(root -> root.a(new ID(base64Id), (Storefront.ee) node -> node.a(collectionData))));
        // Results come back through the scheduler's callback handler. Each branch below reports to
        // the callback exactly once.
        call.enqueue(scheduler.getCallbackHandler(), result -> {
            if (result instanceof GraphCallResult.Success) {
                if (!((GraphCallResult.Success) result).getResponse().getHasErrors()) {
                    Storefront.QueryRoot query = (Storefront.QueryRoot) ((GraphCallResult.Success) result).getResponse().getData();
                    if (query != null && query.d() != null) {
                        Storefront.gb collection = (Storefront.gb) query.d();
                        // These defaults are what the callback receives when the product data is
                        // missing: an empty list, an empty cursor and hasNextPage true.
                        Boolean hasNextPage = true;
                        String nextPageCursor = "";
                        ArrayList<ProductModel> products = new ArrayList<>();
                        if (collection.d() != null && collection.d().b() != null) {
                            List<Storefront.Xe> productEdges = collection.d().b();
                            for (int i = 0; i < productEdges.size(); i++) {
                                if (productEdges.get(i) != null) {
                                    Storefront.Se product = productEdges.get(i).c();
                                    ProductModel model = ShopifyModelMapper.toProductModel(context, product, shopDomain, tags, singleFetch);
                                    if (model != null) {
                                        // Each model keeps its own edge cursor, so a caller can
                                        // resume paging after any single item.
                                        model.setCursor(productEdges.get(i).b());
                                        products.add(model);
                                    }
                                }
                                // The cursor of the final edge becomes nextPageCursor, even when
                                // that edge produced no model.
                                if (i == productEdges.size() - 1) {
                                    nextPageCursor = productEdges.get(i).b();
                                }
                            }
                            // hasNextPage is overwritten with the value read from the response
                            // only when product data exists.
                            hasNextPage = collection.d().c().b();

                        }
                        ConfigModel productConfig = new ConfigModel();
                        // object1 carries the collection id as the caller gave it, not the encoded
                        // form.
                        productConfig.object1 = collectionId;
                        if (collection.e() != null) {
                            productConfig.object2 = collection.e();
                        }
                        // object3 is set only when the mapper returns a non-empty list, so callers
                        // may find it unset.
                        ArrayList<MetaFieldModel> metaFieldModels = ProductMapper.getInstance(context).toMetaFields(collection.c());
                        if (metaFieldModels != null && metaFieldModels.size() > 0) {
                            productConfig.object3 = metaFieldModels;
                        }
                        callback.onResponse(products, nextPageCursor, hasNextPage, productConfig);
                    } else {
                        // A response with no data at all is reported as a Throwable with an empty
                        // message.
                        callback.onError(new Throwable(""));
                    }

                } else {
                    // Only the first GraphQL error message is passed on. If the error list is null
                    // or empty, the callback gets null.
                    List<Error> userErrors = ((GraphCallResult.Success) result).getResponse().getErrors();
                    if (userErrors != null && userErrors.size() > 0) {
                        callback.onError(new Throwable(userErrors.get(0).message()));

                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                // A transport-level failure forwards the failure's own error object unchanged.
                callback.onError(((GraphCallResult.Failure) result).getError());
            }
            // enqueue takes a Kotlin function, so the lambda must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        return new StorefrontCall(call);
    }
}
