package com.shopify.buy3.pay;

/**
 * Stand-in for the Storefront SDK's shrunk card brand (payment package): the brands a shop
 * accepts, read from the names the Storefront answers.
 */
public enum a_2 {
    VISA, MASTERCARD, DISCOVER, AMERICAN_EXPRESS, DINERS_CLUB, JCB, UNKNOWN;

    /** The brand of that name, or UNKNOWN. */
    public static a_2 a(String name) {
        for (a_2 brand : values()) {
            if (brand.name().equals(name)) {
                return brand;
            }
        }
        return UNKNOWN;
    }
}
