/*
 * A product as a plain bean of mutable fields with matching accessors and no logic: each getter
 * returns what its setter last stored, or null or false for fields never set. Lists and nested
 * objects are stored and returned by reference, so editing a returned list edits the product.
 * Being Serializable, everything it holds must be too, and ImageInfo, MetaFieldModel,
 * ProductOptions and Variant all are.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product as the app shows it; Gson writes it to JSON as it stands.
 */
public class ProductModel implements Serializable {
    /**
     * Gson takes JSON keys from field names by default, so renaming any field here, e.g.
     * product_id or isOutOfStock, changes the keys of the JSON the product is written to.
     */
    private String product_id;
    private String title;
    private String description;
    private String vendor;
    private String product_type;
    private String productHandle;
    private String productURL;
    private String created_at;
    private String updated_at;
    private String published_at;
    private String tags;
    /**
     * The ids and the titles are two separate lists; their lengths and order are whatever the two
     * setters were given, and nothing here pairs them.
     */
    private ArrayList<String> linked_collection_ids;
    private ArrayList<String> linked_collection_title;
    /**
     * A single image held apart from imageInfoList; setting one leaves the other unchanged.
     */
    private ImageInfo imageInfo;
    private ArrayList<ImageInfo> imageInfoList;
    private ArrayList<MetaFieldModel> metaFieldModelArrayList;
    private ArrayList<ProductOptions> optionList;
    private ArrayList<Variant> variantList;
    /**
     * Both flags start false, so a product whose flags were never set reads as not out of stock
     * and also not available.
     */
    private boolean isOutOfStock;
    private boolean isAvailable;
    /**
     * Kept as text, so Gson writes it as one quoted string value and not as a nested JSON object.
     */
    private String jsonObject;
    /**
     * A text token stored and returned unchanged; the model itself never reads it.
     */
    private String cursor;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProductHandle() {
        return productHandle;
    }

    public void setProductHandle(String productHandle) {
        this.productHandle = productHandle;
    }

    public String getProductURL() {
        return productURL;
    }

    public void setProductURL(String productURL) {
        this.productURL = productURL;
    }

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

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public ArrayList<String> getLinked_collection_ids() {
        return linked_collection_ids;
    }

    public void setLinked_collection_ids(ArrayList<String> linked_collection_ids) {
        this.linked_collection_ids = linked_collection_ids;
    }

    public ArrayList<String> getLinked_collection_title() {
        return linked_collection_title;
    }

    public void setLinked_collection_title(ArrayList<String> linked_collection_title) {
        this.linked_collection_title = linked_collection_title;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public ArrayList<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public void setImageInfoList(ArrayList<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    public ArrayList<MetaFieldModel> getMetaFieldModelArrayList() {
        return metaFieldModelArrayList;
    }

    public void setMetaFieldModelArrayList(ArrayList<MetaFieldModel> metaFieldModelArrayList) {
        this.metaFieldModelArrayList = metaFieldModelArrayList;
    }

    public ArrayList<ProductOptions> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<ProductOptions> optionList) {
        this.optionList = optionList;
    }

    /**
     * Returns the stored list itself, so adding a variant to the returned list changes this
     * product.
     */
    public ArrayList<Variant> getVariantList() {
        return variantList;
    }

    public void setVariantList(ArrayList<Variant> variantList) {
        this.variantList = variantList;
    }

    public boolean isOutOfStock() {
        return isOutOfStock;
    }

    /**
     * The flag is stored exactly as given; it is not derived from variantList or from any
     * variant's quantity.
     */
    public void setIsOutOfStock(boolean isOutOfStock) {
        this.isOutOfStock = isOutOfStock;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
