package ecommerce.plobalapps.shopify.api.queries;

import com.shopify.buy3.A;

/**
 * Selects a checkout's available shipping rates the way ShopifyModelMapper.toShippingInfo reads
 * them: whether they are ready, and each rate's handle, price and title.
 */
public class ShopSimpleFragment implements A.ShippingRatesDef {
    @Override
    public void a(A.ShippingRatesDef.Q rates) {
        rates.ready().shippingRates();
    }
}
