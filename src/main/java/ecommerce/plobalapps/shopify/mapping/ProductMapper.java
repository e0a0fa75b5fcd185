/*
 * Converts storefront query results into the app's ProductModel, MetaFieldModel and ConfigModel
 * objects, and turns a ProductModel back into a JSONObject. One shared instance holds the
 * application context, a source-screen string and an availability flag. toProductModels and
 * toProductModelsFromProducts pass the string and flag to ShopifyModelMapper for every product, so
 * callers set them first through the setters; the loaders do this while holding a lock on the
 * instance. The list methods return null for null or empty input and whenever an exception is
 * thrown. toConfigModel packs one page of search results with its cursor, and toJson writes fixed
 * keys that other code reads back.
 */
package ecommerce.plobalapps.shopify.mapping;

import android.content.Context;

import com.google.gson.Gson;
import com.shopify.buy3.A;

import ecommerce.plobalapps.shopify.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.MetaFieldModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

public class ProductMapper {
    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    private static ProductMapper instance = null;
    /**
     * Starts false and sourceScreen starts null; both keep whatever the last caller set, because
     * the instance is shared.
     */
    private boolean filterAvailable;
    private String sourceScreen;

    /**
     * Set only when the instance is first created, so a context passed to later getInstance calls
     * is ignored.
     */
    private static Context appContext;

    private ProductMapper() {

    }

