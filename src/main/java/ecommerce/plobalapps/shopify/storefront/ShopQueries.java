/*
 * Fetches one shop-level result from the Storefront query root as an RxJava Single that runs on
 * the io scheduler.
 */
package ecommerce.plobalapps.shopify.storefront;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.core.RxGraph;
import ecommerce.plobalapps.shopify.mapping.ListMapper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class ShopQueries {
    private final GraphClient graphClient;

    public ShopQueries(GraphClient graphClient) {
        this.graphClient = (GraphClient) ListMapper.checkNotNull(graphClient, "graphClient == null");
    }

    /**
     * query must be non-null; the emitted value is what Storefront.QueryRoot::j returns from the query root.
     */
    public Single<A.ag> fetchShop(A.dg query) {
        ListMapper.checkNotNull(query, "query == null");
        // Each fetchShop call builds a new query call from graphClient.queryGraph, so two
        // invocations yield two independent Singles.
        return RxGraph.rxQuery(this.graphClient.queryGraph(Storefront.query(root -> root.a(query)))).map(Storefront.QueryRoot::j).subscribeOn(Schedulers.io());
    }
}
