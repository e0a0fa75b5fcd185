package ecommerce.plobalapps.shopify.sdk.model;

/**
 * A checkout's payment as the Storefront reports it: whether it is ready, the key it was made
 * with, when the checkout completed and why it failed.
 */
public class CheckoutCompletionResult {
    public final String id;
    public final String nextActionUrl;
    public final Boolean ready;
    public final String idempotencyKey;
    public final String completedAt;
    public final String errorMessage;

    public CheckoutCompletionResult(String id, String nextActionUrl, Boolean ready, String idempotencyKey,
                                    String completedAt, String errorMessage) {
        this.id = id;
        this.nextActionUrl = nextActionUrl;
        this.ready = ready;
        this.idempotencyKey = idempotencyKey;
        this.completedAt = completedAt;
        this.errorMessage = errorMessage;
    }
}
