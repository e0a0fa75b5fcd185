package ecommerce.plobalapps.shopify.api.queries;

import com.shopify.buy3.A;

/**
 * Selects a customer the way ShopifyModelMapper.toCustomer reads it: the default address and
 * address book (as ProductFragment selects them), the fields, and the orders (without images).
 */
public class ProductsRootQuery implements A.hc {
    @Override
    public void a(A.hc.Q customer) {
        customer.addresses(250, new ProductFragment()).defaultAddress(new ProductFragment()).displayName().email().id()
                .lastName().phone().a(orders -> orders.a(250), new CollectionsQuery(null));
    }
}
