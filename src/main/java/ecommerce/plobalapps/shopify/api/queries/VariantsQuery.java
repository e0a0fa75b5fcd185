package ecommerce.plobalapps.shopify.api.queries;

import com.shopify.buy3.A;

/**
 * Selects a payment the way ShopifyModelMapper.toShopInfo reads it: when its checkout completed,
 * its error message, id, idempotency key, next action URL and whether it is ready.
 */
public class VariantsQuery implements A.Le {
    @Override
    public void a(A.Le.Q payment) {
        payment.a(checkout -> checkout.completedAt());
        payment.b().c().d().e().f();
    }
}
