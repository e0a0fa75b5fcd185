/*
 * Wraps checkout queries and mutations as RxJava Singles over one GraphClient. Mutations go
 * through RxGraph.rxMutation, take one payload out of the response data, and fail with
 * ShopifyRequestException when that payload's c() user-error list is non-empty, otherwise emitting
 * the payload's b(). Queries go through RxGraph.rxQuery and cast the query root's d() node, and
 * every returned Single subscribes on Schedulers.io().
 */
package ecommerce.plobalapps.shopify.storefront;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.core.RxGraph;
import ecommerce.plobalapps.shopify.mapping.ListMapper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class CheckoutMutations {
    private final GraphClient graphClient;

    public CheckoutMutations(GraphClient graphClient) {
        this.graphClient = (GraphClient) ListMapper.checkNotNull(graphClient, "graphClient == null");
    }

    public Single<A.U> createCheckoutWithQuery(A.ja input, A.ma query) {
        ListMapper.checkNotNull(input, "input == null");
        ListMapper.checkNotNull(query, "query == null");
        return RxGraph.rxMutation(this.graphClient.mutateGraph(A.a(mutation -> mutation.a(input, query))))
                .map(A._d::d)
                .flatMap((A.ka response) -> {
                    // The flatMap turns user errors into a failure: an empty c() list passes the
                    // payload through unchanged, while a list of two entries becomes one
                    // ShopifyRequestException carrying the b() of both, and the final map to b()
                    // is never reached.
                    if (response.c().isEmpty()) {
                        return Single.just(response);
                    }
                    return Single.error(new ShopifyRequestException(ListMapper.mapItems(response.c(), A.db::b)));
                }).map(A.ka::b).subscribeOn(Schedulers.io());
    }

    public Single<A.Je> fetchCheckoutPayment(String paymentId, A.ee query) {
        ListMapper.checkNotBlank(paymentId, "paymentId can't be empty");
        ListMapper.checkNotNull(query, "query == null");
        // The receiver of ::clone is evaluated once when this method runs, but clone() itself is
        // called inside fromCallable on each subscription, so every subscriber gets its own copy
        // of the query call before rxQuery runs it.
        return Single.fromCallable(this.graphClient.queryGraph(Storefront.query(root -> root.a(new ID(paymentId), query)))::clone)
                .flatMap(RxGraph::rxQuery)
                .map(queryRoot -> (A.Je) queryRoot.d())
                .subscribeOn(Schedulers.io());
    }

    public Single<A.U> addLineItems(List<A.Oa> lineItems, String checkoutId, A.Va query) {
        ListMapper.checkNotNull(lineItems, "lineItems == null");
        ListMapper.checkNotNull(query, "query == null");
        ListMapper.checkNotBlank(checkoutId, "checkoutId can't be empty");
        return RxGraph.rxMutation(this.graphClient.mutateGraph(A.a(mutation -> mutation.a(lineItems, new ID(checkoutId), query))))
                .map(A._d::h)
                .flatMap((A.Ta response) -> {
                    if (response.c().isEmpty()) {
                        return Single.just(response);
                    }
                    return Single.error(new ShopifyRequestException(ListMapper.mapItems(response.c(), A.db::b)));
                }).map(A.Ta::b).subscribeOn(Schedulers.io());
    }

    public Single<A.U> fetchCheckout(String checkoutId, A.ee query) {
        ListMapper.checkNotBlank(checkoutId, "checkoutId can't be empty");
        ListMapper.checkNotNull(query, "query == null");
        // Unlike fetchCheckoutPayment, the single query call object is handed straight to rxQuery,
        // with no clone per subscription.
        return RxGraph.rxQuery(this.graphClient.queryGraph(Storefront.query(root -> root.a(new ID(checkoutId), query))))
                .map(queryRoot -> (A.U) queryRoot.d())
                .subscribeOn(Schedulers.io());
    }

    public Single<A.q> fetchCheckoutShipping(String checkoutId, A.Ya query) {
        ListMapper.checkNotBlank(checkoutId, "checkoutId can't be empty");
        ListMapper.checkNotNull(query, "query == null");
        // The caller's A.Ya selection is nested inside an A.ee node selection for the checkout id,
        // and the value emitted is c() of that node after the cast to A.U.
        return Single.fromCallable(this.graphClient.queryGraph(Storefront.query(root -> root.a(new ID(checkoutId), (A.ee) node -> node.a(query))))::clone)
                .flatMap(RxGraph::rxQuery)
                .map(queryRoot -> (A.U) queryRoot.d())
                .map(A.U::c)
                .subscribeOn(Schedulers.io());
    }

    public Single<A.U> updateCheckoutAttributes(String checkoutId, String note, A.cb query) {
        // Only query is checked here; checkoutId and note go straight into the mutation arguments.
        ListMapper.checkNotNull(query, "query == null");
        return RxGraph.rxMutation(this.graphClient.mutateGraph(A.a(mutation -> mutation.a(new ID(checkoutId), note, (A.cb) payload -> {
            // The b() and c() user-error fields are selected before query.a(payload) runs, so the
            // error entries carry them whatever the caller's query adds to the same payload.
            payload.a((A.fb) userErrors -> {
                userErrors.b();
                userErrors.c();
            });
            query.a(payload);
        })))).map(A._d::i)
                .flatMap((A.ab response) -> {
                    if (response.c().isEmpty()) {
                        return Single.just(response);
                    }
                    return Single.error(new ShopifyRequestException(ListMapper.mapItems(response.c(), A.db::b)));
                }).map(A.ab::b).subscribeOn(Schedulers.io());
    }

    public Single<A.U> updateCheckoutEmail(String email, String checkoutId, A.ua query) {
        ListMapper.checkNotNull(query, "query == null");
        // Same pattern as updateCheckoutAttributes: user-error fields first, then the caller's
        // A.ua query on the same payload, with the payload read through A._d::e.
        return RxGraph.rxMutation(this.graphClient.mutateGraph(A.a(mutation -> mutation.a(email, new ID(checkoutId), payload -> {
            payload.a((A.fb) userErrors -> {
                userErrors.b();
                userErrors.c();
            });
            query.a(payload);
        })))).map(A._d::e)
                .flatMap((A.sa response) -> {
                    if (response.c().isEmpty()) {
                        return Single.just(response);
                    }
                    return Single.error(new ShopifyRequestException(ListMapper.mapItems(response.c(), A.db::b)));
                }).map(A.sa::b).subscribeOn(Schedulers.io());
    }

    public Single<A.U> removeLineItems(List<String> ids, String checkoutId, A.Ga query) {
        ListMapper.checkNotNull(query, "query == null");
        // The ids are passed as plain strings, while checkoutId is wrapped in an ID.
        return RxGraph.rxMutation(this.graphClient.mutateGraph(A.a(mutation -> mutation.a(ids, new ID(checkoutId), (A.Ga) payload -> {
            payload.a((A.fb) userErrors -> {
                userErrors.b();
                userErrors.c();
            });
            query.a(payload);
        })))).map(A._d::g)
                .flatMap((A.Ea response) -> {
                    if (response.c().isEmpty()) {
                        return Single.just(response);
                    }
                    return Single.error(new ShopifyRequestException(ListMapper.mapItems(response.c(), A.db::b)));
                }).map(A.Ea::b).subscribeOn(Schedulers.io());
    }

    public Single<A.U> updateLineItemQuantity(String checkoutId, String productVariantId, A.Da query) {
        ListMapper.checkNotNull(query, "query == null");
        // Both arguments are wrapped in ID, the payload is read with A._d::f, and the emitted
        // checkout is its b().
        return RxGraph.rxMutation(this.graphClient.mutateGraph(A.a(mutation -> mutation.a(new ID(checkoutId), new ID(productVariantId), payload -> {
            payload.a((A.fb) userErrors -> {
                userErrors.b();
                userErrors.c();
            });
            query.a(payload);
        })))).map(A._d::f)
                .flatMap((A.Ba response) -> {
                    if (response.c().isEmpty()) {
                        return Single.just(response);
                    }
                    return Single.error(new ShopifyRequestException(ListMapper.mapItems(response.c(), A.db::b)));
                }).map(A.Ba::b).subscribeOn(Schedulers.io());
    }
}
