package ecommerce.plobalapps.shopify.core;

import c.e.a.a.d_2;

import com.shopify.buy3.A;
import com.shopify.buy3.l;
import com.shopify.buy3.v;
import com.shopify.buy3.w;

import ecommerce.plobalapps.shopify.mapping.ListMapper;
import ecommerce.plobalapps.shopify.storefront.ShopifyRequestException;

import io.reactivex.Single;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Storefront calls as singles: each subscription runs the call once and emits its data. An answer
 * with GraphQL errors fails with a ShopifyRequestException holding their messages; a failed call
 * fails with its cause.
 */
public final class RxGraph {
    private RxGraph() {
    }

    public static Single<A.xf> rxQuery(w call) {
        return run(done -> call.a(null, result -> {
            done.accept(result);
            return h.l.a;
        }));
    }

    public static Single<A._d> rxMutation(v call) {
        return run(done -> call.a(null, result -> {
            done.accept(result);
            return h.l.a;
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> Single<T> run(Consumer<Consumer<l>> call) {
        return Single.fromCallable(() -> {
            CompletableFuture<l> result = new CompletableFuture<>();
            call.accept(result::complete);
            return result.get();
        }).flatMap(result -> {
            if (result instanceof l.a_2) {
                return Single.<T>error(((l.a_2) result).a());
            }
            l.b_2 success = (l.b_2) result;
            if (success.a().c()) {
                return Single.<T>error(new ShopifyRequestException(ListMapper.mapItems(success.a().b(), d_2::a)));
            }
            return Single.just((T) success.a().a());
        });
    }
}
