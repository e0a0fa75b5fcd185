package ecommerce.plobalapps.shopify.api.queries;

import com.shopify.buy3.A;

/**
 * Selects a mailing address the way the customer mapping reads it (AddressModel's fields).
 */
public class ProductFragment implements A.AddressDef {
    @Override
    public void a(A.AddressDef.Q address) {
        address.address1().address2().city().company().country().countryCode().firstName().id().lastName().name()
                .phone().province();
    }
}
