/*
 * Queries the storefront with the name of a Customer.CustomerName value, selecting
 * ProductsRootQuery, and turns the node from c() into a Customer via
 * ShopifyModelMapper.toCustomerWithName. Replies are handled on the dispatcher's callback executor
 * and reported through a ResponseCallback, which receives either the mapped Customer or one
 * onError call. The enqueued QueryGraphCall is returned wrapped in a StorefrontCall so the caller
 * can keep a handle on it.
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
import ecommerce.plobalapps.shopify.api.queries.ProductsRootQuery;
import ecommerce.plobalapps.shopify.sdk.model.Customer;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import kotlin.Unit;

public final class  CollectionListFetcher {
    private final GraphClient graphClient;
    private final ShopifyService dispatcher;
    private Context context;
    private Customer.CustomerName sortOption;


    public CollectionListFetcher(Context context, ShopifyService dispatcher, GraphClient graphClient) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
        this.context=context;
    }

    /**
     * sort is stored before the query is sent, and the handler maps with this call's sort, so
     * overlapping calls on one instance each map their own result with their own sort.
     */
    public CallbackMarker fetchCollectionList( Customer.CustomerName sort,  final ResponseCallback<Customer> callback) {
        this.sortOption = sort;
        // Only sort.name goes into the query, so two sort values with the same name build the same
        // request.
        QueryGraphCall call = graphClient.queryGraph(
                Storefront.query(rootQueryCall -> rootQueryCall.a(sort.name,new ProductsRootQuery())));

        call.enqueue(dispatcher.getCallbackExecutor(), response -> {
            if (response instanceof  GraphCallResult.Success) {
                GraphCallResult.Success successResponse = (GraphCallResult.Success) response;
                if (!successResponse.getResponse().getHasErrors()) {
                    Storefront.QueryRoot query = (Storefront.QueryRoot) successResponse.getResponse().getData();
                    A.Bb node = query.c();
                    // No node in the reply is reported as an error whose message is empty, not as
                    // a null Throwable.
                    if (node != null) {
                        // Mapping uses this call's sort together with the returned node.
                        Customer customer= ShopifyModelMapper.toCustomerWithName(context,sort,node);

                        callback.onResponse(customer);

                    } else {
                        callback.onError(new Throwable(""));

                    }

                } else {
                    List<Error> userErrors= successResponse.getResponse().getErrors();

                    // First top-level message only; with the error flag but no listed errors,
                    // onError receives null.
                    if (userErrors != null && userErrors.size() > 0) {
                        callback.onError(new Throwable(userErrors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                // Failure results pass getError() on unchanged.
                GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) response;
                callback.onError(errorResponse.getError());
            }
            return Unit.INSTANCE;
        });

        return new StorefrontCall(call);
    }

}
