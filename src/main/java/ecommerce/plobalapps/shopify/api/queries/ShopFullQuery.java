package ecommerce.plobalapps.shopify.api.queries;

import com.shopify.buy3.A;

/**
 * Selects a checkout the way ShopifyModelMapper.toCheckout reads it: its fields, gift cards,
 * shipping rates (as ShopSimpleFragment selects them), lines with their variants, order, shipping
 * address and line, discounts and prices.
 */
public class ShopFullQuery implements A.Ya {
    @Override
    public void a(A.Ya checkout) {
        checkout.appliedGiftCards().a(new ShopSimpleFragment());
        checkout.currencyCode().customAttributes().id()
                .lineItems(250, variant -> variant.id().image(image -> image.b().c().a(source -> { }))
                        .priceV2().product(product -> product.id()).title())
                .order().paymentDueV2().ready().requiresShipping()
                .shippingAddress(address -> address.address1().address2().city().company().country().firstName().id()
                        .lastName().name().phone().province())
                .shippingDiscountAllocations().shippingLine().subtotalPriceV2().taxesIncluded().totalPriceV2()
                .totalTaxV2().webUrl();
    }
}
