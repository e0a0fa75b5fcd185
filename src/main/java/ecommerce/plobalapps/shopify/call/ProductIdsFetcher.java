/*
 * Collects product ids from a root products query and returns them through a ResponseCallback.
 * fetchProductIds passes 10 and the given collectionId as query arguments and selects product
 * edges with an image limit from ImageQueryWithLimit. It maps every non-null edge to a
 * ProductModel only to read its product id. Null edges and null models are skipped, and an empty
 * result, missing data or GraphQL errors all go to onError.
 */
package ecommerce.plobalapps.shopify.call;

import android.content.Context;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.Error;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;
import ecommerce.plobalapps.shopify.api.queries.ImageQueryWithLimit;
import ecommerce.plobalapps.shopify.common.ImageQueryGenerator;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ProductModel;

public final class ProductIdsFetcher {
    private final ShopifyService scheduler;
    private final GraphClient client;
    private final Context context;
    private final String shopDomain;
    private boolean singleFetch = false;
    /**
     * Passed to ImageQueryWithLimit. The first fetch of a singleFetch instance sets it to 1, and
     * it stays at 1 for later calls.
     */
    private int pageSize = 250;

    public  ProductIdsFetcher(ShopifyService scheduler, GraphClient client, Context context, String shopDomain, boolean singleFetch) {
        this.scheduler = scheduler;
        this.client = client;
        this.context = context;
        this.shopDomain = shopDomain;
        this.singleFetch = singleFetch;
    }

    public CallbackMarker fetchProductIds(final String collectionId, ConfigModel configModel, final ResponseCallback<List<String>> callback) {
        if(singleFetch){
            pageSize = 1;
        }
        final QueryGraphCall call = client.queryGraph(Storefront.query(root -> root.a((Storefront.QueryRootQuery.f_2) productArgs -> {
            // 10 and collectionId are set on the root query's product arguments. The id string is
            // passed as given, without the prefix-and-encode step the other fetchers use.
            productArgs.a(10);
            productArgs.c(collectionId);
        }, (Storefront.We) products -> products.a((Storefront.Ze) image -> {
            image.a();
            // The image query generator is given -1 as its height. configModel must not be null,
            // and its object1 is cast to ArrayList when present.
            image.a(new ImageQueryWithLimit(ImageQueryGenerator.INSTANCE.getImageQuery(context, shopDomain, -1), pageSize, (configModel.object1 != null) ? ((ArrayList) configModel.object1) : null));
        }))));
        call.enqueue(scheduler.getCallbackHandler(), result -> {
            if (result instanceof GraphCallResult.Success) {
                if (!((GraphCallResult.Success) result).getResponse().getHasErrors()) {
                    Storefront.QueryRoot query = (Storefront.QueryRoot) ((GraphCallResult.Success) result).getResponse().getData();
                    // Every access goes through query.i().b(), so a null or empty list at any step
                    // reports an error with an empty message.
                    if (query != null && query.i() != null && query.i().b() != null && query.i().b().size() > 0) {
                        List<String> productIds = new ArrayList<>();
                        for (int i = 0; i < query.i().b().size(); i++) {
                            // Null entries are skipped without stopping the loop.
                            if (query.i().b().get(i) != null) {
                                Storefront.Se product = ((Storefront.Xe) query.i().b().get(i)).c();
                                // The full model is built only so its product id can be read.
                                // singleFetch is forwarded to the mapper unchanged.
                                ProductModel model = ShopifyModelMapper.toProductModel(context, product, shopDomain, null, singleFetch);
                                if (model != null) {
                                    productIds.add(model.getProduct_id());
                                }
                            }
                        }

                        // If every edge was null or failed to map, the empty list is reported as
                        // an error rather than as a response.
                        if (productIds.size() > 0) {
                            callback.onResponse(productIds);
                        } else {
                            callback.onError(new Throwable(""));
                        }
                    } else {
                        callback.onError(new Throwable(""));
                    }
                } else {
                    // Only the first GraphQL error message is passed on. A null or empty error
                    // list gives onError(null).
                    List<Error> userErrors = ((GraphCallResult.Success) result).getResponse().getErrors();
                    if (userErrors != null && userErrors.size() > 0) {
                        callback.onError(new Throwable(userErrors.get(0).message()));

                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                // A transport-level failure forwards the failure's own error object, and enqueue's
                // Kotlin function then returns Unit.INSTANCE.
                callback.onError(((GraphCallResult.Failure) result).getError());
            }
            return Unit.INSTANCE;
        });
        return new StorefrontCall(call);
    }
}
