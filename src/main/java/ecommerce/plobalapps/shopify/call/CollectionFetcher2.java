package ecommerce.plobalapps.shopify.call;

import android.content.Context;

import c.e.a.a.d_2;

import com.shopify.buy3.A;
import com.shopify.buy3.l;
import com.shopify.buy3.m;
import com.shopify.buy3.w;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ModelResponseCallback;
import ecommerce.plobalapps.shopify.api.queries.ProductsRootQuery;
import ecommerce.plobalapps.shopify.sdk.model.Customer;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

/**
 * Fetches one collection by its reference and maps it into a Customer.
 */
public final class CollectionFetcher2 {
    private final m graphClient;
    private final ShopifyService dispatcher;
    private Context context;
    private A.Cb collectionRef;


    public CollectionFetcher2(Context context, ShopifyService dispatcher, m graphClient) {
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
        w call = graphClient.a(
                A.a((A.zf) rootQueryCall -> rootQueryCall.a(collectionRefObj.b(),new ProductsRootQuery())));

        call.a(dispatcher.getCallbackExecutor(), response -> {
            if (response instanceof  l.b_2) {
                l.b_2 successResponse = (l.b_2) response;
                if (!successResponse.a().c()) {
                    A.xf query = (A.xf) successResponse.a().a();
                    A.Bb node = query.c();
                    if (node != null) {
                        Customer customer= ShopifyModelMapper.toCustomer(context,collectionRefObj,node);

                        callback.onResponse(customer);

                    } else {
                        // Every error path here passes a null model. A null node yields an
                        // empty-message Throwable, while an empty error list yields a null one.
                        callback.onModelError(new Throwable(""),null);

                    }

                } else {
                    List<d_2> userErrors= successResponse.a().b();

                    if (userErrors != null && userErrors.size() > 0) {
                        callback.onModelError(new Throwable(userErrors.get(0).a()),null);
                    } else {
                        callback.onModelError(null,null);
                    }
                }
            } else {
                l.a_2 errorResponse = (l.a_2) response;
                callback.onModelError(errorResponse.a(),null);
            }
            return h.l.a;
        });

        return new StorefrontCall(call);
    }

}
