/*
 * Plain data types for a checkout. The outer Checkout holds totals, lines and flags, and its
 * nested classes hold shipping rates, the resulting order, the address, gift cards and discounts.
 * All fields are final and set only in constructors. Checkout itself is not Serializable, so it
 * cannot go through Java serialization as a whole. Every nested class except CheckoutAddress
 * declares Serializable directly, so those parts can be passed on alone.
 */
package ecommerce.plobalapps.shopify.sdk.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import privaza.android.baselib.model.AddressModel;

/**
 * A Storefront checkout and its parts.
 */
public class Checkout {
    public final String id;
    /**
     * ready is a primitive boolean, unlike taxesIncluded, so an absent value cannot be told apart
     * from false.
     */
    public final boolean ready;
    public final String webUrl;
    public final String currencyCode;
    public final boolean requiresShipping;
    public final List<CartLineItem> lineItems;
    /**
     * shippingInfo carries a list of TaxLine rates, while shippingLine is a single TaxLine.
     */
    public final ShippingInfo shippingInfo;
    public final TaxLine shippingLine;
    public final BigDecimal totalTax;
    public final BigDecimal subtotalPrice;
    public final BigDecimal totalPrice;
    /**
     * This is a boxed Boolean, so it may be null where the primitive flags cannot.
     */
    public final Boolean taxesIncluded;
    /**
     * paymentDue is kept as a String, not as a BigDecimal like the other amounts, so it needs
     * parsing before any arithmetic.
     */
    public final String paymentDue;
    public final ShippingDetails order;
    public final CheckoutAddress shippingAddress;
    public final List<CheckoutLine> appliedGiftCards;
    public final List<DiscountAllocation> discountAllocations;
    public final HashMap<String, String> customAttributes;

    public Checkout(String id, boolean ready, String webUrl, String currencyCode, boolean requiresShipping,
                    List<CartLineItem> lineItems, ShippingInfo shippingInfo, TaxLine shippingLine, BigDecimal totalTax,
                    BigDecimal subtotalPrice, BigDecimal totalPrice, Boolean taxesIncluded, String paymentDue,
                    ShippingDetails order, CheckoutAddress shippingAddress, List<CheckoutLine> appliedGiftCards,
                    List<DiscountAllocation> discountAllocations, HashMap<String, String> customAttributes) {
        this.id = id;
        this.ready = ready;
        this.webUrl = webUrl;
        this.currencyCode = currencyCode;
        this.requiresShipping = requiresShipping;
        this.lineItems = lineItems;
        this.shippingInfo = shippingInfo;
        this.shippingLine = shippingLine;
        this.totalTax = totalTax;
        this.subtotalPrice = subtotalPrice;
        this.totalPrice = totalPrice;
        this.taxesIncluded = taxesIncluded;
        this.paymentDue = paymentDue;
        this.order = order;
        this.shippingAddress = shippingAddress;
        this.appliedGiftCards = appliedGiftCards;
        this.discountAllocations = discountAllocations;
        this.customAttributes = customAttributes;
    }

    /** A shipping rate: its handle, price and title. */
    public static class TaxLine implements Serializable {
        public final String handle;
        public final BigDecimal price;
        public final String title;

        public TaxLine(String handle, BigDecimal price, String title) {
            this.handle = handle;
            this.price = price;
            this.title = title;
        }
    }

    /** The checkout's shipping rates, once ready. */
    public static class ShippingInfo implements Serializable {
        public final boolean ready;
        public final List<TaxLine> shippingRates;

        public ShippingInfo(boolean ready, List<TaxLine> shippingRates) {
            this.ready = ready;
            this.shippingRates = shippingRates;
        }
    }

    /** The order the checkout became: its number, when it was processed, its name. */
    public static class ShippingDetails implements Serializable {
        public final Integer orderNumber;
        public final String processedAt;
        public final String name;

        /**
         * processedAt is accepted as any object, such as a date-time value, and stored through
         * toString(). A null stays null instead of becoming the text "null".
         */
        public ShippingDetails(Integer orderNumber, Object processedAt, String name) {
            this.orderNumber = orderNumber;
            this.processedAt = processedAt != null ? processedAt.toString() : null;
            this.name = name;
        }
    }

    /** The checkout's shipping address: a mailing address without a country code. */
    public static class CheckoutAddress extends AddressModel {
        /**
         * The arguments reach AddressModel in the order they arrive here, with null appended last.
         * Swapping two String parameters, such as city and country, therefore compiles silently
         * and files the address wrongly.
         */
        public CheckoutAddress(String id, String address1, String address2, String name, String company, String firstName,
                               String lastName, String province, String country, String city, String phone) {
            super(id, address1, address2, name, company, firstName, lastName, province, country, city, phone, null);
        }
    }

    /** A gift card applied to the checkout: its id, last characters, balance and amount used. */
    public static class CheckoutLine implements Serializable {
        public final String id;
        public final String lastCharacters;
        public final BigDecimal balance;
        public final BigDecimal amountUsed;

        /**
         * balance and amountUsed are stored independently, and nothing here relates one to the
         * other.
         */
        public CheckoutLine(String id, String lastCharacters, BigDecimal balance, BigDecimal amountUsed) {
            this.id = id;
            this.lastCharacters = lastCharacters;
            this.balance = balance;
            this.amountUsed = amountUsed;
        }
    }

    /** A discount application: its title. */
    public static class DiscountApplication implements Serializable {
        public final String title;

        public DiscountApplication(String title) {
            this.title = title;
        }
    }

    /** An amount of a discount allotted to a line or a checkout. */
    public static class DiscountAllocation implements Serializable {
        public final String title;
        /**
         * value is a String, not a BigDecimal, so an amount such as "5.00" must be parsed before
         * use in arithmetic.
         */
        public final String value;
        public final List<DiscountApplication> applications;
        /**
         * type is free text, and nothing here restricts it to known kinds.
         */
        public final String type;

        public DiscountAllocation(String title, String value, List<DiscountApplication> applications, String type) {
            this.title = title;
            this.value = value;
            this.applications = applications;
            this.type = type;
        }
    }
}
