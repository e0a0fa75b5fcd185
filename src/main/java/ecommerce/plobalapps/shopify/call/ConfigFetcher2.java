/*
 * Queries the storefront with the name of a Customer.CustomerName value and a nested A.hc
 * collections selection, filtered by fixed settings and an optional search string, using
 * CollectionsQuery with an image query from ImageQueryGenerator. The reply's node becomes a
 * ConfigModel: object1 holds what ShopifyModelMapper.toOrders makes of node.h(), and object2 and
 * object3 are read from that same connection. Results and errors go to a ResponseCallback on the
 * dispatcher's callback executor, and the enqueued call is returned wrapped in a StorefrontCall.
 */
package ecommerce.plobalapps.shopify.call;

import android.content.Context;
import android.text.TextUtils;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.api.queries.CollectionsQuery;
import ecommerce.plobalapps.shopify.sdk.model.Customer;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;
import ecommerce.plobalapps.shopify.common.ImageQueryGenerator;

import java.util.List;

import privaza.android.baselib.model.ConfigModel;

import kotlin.Unit;

public final class ConfigFetcher2 {
  private final GraphClient graphClient;
    private final ShopifyService dispatcher;
    private Context context;
    private Customer.CustomerName sortOption;


    public ConfigFetcher2(Context context, ShopifyService dispatcher, GraphClient graphClient) {
        this.dispatcher = dispatcher;
        this.graphClient = graphClient;
        this.context=context;
    }

    public CallbackMarker fetchConfig( Customer.CustomerName sort, String collSearchString, final ResponseCallback<ConfigModel> callback) {
        this.sortOption = sort;
        QueryGraphCall call = graphClient.queryGraph(
                Storefront.query(rootQueryCall -> rootQueryCall.a(sort.name,(A.hc) collectionsCall ->
                        collectionsCall.a(filters -> {
                            // The filter block sets a(10), a(true) and b(...); only b() depends on
                            // the method's arguments.
                            filters.a(10);
                            filters.a(true);
                            // A null or empty collSearchString is sent as null, so both build the
                            // same query as having no search at all.
                            filters.b(TextUtils.isEmpty(collSearchString)?null:collSearchString);
                        },new CollectionsQuery(ImageQueryGenerator.INSTANCE.getImageQuery(context,"",-1))))));

        call.enqueue(dispatcher.getCallbackExecutor(), response -> {
            if (response instanceof  GraphCallResult.Success) {
                GraphCallResult.Success successResponse = (GraphCallResult.Success) response;
                if (!successResponse.getResponse().getHasErrors()) {
                    Storefront.QueryRoot query = (Storefront.QueryRoot) successResponse.getResponse().getData();
                    A.Bb node = query.c();
                    if (node != null) {
                        ConfigModel configModel=new ConfigModel();
                        // toOrders receives node.h() as returned, before the null check below,
                        // which guards only object2 and object3.
                        configModel.object1 = ShopifyModelMapper.toOrders(context,node.h());

                        A.ie connection=node.h();
                        if(connection!=null){
                            // object2 takes b() from the last element of connection.b(), cast to
                            // A.le. With a null or empty list it is not assigned. Without a
                            // connection, object2 and object3 are not assigned.
                            if(connection.b()!=null&&connection.b().size()>0){
                             // Example: with three elements, size()-1 is 2, so the third element's
                             // b() is stored.
                             configModel.object2 = ((A.le) connection.b().get(connection.b().size()-1)).b();
                            }
                            configModel.object3 = connection.c().b();
                        }

                        callback.onResponse(configModel);

                    } else {
                        // A reply without a node reaches onError with an empty-message Throwable,
                        // distinct from onError(null) on the error-flag path.
                        callback.onError(new Throwable(""));

                    }

                } else {
                    List<Error> userErrors= successResponse.getResponse().getErrors();

                    // First top-level message only; an error flag with no listed errors yields
                    // onError(null).
                    if (userErrors != null && userErrors.size() > 0) {
                        callback.onError(new Throwable(userErrors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) response;
                // Failure results pass getError() on unchanged.
                callback.onError(errorResponse.getError());
            }
            return Unit.INSTANCE;
        });

        // Calls of type QueryGraphCall are wrapped in StorefrontCall, while the MutationGraphCall
        // calls in the other fetchers use SubscriptionCall.
        return new StorefrontCall(call);
    }

}
