/*
 * Adapts the Storefront SDK's callback-style enqueue into RxJava Singles. rxQuery and rxMutation
 * differ only in call type and result type. Both give run a function that enqueues the call and
 * forwards its result. run then waits for that result and turns a failure, or an answer carrying
 * GraphQL errors, into an error signal.
 */
package ecommerce.plobalapps.shopify.core;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.MutationGraphCall;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.mapping.ListMapper;
import ecommerce.plobalapps.shopify.storefront.ShopifyRequestException;

import io.reactivex.Single;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import kotlin.Unit;

/**
 * Storefront calls as singles: each subscription runs the call once and emits its data. An answer
 * with GraphQL errors fails with a ShopifyRequestException holding their messages; a failed call
 * fails with its cause.
 */
public final class RxGraph {
    private RxGraph() {
    }

    public static Single<Storefront.QueryRoot> rxQuery(QueryGraphCall call) {
        return run(done -> call.enqueue(null, result -> {
            done.accept(result);
            return Unit.INSTANCE;
        }));
    }

    public static Single<A._d> rxMutation(MutationGraphCall call) {
        return run(done -> call.enqueue(null, result -> {
            done.accept(result);
            return Unit.INSTANCE;
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> Single<T> run(Consumer<Consumer<GraphCallResult>> call) {
        // fromCallable defers the enqueue until subscription, so building the Single alone sends
        // nothing.
        return Single.fromCallable(() -> {
            CompletableFuture<GraphCallResult> result = new CompletableFuture<>();
            call.accept(result::complete);
            // get() blocks the subscribing thread until the callback completes the future, and it
            // waits indefinitely if the callback never fires.
            return result.get();
        }).flatMap(result -> {
            if (result instanceof GraphCallResult.Failure) {
                return Single.<T>error(((GraphCallResult.Failure) result).getError());
            }
            GraphCallResult.Success success = (GraphCallResult.Success) result;
            // When any GraphQL error is present, the data is not emitted even if some came back
            // with it.
            if (success.getResponse().getHasErrors()) {
                return Single.<T>error(new ShopifyRequestException(ListMapper.mapItems(success.getResponse().getErrors(), Error::message)));
            }
            // This cast is unchecked: T is whatever the public method declares, QueryRoot or A._d.
            return Single.just((T) success.getResponse().getData());
        });
    }
}
