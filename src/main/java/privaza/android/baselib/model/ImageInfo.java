/*
 * One media item of a product or variant, held as mutable text fields. The no-argument constructor
 * leaves all eight null, while the three-argument one fills only imageId, originalSrc and src; id,
 * type, videoUrl and both timestamps stay null until set.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * One image or video of a product or variant.
 */
public class ImageInfo implements Serializable {
    private String id;
    private String imageId;
    private String src;
    private String originalSrc;
    private String type;
    private String videoUrl;
    private String created_at;
    private String updated_at;

    public ImageInfo() {
    }

    /**
     * The argument order is imageId, originalSrc, src, the reverse of the field order for the last
     * two; since all three are Strings, swapping src and originalSrc still compiles.
     */
    public ImageInfo(String imageId, String originalSrc, String src) {
        this.imageId = imageId;
        this.originalSrc = originalSrc;
        this.src = src;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getOriginalSrc() {
        return originalSrc;
    }

    public void setOriginalSrc(String originalSrc) {
        this.originalSrc = originalSrc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The timestamps are kept as the raw text given; no date parsing or checking happens here.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
