package ecommerce.plobalapps.shopify.models.order;

import java.io.Serializable;
import java.util.ArrayList;

import ecommerce.plobalapps.shopify.sdk.model.CartLineItem;

/**
 * One shipment of an order: its carrier, tracking number and link, and the lines it holds.
 */
public class Fulfillment implements Serializable {
    public final String trackingCompany;
    public final String trackingNumber;
    public final String trackingUrl;
    public final ArrayList<CartLineItem> items;

    public Fulfillment(String trackingCompany, String trackingNumber, String trackingUrl, ArrayList<CartLineItem> items) {
        this.trackingCompany = trackingCompany;
        this.trackingNumber = trackingNumber;
        this.trackingUrl = trackingUrl;
        this.items = items;
    }
}
