/*
 * A review to be sent, kept immutable: the constructor fixes all ten fields, which are read
 * through getters only, so changing any part means building a new instance. No checks are made:
 * the score may be any int, and null or empty strings are stored as given.
 */
package privaza.android.baselib.model.integrations;

/**
 * A review the shopper writes: the product it is about (sku is the product's id), the writer and
 * the review itself.
 */
public class ReviewWriteModel {
    private final String sku;
    private final String product_title;
    private final String product_description;
    private final String product_url;
    private final String product_image_url;
    private final String email;
    private final String display_name;
    private final String review_content;
    private final String review_title;
    /**
     * A plain int with no range check here; a caller passing 0 or 6 has it stored unchanged.
     */
    private final int review_score;

    /**
     * The order is nine Strings and then the int score. Since the Strings cannot be told apart by
     * type, swapped arguments compile silently; for example, review_content comes before
     * review_title.
     */
    public ReviewWriteModel(String sku, String product_title, String product_description, String product_url,
                            String product_image_url, String email, String display_name, String review_content,
                            String review_title, int review_score) {
        this.sku = sku;
        this.product_title = product_title;
        this.product_description = product_description;
        this.product_url = product_url;
        this.product_image_url = product_image_url;
        this.email = email;
        this.display_name = display_name;
        this.review_content = review_content;
        this.review_title = review_title;
        this.review_score = review_score;
    }

    public String getSku() {
        return sku;
    }

    public String getProduct_title() {
        return product_title;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getProduct_url() {
        return product_url;
    }

    public String getProduct_image_url() {
        return product_image_url;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getReview_content() {
        return review_content;
    }

    public String getReview_title() {
        return review_title;
    }

    public int getReview_score() {
        return review_score;
    }
}
