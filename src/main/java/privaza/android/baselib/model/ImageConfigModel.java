package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * The app's image settings: the image view type, half the screen width in px, and the alignment.
 */
public class ImageConfigModel implements Serializable {
    private String image_view_type;
    private int half_width_px;
    private String image_alignment_type;

    public String getImage_view_type() {
        return image_view_type;
    }

    public void setImage_view_type(String image_view_type) {
        this.image_view_type = image_view_type;
    }

    public int getHalf_width_px() {
        return half_width_px;
    }

    public void setHalf_width_px(int half_width_px) {
        this.half_width_px = half_width_px;
    }

    public String getImage_alignment_type() {
        return image_alignment_type;
    }

    public void setImage_alignment_type(String image_alignment_type) {
        this.image_alignment_type = image_alignment_type;
    }
}
