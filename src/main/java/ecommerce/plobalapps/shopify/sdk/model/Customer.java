/*
 * Immutable data for a customer. The outer class links the access token (CustomerName), the
 * default address and address book, and the list of orders, and each Order owns its CartLineItem
 * lines. Fields are final and set only by constructors. Order is Serializable, but Customer,
 * CustomerName and AddressBook are not, so an order can be passed on by itself while the customer
 * as a whole cannot.
 */
package ecommerce.plobalapps.shopify.sdk.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.AddressModel;

/**
 * A signed-in Storefront customer with the access token it was read with, its addresses and its
 * orders.
 */
public class Customer {
    public final String id;
    /**
     * There is no first-name field; lastName and displayName are the only name data kept.
     */
    public final CustomerName customerName;
    public final String email;
    public final String lastName;
    public final String displayName;
    public final AddressModel defaultAddress;
    public final AddressBook addressBook;
    public final List<Order> orders;
    public final String phone;

    public Customer(String id, CustomerName customerName, String email, String lastName, String displayName,
                    AddressModel defaultAddress, AddressBook addressBook, List<Order> orders, String phone) {
        this.id = id;
        this.customerName = customerName;
        this.email = email;
        this.lastName = lastName;
        this.displayName = displayName;
        this.defaultAddress = defaultAddress;
        this.addressBook = addressBook;
        this.orders = orders;
        this.phone = phone;
    }

    /** A customer access token: name is the token, sent back to read the customer. */
    public static class CustomerName {
        public final String name;
        /**
         * expiresAt is a plain String, and nothing here parses it or compares it with the clock.
         */
        public final String expiresAt;

        public CustomerName(String name, String expiresAt) {
            this.name = name;
            this.expiresAt = expiresAt;
        }
    }

    public static class AddressBook {
        /**
         * AddressBook wraps only this list; defaultAddress is held separately on Customer.
         */
        public final List<AddressModel> addresses;

        public AddressBook(List<AddressModel> addresses) {
            this.addresses = addresses;
        }
    }

    /** One order: id is the short id, encodedId the Storefront's own. */
    public static class Order implements Serializable {
        public final String id;
        public final String encodedId;
        /**
         * This is a boxed Integer, so an order without a number is held as null.
         */
        public final Integer orderNumber;
        public final String email;
        public final String name;
        public final String processedAt;
        public final String customerUrl;
        public final String statusUrl;
        public final BigDecimal totalPrice;
        /**
         * Declared as ArrayList rather than List, which gives the Serializable Order a concrete
         * serializable list type.
         */
        public final ArrayList<CartLineItem> lineItems;
        /**
         * Both statuses are plain strings, and nothing here limits them to known values.
         */
        public final String financialStatus;
        public final String fulfillmentStatus;

        public Order(String id, String encodedId, Integer orderNumber, String email, String name, String processedAt,
                     String customerUrl, String statusUrl, BigDecimal totalPrice, ArrayList<CartLineItem> lineItems,
                     String financialStatus, String fulfillmentStatus) {
            this.id = id;
            this.encodedId = encodedId;
            this.orderNumber = orderNumber;
            this.email = email;
            this.name = name;
            this.processedAt = processedAt;
            this.customerUrl = customerUrl;
            this.statusUrl = statusUrl;
            this.totalPrice = totalPrice;
            this.lineItems = lineItems;
            this.financialStatus = financialStatus;
            this.fulfillmentStatus = fulfillmentStatus;
        }
    }
}