    /**
     * The check and create are not synchronized. The application context is kept rather than the
     * one passed in, so the static field does not hold an activity.
     */
    public static ProductMapper getInstance(Context context) {
        if(instance==null){
            instance = new ProductMapper();
            appContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Each element is cast to A.Se, so an element of another type throws ClassCastException, and
     * the catch turns the whole result into null. Null elements and products that
     * ShopifyModelMapper maps to null are skipped. For example, [p1, null, p2] where p2 maps to
     * null gives a list holding only p1's model.
     */
    public ArrayList<ProductModel> toProductModels(List<A.ce> productList) {
        ArrayList<ProductModel> createdProductList = new ArrayList<>();
        try {
            if (productList!=null && productList.size() > 0) {
                ProductModel cproduct;
                for (int i = 0; i < productList.size(); i++) {
                    if (productList.get(i) != null) {
                        A.Se product = (A.Se) productList.get(i);
                        cproduct = ShopifyModelMapper.toProductModel(appContext,product,sourceScreen,null,filterAvailable);
                        if(cproduct!=null) {
                            createdProductList.add(cproduct);
                        }
                    }
                }
                // Returned even when every element was skipped, so non-empty input can still give
                // an empty list.
                return createdProductList;
            }
        } catch (Exception ex) {
            // The message is read and dropped, and control falls through to return null, so null
            // covers both failure and empty input.
            ex.getMessage();
        }
        return null;

    }


    /**
     * Works like toProductModels, but the elements are already typed as A.Se, so no cast can fail
     * here.
     */
    public ArrayList<ProductModel> toProductModelsFromProducts(List<A.Se> productList) {
            ArrayList<ProductModel> createdProductList = new ArrayList<>();
            try {
                if (productList!=null && productList.size() > 0) {
                    ProductModel cproduct;
                    for (int i = 0; i < productList.size(); i++) {
                        if (productList.get(i) != null) {
                            A.Se product = productList.get(i);
                            cproduct = ShopifyModelMapper.toProductModel(appContext,product,sourceScreen,null,filterAvailable);
                            if(cproduct!=null) {
                                createdProductList.add(cproduct);
                            }
                        }
                    }
                    return createdProductList;
                }
            } catch (Exception ex) {
                ex.getMessage();
            }
            return null;
    }

    /**
     * Builds one ProductModel per variant node. Each model holds that single variant, the parent
     * product's title, availability and handle, and the variant's images. The model's id comes
     * from the variant, not the parent. Unlike the other list methods, it does not read
     * sourceScreen or filterAvailable.
     */
    public ArrayList<ProductModel> toProductModelsWithJson(List<A.ce> productList) {
        try {
            ArrayList<ProductModel> createdProductList = new ArrayList<>();
            // One Gson instance serves the whole list.
            Gson gson = new Gson();
            if(productList!=null) {
                if (productList.size() > 0) {
                    ProductModel cproduct;
                    for (int i = 0; i < productList.size(); i++) {
                        if (productList.get(i) != null) {
                            A.kf variantProduct = (A.kf) productList.get(i);
                            if(variantProduct!=null) {
                                // If h() returns null, the first parent read below throws, and the
                                // catch makes the whole list null.
                                A.Se parentProduct = variantProduct.h();
                                // A variant that fails to map (null) is skipped.
                                Variant variant = ShopifyModelMapper.toVariant(appContext, 0, variantProduct, false);
                                if (variant == null) continue;
                                cproduct = new ProductModel();
                                ArrayList<Variant> variantList = new ArrayList<>();
                                variantList.add(variant);
                                cproduct.setVariantList(variantList);
                                cproduct.setProduct_id(variant.getProduct_id());
                                cproduct.setTitle(parentProduct.o());
                                cproduct.setIsAvailable(parentProduct.b());
                                cproduct.setProductHandle(parentProduct.f());
                                // When m() is null, the literal text "published_at" is stored
                                // instead of a timestamp.
                                cproduct.setPublished_at(parentProduct.m() != null ? parentProduct.m().toString() : "published_at");
                                cproduct.setImageInfoList(variant.getImageInfoArrayList());
                                // The model is serialized before setJsonObject is called, so the
                                // stored JSON does not contain its own JSON field.
                                String json = gson.toJson(cproduct);
                                cproduct.setJsonObject(json);
                                createdProductList.add(cproduct);
                            }
                        }
                    }
                    return createdProductList;
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
        return null;

    }

    /**
     * object1 receives the mapped products, object2 the Boolean has-more flag and object3 the
     * cursor of the last edge, for the caller to request the next page. For example, edges with
     * cursors c1, c2 and c3 give lastCursor c3.
     */
    public ConfigModel toConfigModel(A.Ue searchResult) {
        ConfigModel configModel = new ConfigModel();
        Boolean hasMoreResults = true;
        ArrayList<ProductModel> cproductList = new ArrayList();
        String lastCursor = "";

        if (searchResult != null) {
            for (int i = 0; i < searchResult.b().size(); i++){
                if (searchResult.b().get(i) != null) {
                    A.Se variantNode = searchResult.b().get(i).c();
                    // Search results always use the search source-screen string and pass true for
                    // availability filtering, whatever the shared setters hold.
                    ProductModel mProduct = ShopifyModelMapper.toProductModel(appContext, variantNode,appContext.getString(R.string.source_screen_search),null,true);
                    if(mProduct!=null) {
                        mProduct.setCursor(searchResult.b().get(i).b());
                        cproductList.add(mProduct);
                    }
                    // The last cursor is taken even when that edge's product mapped to null, so
                    // paging continues past filtered items. It stays "" for an empty edge list or
                    // a null final edge.
                    if(i == searchResult.b().size()-1)
                        lastCursor = searchResult.b().get(i).b();
                }
            }
        }
        // A null search result gives an empty page with no more results.
        hasMoreResults = searchResult != null && searchResult.c().b();
        configModel.object1 = cproductList;
        configModel.object2 = hasMoreResults;
        configModel.object3 = lastCursor;
        return configModel;
    }

    /**
     * Read by the next toProductModels or toProductModelsFromProducts call. Set it and the
     * availability flag under the same lock as the mapping call.
     */
    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }

    public void setFilterAvailable(boolean filterAvailable) {
        this.filterAvailable = filterAvailable;
    }


    /**
     * Any exception stops filling the object, and whatever was put so far is returned, so a
     * product with a null variant or option list yields a partial object.
     */
    public JSONObject toJson(ProductModel product) {

            JSONObject productJsonObj = new JSONObject();
        try {

            productJsonObj.put("title", product.getTitle());
            // The same id is written under both "id" and "product_id".
            productJsonObj.put("id", product.getProduct_id());
            productJsonObj.put("product_id", product.getProduct_id());
            productJsonObj.put("vendor", product.getVendor());
            productJsonObj.put("created_at", product.getCreated_at());
            productJsonObj.put("productHandle", product.getProductHandle());
            productJsonObj.put("updated_at", product.getUpdated_at());
            productJsonObj.put("published_at", product.getPublished_at());
            productJsonObj.put("productURL", product.getProductURL());

            productJsonObj.put("tags", product.getTags());
            productJsonObj.put("type", product.getProduct_type());
            if (product.getLinked_collection_ids() != null && product.getLinked_collection_ids().size() > 0) {
                // The list's toString form is flattened to comma-separated values, e.g. [12, 34]
                // becomes "12,34". The key is left out for a null or empty list.
                productJsonObj.put("collection_ids", product.getLinked_collection_ids().toString().replace("[", "").replace("]", "").replace(", ", ","));
            }

            ArrayList<Variant> variantlist = product.getVariantList();
            JSONArray jsonArrayVariant = new JSONArray();
            for (int i = 0; i < variantlist.size(); i++) {
                Variant variant = variantlist.get(i);

                JSONObject jsonObjectVariant = new JSONObject();
                jsonObjectVariant.put("title", variant.getTitle());
                jsonObjectVariant.put("variants_Id", variant.getVariants_Id());
                jsonObjectVariant.put("price", variant.getPrice());

                // An original price below 1 falls back to the current price
                float originalPrice = variant.getOriginal_price();
                if(variant.getOriginal_price()<1)
                    originalPrice = variant.getPrice();
                // Both original keys get the fallback value, while line_price keeps the current
                // price. For example, original 0.5 and price 20 give 20.0 for both original keys.
                jsonObjectVariant.put("original_price", (double)originalPrice);
                jsonObjectVariant.put("original_line_price", (double)originalPrice);
                jsonObjectVariant.put("line_price", variant.getPrice());

                jsonObjectVariant.put("sku", variant.getSku());
                // Stays true unless quantity checking is on and the quantity is below 1. A
                // quantity of 0 with checking off still counts as available.
                boolean availableForQuantity = true;
                if(variant.isQuantityCheck() && variant.getQuantity()<1)
                    availableForQuantity = false;
                jsonObjectVariant.put("availableForSale", availableForQuantity);

                ArrayList<ImageInfo> imageInfoArrayList = variant.getImageInfoArrayList();
                JSONArray jsonImageListArray = new JSONArray();

                // Only the variant's first image is written, with just src and image_id.
                if (imageInfoArrayList != null && imageInfoArrayList.size() > 0) {
                    ImageInfo image = imageInfoArrayList.get(0);
                    JSONObject jsonObjectImage = new JSONObject();
                    jsonObjectImage.put("src", image.getSrc());
                    jsonObjectImage.put("image_id", image.getImageId());
                    jsonImageListArray.put(jsonObjectImage);
                }
                jsonObjectVariant.put("imageInfoArray", jsonImageListArray);

                // Discount percentage from the variant's original and current prices
                float original_price = variant.getOriginal_price();
                float prce = variant.getPrice();
                // Uses the raw original price, not the fallback above. For example, original 50
                // and price 40 give 20.0. The zero guard avoids a division whose infinite or NaN
                // result JSONObject rejects.
                if (original_price != 0) {
                    jsonObjectVariant.put("discounted_price", ((original_price - prce) * 100 / original_price));
                }
                ArrayList<ProductOptions> poptionList = variant.getOptionList();
                JSONArray jarrayPoption = new JSONArray();
                for (int j = 0; j < poptionList.size(); j++) {
                    ProductOptions productOptions = poptionList.get(j);
                    JSONObject jsonObjectPO = new JSONObject();
                    jsonObjectPO.put("position", productOptions.getPosition());
                    jsonObjectPO.put("name", productOptions.getName());
                    jarrayPoption.put(jsonObjectPO);
                }
                jsonObjectVariant.put("optionList", jarrayPoption);
                // Index i keeps the array in the same order as the variant list.
                jsonArrayVariant.put(i, jsonObjectVariant);
            }
            productJsonObj.put("variantList", jsonArrayVariant);

            JSONArray jsArrayImageInfoList = new JSONArray();
            for (int k = 0; k < product.getImageInfoList().size(); k++) {
                JSONObject jsonObjectImageInfo = new JSONObject();
                ImageInfo image = product.getImageInfoList().get(k);
                jsonObjectImageInfo.put("created_at", image.getCreated_at());
                jsonObjectImageInfo.put("updated_at", image.getUpdated_at());
                jsonObjectImageInfo.put("originalSrc", image.getOriginalSrc());
                jsonObjectImageInfo.put("src", image.getSrc());
                jsonObjectImageInfo.put("videoUrl", image.getVideoUrl());
                jsonObjectImageInfo.put("id", image.getId());
                jsonObjectImageInfo.put("imageId", image.getImageId());

                jsArrayImageInfoList.put(jsonObjectImageInfo);
            }
            // The key is left out, rather than written as an empty array, when the product has no
            // images.
            if (jsArrayImageInfoList.length() > 0)
                productJsonObj.put("imageInfoList", jsArrayImageInfoList);

            ArrayList<ProductOptions> optionList = product.getOptionList();
            JSONArray jarrayOption = new JSONArray();
            for (int i = 0; i < optionList.size(); i++) {
                ProductOptions productOptions = optionList.get(i);
                JSONObject jsonObjectOption = new JSONObject();
                jsonObjectOption.put("position", productOptions.getPosition());
                jsonObjectOption.put("name", productOptions.getName());
                jarrayOption.put(jsonObjectOption);
            }
            // Written even when empty, unlike imageInfoList.
            productJsonObj.put("optionList", jarrayOption);

            /************ Image Info Object ***************/

            ImageInfo image = product.getImageInfo();
            JSONObject jsonObjectImageInfo = new JSONObject();
            if (image != null) {
                jsonObjectImageInfo.put("created_at", image.getCreated_at());
                jsonObjectImageInfo.put("updated_at", image.getUpdated_at());
                jsonObjectImageInfo.put("originalSrc", image.getOriginalSrc());
                jsonObjectImageInfo.put("src", image.getSrc());
                jsonObjectImageInfo.put("videoUrl", image.getVideoUrl());
                jsonObjectImageInfo.put("id", image.getId());
                jsonObjectImageInfo.put("imageId", image.getImageId());
                productJsonObj.put("imageInfo", jsonObjectImageInfo);
            }
        } catch (Exception ex) {
        }

            return productJsonObj;

    }


    /**
     * Returns null when the result, its node list or the list's contents are missing. Each node's
     * b(), c() and d() values go into key, namespace and value. There is no catch here, so a null
     * entry throws to the caller.
     */
    public ArrayList<MetaFieldModel> toMetaFields(A.Id metaFieldResult) {
        if(metaFieldResult!=null && metaFieldResult.b() !=null && metaFieldResult.b().size() > 0){
            List<A.Ld> metaNodes = metaFieldResult.b();
            ArrayList<MetaFieldModel> metaFieldsList = new ArrayList<>();
            for (int i = 0; i < metaNodes.size(); i++) {
                A.Hd node = metaNodes.get(i).b();
                MetaFieldModel metaFieldModel = new MetaFieldModel();
                metaFieldModel.key = node.b();
                metaFieldModel.namespace = node.c();
                metaFieldModel.value = node.d();
                metaFieldsList.add(metaFieldModel);
            }
            return metaFieldsList;
        }
        return null;
    }
}
