package privaza.android.baselib.model.integrations;

import java.util.ArrayList;

/**
 * One page of a product's reviews: the reviews, the next page number or the end of the list, and
 * the product's review count and average score.
 */
public class DataPassingModel {
    private int pagebumber;
    private ArrayList<ReviewlistModel> reviewlistModels;
    private boolean is_end;
    private int totalreview;
    private int avgreview;

    public int getPagebumber() {
        return pagebumber;
    }

    public void setPagebumber(int pagebumber) {
        this.pagebumber = pagebumber;
    }

    public ArrayList<ReviewlistModel> getReviewlistModels() {
        return reviewlistModels;
    }

    public void setReviewlistModels(ArrayList<ReviewlistModel> reviewlistModels) {
        this.reviewlistModels = reviewlistModels;
    }

    public boolean getIs_end() {
        return is_end;
    }

    public void setIs_end(boolean is_end) {
        this.is_end = is_end;
    }

    public int getTotalreview() {
        return totalreview;
    }

    public void setTotalreview(int totalreview) {
        this.totalreview = totalreview;
    }

    public int getAvgreview() {
        return avgreview;
    }

    public void setAvgreview(int avgreview) {
        this.avgreview = avgreview;
    }
}
