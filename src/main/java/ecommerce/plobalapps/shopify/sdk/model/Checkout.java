package ecommerce.plobalapps.shopify.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A Storefront checkout and its parts.
 */
public class Checkout {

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
        public final String value;
        public final List<DiscountApplication> applications;
        public final String type;

        public DiscountAllocation(String title, String value, List<DiscountApplication> applications, String type) {
            this.title = title;
            this.value = value;
            this.applications = applications;
            this.type = type;
        }
    }
}
