/*
 * Looks up a node by ID and maps it to a Customer.Order through ShopifyModelMapper.toOrder.
 * fetchByEncodedHandle Base64-encodes a plain handle into that ID and delegates to
 * fetchByEncodedId, which builds the query with CollectionProductsQuery and enqueues it on the
 * dispatcher's callback executor. The returned StorefrontCall wraps the enqueued call.
 */
package ecommerce.plobalapps.shopify.call;

import android.content.Context;
import android.util.Base64;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.api.queries.CollectionProductsQuery;
import ecommerce.plobalapps.shopify.sdk.model.Customer;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;
import ecommerce.plobalapps.shopify.common.ImageQueryGenerator;

import kotlin.Unit;

public final class EncodedHandleFetcher {
    private final GraphClient graphClient;
    private final ShopifyService dispatcher;
    private final String shopDomain;
    private final Context context;


    public EncodedHandleFetcher(ShopifyService dispatcher, GraphClient graphClient, Context context, String shopDomain) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
        this.context=context;
        this.shopDomain=shopDomain;
    }
	
    public CallbackMarker fetchByEncodedHandle(String handle, final ResponseCallback<Customer.Order> callback) {
        // Base64.DEFAULT ends its output with a newline and wraps long output, so all newlines are
        // removed; for example "abc" becomes "YWJj". getBytes() uses the platform default charset,
        // and a null handle throws NullPointerException here.
        String encodedHandle = Base64.encodeToString(handle.getBytes(), Base64.DEFAULT).replaceAll("\n", "").trim();
        return fetchByEncodedId(new ID(encodedHandle), callback);
    }

    /**
     * Also callable directly with an ID that is already encoded.
     */
    public CallbackMarker fetchByEncodedId(final ID id, final ResponseCallback<Customer.Order> callback) {

    Storefront.QueryRootQuery rootQueryCall = Storefront.query(query -> query.a(id, (A.ee) c ->{
            c.a(new CollectionProductsQuery(ImageQueryGenerator.INSTANCE.getImageQuery(context, "", -1)));
        }));

        QueryGraphCall call = graphClient.queryGraph(rootQueryCall);

        call.enqueue(dispatcher.getCallbackExecutor(), response -> {
            // This handler does not consult getHasErrors(): data is used whenever it and its d()
            // are non-null, and top-level error messages are never passed on.
            if (response instanceof GraphCallResult.Success) {
                GraphCallResult.Success successResponse = (GraphCallResult.Success) response;
                Storefront.QueryRoot query = (Storefront.QueryRoot) successResponse.getResponse().getData();

                if (query != null && query.d() != null) {
                    A.ge node = (A.ge) query.d();
                    Customer.Order order = ShopifyModelMapper.toOrder(context, node);
                    // toOrder returning null is reported as onError(null), the same as a missing
                    // node.
                    if (order != null) {
                        callback.onResponse(order);
                    } else {
                        callback.onError(null);
                    }
                } else {
                    // Null data or a null d() both end in onError(null), so callers get no message
                    // here.
                    callback.onError(null);
                }
            } else {
                GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) response;
                callback.onError(errorResponse.getError());
            }
            return Unit.INSTANCE;
        });


        return new StorefrontCall(call);
    }

    private int imageSize = 240;

}
