/*
 * Builds Storefront product queries and exposes each as an RxJava Single over one GraphClient.
 * Each method wraps its root selection with RxGraph.rxQuery, maps the query root to a single
 * field, and subscribes on Schedulers.io(); the caller supplies the A.if_ or A.vf selection nested
 * inside.
 */
package ecommerce.plobalapps.shopify.storefront;

import android.text.TextUtils;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.core.RxGraph;
import ecommerce.plobalapps.shopify.mapping.ListMapper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class ProductQueries {
    private final GraphClient graphClient;

    public ProductQueries(GraphClient graphClient) {
        this.graphClient = (GraphClient) ListMapper.checkNotNull(graphClient, "graphClient == null");
    }

    public Single<A.Se> fetchProductByHandle(String handle, A.if_ query) {
        // Only handle is checked; query is passed on as given, and the emitted value is the query
        // root's g().
        ListMapper.checkNotNull(handle, "handle == null");
        Storefront.QueryRootQuery productQuery = Storefront.query(root -> root.a(handle, query));
        return RxGraph.rxQuery(this.graphClient.queryGraph(productQuery)).map(queryRoot -> queryRoot.g()).subscribeOn(Schedulers.io());
    }

    public Single<A.Ue> searchProducts(String keyword, String cursor, int first, A.if_ query) {
        ListMapper.checkNotNull(keyword, "keyword == null");
        ListMapper.checkNotNull(query, "query == null");
        // first is boxed into an Integer argument and keyword is passed as the c() argument;
        // TextUtils.isEmpty is true for both null and a zero-length cursor, so either becomes null
        // for b().
        return RxGraph.rxQuery(this.graphClient.queryGraph(Storefront.query(root -> root.a((Storefront.QueryRootQuery.f_2) arguments -> {
            arguments.a(Integer.valueOf(first));
            arguments.c(keyword);
            arguments.b(TextUtils.isEmpty(cursor) ? null : cursor);
        }, (A.We) connection -> {
            // Besides the caller's fields, each edge selects a() and the connection selects a()
            // from its page info, so the emitted i() value carries both alongside the query's
            // fields.
            connection.a((A.He) pageInfo -> pageInfo.a());
            connection.a((A.Ze) edge -> {
                edge.a();
                edge.a(query);
            });
        })))).map(queryRoot -> queryRoot.i()).subscribeOn(Schedulers.io());
    }

    public Single<List<A.ce>> fetchProductsById(List<ID> productIds, A.if_ query) {
        ListMapper.checkNotNull(productIds, "productIds == null");
        ListMapper.checkNotNull(query, "query == null");
        return RxGraph.rxQuery(this.graphClient.queryGraph(Storefront.query(root -> root.a(productIds, (A.ee) node -> node.a(query)))))
                .map(queryRoot -> queryRoot.e()).subscribeOn(Schedulers.io());
    }

    /**
     * A single ID is passed, yet the emitted value is the list returned by the query root's h().
     */
    public Single<List<A.Se>> fetchProductById(ID productIds, A.if_ query) {
        ListMapper.checkNotNull(productIds, "productIds == null");
        ListMapper.checkNotNull(query, "query == null");
        return RxGraph.rxQuery(this.graphClient.queryGraph(Storefront.query(root -> root.a(productIds, query))))
                .map(queryRoot -> queryRoot.h()).subscribeOn(Schedulers.io());
    }

    /**
     * Same shape as fetchProductsById: each id is selected as an A.ee node with the caller's
     * selection, and the node list comes from e().
     */
    public Single<List<A.ce>> fetchVariantsById(List<ID> variantId, A.vf query) {
        ListMapper.checkNotNull(variantId, "variantId == null");
        ListMapper.checkNotNull(query, "query == null");
        return RxGraph.rxQuery(this.graphClient.queryGraph(Storefront.query(root -> root.a(variantId, (A.ee) node -> node.a(query)))))
                .map(queryRoot -> queryRoot.e()).subscribeOn(Schedulers.io());
    }
}
