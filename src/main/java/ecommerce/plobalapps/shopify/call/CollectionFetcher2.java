/*
 * Queries the storefront with the b() value of an A.Cb reference, selecting ProductsRootQuery, and
 * maps the node returned by c() into a Customer through ShopifyModelMapper.toCustomer, which also
 * receives the reference. The reply is handled on the dispatcher's callback executor and reported
 * through a ModelResponseCallback, whose second argument is null on every error path. The enqueued
 * QueryGraphCall is returned wrapped in a StorefrontCall.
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
import ecommerce.plobalapps.shopify.api.callbacks.ModelResponseCallback;
import ecommerce.plobalapps.shopify.api.queries.ProductsRootQuery;
import ecommerce.plobalapps.shopify.sdk.model.Customer;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import kotlin.Unit;

public final class CollectionFetcher2 {
    private final GraphClient graphClient;
    private final ShopifyService dispatcher;
    private Context context;
    private A.Cb collectionRef;


    public CollectionFetcher2(Context context, ShopifyService dispatcher, GraphClient graphClient) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
        this.context=context;
    }

    /**
     * The reference is stored before the query is sent, and the handler maps with this call's
     * reference, so overlapping calls on one instance each map with their own. Only
     * collectionRefObj.b() is sent in the query.
     */
    public CallbackMarker fetchCollection( A.Cb collectionRefObj,  final ModelResponseCallback<Customer> callback) {
        this.collectionRef = collectionRefObj;
        QueryGraphCall call = graphClient.queryGraph(
                Storefront.query(rootQueryCall -> rootQueryCall.a(collectionRefObj.b(),new ProductsRootQuery())));

        call.enqueue(dispatcher.getCallbackExecutor(), response -> {
            if (response instanceof  GraphCallResult.Success) {
                GraphCallResult.Success successResponse = (GraphCallResult.Success) response;
                if (!successResponse.getResponse().getHasErrors()) {
                    Storefront.QueryRoot query = (Storefront.QueryRoot) successResponse.getResponse().getData();
                    // A null c() means the reply held no node; that case passes a Throwable with
                    // an empty message, while the top-level-error path can pass null.
                    A.Bb node = query.c();
                    if (node != null) {
                        // toCustomer gets the reference object itself, not only the b() value that
                        // went into the query.
                        Customer customer= ShopifyModelMapper.toCustomer(context,collectionRefObj,node);

                        callback.onResponse(customer);

                    } else {
                        callback.onModelError(new Throwable(""),null);

                    }

                } else {
                    List<Error> userErrors= successResponse.getResponse().getErrors();

                    // Only the first top-level error message is reported; an error flag with a
                    // null or empty list gives onModelError(null, null).
                    if (userErrors != null && userErrors.size() > 0) {
                        callback.onModelError(new Throwable(userErrors.get(0).message()),null);
                    } else {
                        callback.onModelError(null,null);
                    }
                }
            } else {
                // Failure results hand the call's getError() straight on, again with no model.
                GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) response;
                callback.onModelError(errorResponse.getError(),null);
            }
            return Unit.INSTANCE;
        });

        return new StorefrontCall(call);
    }

}
