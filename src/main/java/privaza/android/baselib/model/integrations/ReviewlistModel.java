/*
 * One listed review as public final fields set once by the constructor, so it is read directly and
 * never changed after creation.
 */
package privaza.android.baselib.model.integrations;

/**
 * One review of a product as the reviews service lists it.
 */
public class ReviewlistModel {
    public final String id;
    public final int score;
    public final int votesUp;
    public final int votesDown;
    public final String content;
    public final String title;
    public final String createdAt;
    public final String productId;
    public final String displayName;

    /**
     * The order is id, score, votesUp, votesDown, then content before title; swapping any two of
     * the ints or of the Strings compiles silently.
     */
    public ReviewlistModel(String id, int score, int votesUp, int votesDown, String content, String title,
                           String createdAt, String productId, String displayName) {
        this.id = id;
        this.score = score;
        this.votesUp = votesUp;
        this.votesDown = votesDown;
        this.content = content;
        this.title = title;
        this.createdAt = createdAt;
        this.productId = productId;
        this.displayName = displayName;
    }
}
