/*
 * Immutable holder for one line. Its final fields are set once in the constructor and read
 * directly, with no getters. Because it is Serializable, the List and ImageInfo values passed in
 * must also be serializable for Java serialization to succeed; HashMap and BigDecimal already are.
 */
package ecommerce.plobalapps.shopify.sdk.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import privaza.android.baselib.model.ImageInfo;

/**
 * One line of a cart, a checkout, an order or a fulfillment.
 */
public class CartLineItem implements Serializable {
    public final String variantId;
    public final String productId;
    public final String title;
    public final String variantTitle;
    public final int quantity;
    /**
     * This reuses Checkout.DiscountAllocation, so changing that class affects lines in carts,
     * checkouts, orders and fulfillments alike.
     */
    public final List<Checkout.DiscountAllocation> discountAllocations;
    public final BigDecimal price;
    public final ImageInfo image;
    public final HashMap<String, String> customAttributes;

    public CartLineItem(String variantId, String productId, String title, String variantTitle, int quantity,
                        List<Checkout.DiscountAllocation> discountAllocations, BigDecimal price, ImageInfo image,
                        HashMap<String, String> customAttributes) {
        this.variantId = variantId;
        this.productId = productId;
        this.title = title;
        this.variantTitle = variantTitle;
        this.quantity = quantity;
        this.discountAllocations = discountAllocations;
        this.price = price;
        this.image = image;
        this.customAttributes = customAttributes;
    }
}
