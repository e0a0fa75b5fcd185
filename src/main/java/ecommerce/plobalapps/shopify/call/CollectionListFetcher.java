package ecommerce.plobalapps.shopify.call;

import android.content.Context;

import c.e.a.a.d_2;

import com.shopify.buy3.A;
import com.shopify.buy3.l;
import com.shopify.buy3.m;
import com.shopify.buy3.w;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.api.queries.ProductsRootQuery;
import ecommerce.plobalapps.shopify.sdk.model.Customer;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

/**
 * Fetches the entries listed under a sort name and maps them into a single Customer.
 */
public final class  CollectionListFetcher {
    private final m graphClient;
    private final ShopifyService dispatcher;
    private Context context;
    private Customer.CustomerName sortOption;


    public CollectionListFetcher(Context context, ShopifyService dispatcher, m graphClient) {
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
        w call = graphClient.a(
                A.a((A.zf) rootQueryCall -> rootQueryCall.a(sort.name,new ProductsRootQuery())));

        call.a(dispatcher.getCallbackExecutor(), response -> {
            if (response instanceof  l.b_2) {
                l.b_2 successResponse = (l.b_2) response;
                if (!successResponse.a().c()) {
                    A.xf query = (A.xf) successResponse.a().a();
                    A.Bb node = query.c();
                    if (node != null) {
                        // Mapping uses this call's sort together with the returned node.
                        Customer customer= ShopifyModelMapper.toCustomerWithName(context,sort,node);

                        callback.onResponse(customer);

                    } else {
                        // A null node is reported as a Throwable with an empty message, not null.
                        callback.onError(new Throwable(""));

                    }

                } else {
                    List<d_2> userErrors= successResponse.a().b();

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

        return new StorefrontCall(call);
    }

}
