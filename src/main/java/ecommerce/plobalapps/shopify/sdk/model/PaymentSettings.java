package ecommerce.plobalapps.shopify.sdk.model;

import com.shopify.buy3.pay.CardBrand;

import java.util.Set;

/**
 * The shop's name and payment settings: the card brands it accepts, its country and the URL card
 * details are vaulted at.
 */
public class PaymentSettings {
    public final String shopName;
    public final Set<CardBrand> acceptedCardBrands;
    public final String countryCode;
    public final String cardVaultUrl;

    public PaymentSettings(String shopName, Set<CardBrand> acceptedCardBrands, String countryCode, String cardVaultUrl) {
        this.shopName = shopName;
        this.acceptedCardBrands = acceptedCardBrands;
        this.countryCode = countryCode;
        this.cardVaultUrl = cardVaultUrl;
    }
}
