/*
 * A product variant as a bean of mutable fields. Prices, discount and weight are floats, while
 * quantity and position are ints; primitive fields read 0 or false until set and object fields
 * read null. The three lists are held and returned by reference, not copied.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One variant of a product: prices, stock, options and images.
 */
public class Variant implements Serializable {
    private String variants_Id;
    /**
     * The owning product's id, kept as text; nothing here links it to a ProductModel object.
     */
    private String product_id;
    private String title;
    private String sku;
    private int position;
    /**
     * price, original_price and total_discount are three separately stored values, and none is
     * computed from the others, so setting price leaves total_discount unchanged. As floats they
     * are binary approximations: 19.99f is not exactly 19.99.
     */
    private float price;
    private float original_price;
    private float total_discount;
    /**
     * quantity starts at 0 and quantityCheck at false; the class applies no rule between them.
     */
    private int quantity;
    private boolean quantityCheck;
    /**
     * The weight is a bare number whose unit lives only in weight_unit, so 1.5 with "kg" and 1.5
     * with "lb" compare equal as floats.
     */
    private float weight;
    private String weight_unit;
    private String created_at;
    private ArrayList<ProductOptions> optionList;
    private ArrayList<ImageInfo> imageInfoArrayList;
    private ArrayList<MetaFieldModel> metaFieldModelArrayList;

    public String getVariants_Id() {
        return variants_Id;
    }

    public void setVariants_Id(String variants_Id) {
        this.variants_Id = variants_Id;
    }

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

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(float original_price) {
        this.original_price = original_price;
    }

    public float getTotal_discount() {
        return total_discount;
    }

    public void setTotal_discount(float total_discount) {
        this.total_discount = total_discount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isQuantityCheck() {
        return quantityCheck;
    }

    public void setQuantityCheck(boolean quantityCheck) {
        this.quantityCheck = quantityCheck;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public ArrayList<ProductOptions> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<ProductOptions> optionList) {
        this.optionList = optionList;
    }

    public ArrayList<ImageInfo> getImageInfoArrayList() {
        return imageInfoArrayList;
    }

    public void setImageInfoArrayList(ArrayList<ImageInfo> imageInfoArrayList) {
        this.imageInfoArrayList = imageInfoArrayList;
    }

    public ArrayList<MetaFieldModel> getMetaFieldModelArrayList() {
        return metaFieldModelArrayList;
    }

    public void setMetaFieldModelArrayList(ArrayList<MetaFieldModel> metaFieldModelArrayList) {
        this.metaFieldModelArrayList = metaFieldModelArrayList;
    }
}
