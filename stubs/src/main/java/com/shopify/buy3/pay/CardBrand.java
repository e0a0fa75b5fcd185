package com.shopify.buy3.pay;

/**
 * Stand-in for the Storefront SDK's card brand (payment package): the brands a shop
 * accepts, read from the names the Storefront answers.
 */
public enum CardBrand {
    VISA, MASTERCARD, DISCOVER, AMERICAN_EXPRESS, DINERS_CLUB, JCB, UNKNOWN;

    /** The brand of that name, or UNKNOWN. */
    public static CardBrand fromName(String name) {
        for (CardBrand brand : values()) {
            if (brand.name().equals(name)) {
                return brand;
            }
        }
        return UNKNOWN;
    }
}
