/*
 * Runs a multi-index Algolia search for the query text and converts the response into a
 * ConfigModel. Product hits go to object1 with paging details in object2, and collection hits go
 * to object3. search stores the query and page value, builds the Algolia client from the
 * integration's details object, makes one IndexQuery per enabled suggestion section and wraps the
 * asynchronous multi-query call in an Observable. parseResults picks the products and collections
 * results by index name, then applyCollections and applyProductHits fill the model. Whether
 * out-of-stock products are requested and kept depends on the screen source given to the
 * constructor.
 */
package ecommerce.plobalapps.shopify.search;

import android.content.Context;
import android.text.TextUtils;

import com.algolia.search.saas.Client;
import com.algolia.search.saas.CompletionHandler;
import com.algolia.search.saas.IndexQuery;
import com.algolia.search.saas.Query;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.parser.ImageSourceResolver;
import ecommerce.plobalapps.shopify.common.Utility;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.common.AppConfig;
import privaza.android.baselib.common.ErrorReportTask;
import privaza.android.baselib.utils.Logger;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

public class AlgoliaSearchManager {
    private static final String LOG_TAG = "c";
    /**
     * Shared instance created by the first getInstance call and cleared by reset.
     */
    private static AlgoliaSearchManager instance;
    /**
     * Created lazily by initClient from the first details object and then reused, even when later
     * calls pass different credentials.
     */
    private Client client;
    /**
     * Holds the text passed to search, defaulting to "0"; buildIndexQueries parses it as the page
     * number of product queries.
     */
    private String hitsPerPage;
    /**
     * Never changed in this class, so product hits are always applied.
     */
    private boolean resultEnabled = true;
    /**
     * Latest search text, used as the query for every index and echoed back under the keywords
     * key.
     */
    private String query;
    private final Context context;
    private final IntegrationsModel integrations;
    /**
     * Set once in the constructor from the screen source. It drives both the stock filter on
     * product queries and the in-stock check in parseProduct.
     */
    private boolean showOutOfStock;

    public AlgoliaSearchManager(Context context, IntegrationsModel integration, String source) {
        this.context = context;
        this.integrations = integration;
        updateOutOfStockFilter(source);
    }

    /**
     * Returns the existing instance whatever arguments are passed later, so context, integration
     * and source only take effect on the first call or after reset.
     */
    public static synchronized AlgoliaSearchManager getInstance(Context context, IntegrationsModel integration, String source) {
        if (null == instance) {
            instance = new AlgoliaSearchManager(context, integration, source);
        }
        return instance;
    }

    /**
     * Fills object1 with the parsed products and object2 with paging metadata. A missing page,
     * nbPages, nbHits or hits key throws JSONException, as with the empty object used when no
     * products result came back. The exception is caught, so the model keeps no product data.
     */
    private void applyProductHits(JSONObject results, ConfigModel model) {
        JSONObject object = new JSONObject();
        try {
            int page = results.getInt("page");
            int totalPages = results.getInt("nbPages");
            int totalCount = results.getInt("nbHits");
            JSONArray hitsArray = results.getJSONArray("hits");
            object.put(context.getString(R.string.keywords), query);
            object.put("totalItems", totalCount);
            if (resultEnabled) {
                if (hitsArray.length() > 0) {
                    ArrayList<ProductModel> products = new ArrayList<>();
                    for (int j = 0; j < hitsArray.length(); j++) {
                        JSONObject hitsObject = hitsArray.getJSONObject(j);

                        ProductModel prod = parseProduct(hitsObject);
                        if (null != prod) {
                            products.add(prod);
                        }
                    }
                    object.put("REQUEST_STATUS", true);
                    model.object1 = products;
                    // Example: page 0 of nbPages 3 is not the last page, so TAG becomes 1; page 2
                    // is the last, so products_end is true and TAG stays 2.
                    boolean lastPage = page >= totalPages - 1;
                    object.put("products_end", lastPage);
                    object.put("TAG", !lastPage ? page + 1 : page);
                } else {
                    // With no hits, object1 gets no products, but object2 still carries the
                    // keywords, the total count and REQUEST_STATUS false.
                    object.put("REQUEST_STATUS", false);
                }
                model.object2 = object;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one IndexQuery per section whose enabled flag is true. A section that fails to parse
     * is skipped while the others are kept, and a null or empty array gives an empty list.
     */
    private List<IndexQuery> buildIndexQueries(JSONArray array) {
        List<IndexQuery> queries = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj != null && obj.optBoolean("enabled", false)) {
                        String indexName = obj.getString("index_name");
                        Logger.log(LOG_TAG, "indexName >> " + indexName);
                        Query query = new Query(this.query);
                        // Only indexes whose name contains products get paging, the stock filter
                        // and distinct; other indexes run with the plain query text.
                        if (indexName.toLowerCase().contains("products")) {
                            Logger.log(LOG_TAG, "indexName CONTAINS products");
                            // The stored hitsPerPage text is parsed as the page number, and each
                            // page holds 6 hits.
                            query.setPage(Integer.parseInt(hitsPerPage)).setHitsPerPage(6);
                            if (!showOutOfStock) {
                                Logger.log(LOG_TAG, "Do not get out of stock products");
                                query.setFilters("inventory_quantity > 0");
                            }
                            query.setDistinct(1);
                        }
                        queries.add(new IndexQuery(indexName, query));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return queries;
    }

    /**
     * Returns null when the integration has no details object or when the suggestion_section array
     * can't be read. Otherwise it returns an Observable that starts the Algolia request on each
     * subscription, emits at most one ConfigModel and never calls onComplete.
     */
    public Observable<ConfigModel> search(String query, String hitsPerPage) {
        this.query = query;
        this.hitsPerPage = hitsPerPage;
        // A null or empty page value becomes "0", so Algolia's first page is requested.
        if (TextUtils.isEmpty(this.hitsPerPage)) this.hitsPerPage = "0";
        JSONObject object = (JSONObject) integrations.getDetailsObject();
        if (null != object) {
            Observable<ConfigModel> results = null;
            // Runs before the query list is built, so the client exists by the time a subscriber
            // triggers the request.
            initClient(object);
            try {
                List<IndexQuery> queries = buildIndexQueries(object.getJSONArray("suggestion_section"));
                // The NONE strategy makes Algolia run every query in the list rather than stopping
                // once one returns enough hits.
                Client.MultipleQueriesStrategy strategy = Client.MultipleQueriesStrategy.NONE;
                results = Observable.create(emitter -> {
                    try {
                        CompletionHandler listener = (jsonObject, e) -> {
                            // A disposed subscriber gets nothing. Otherwise a null response, or a
                            // null model from parseResults, is reported as an error.
                            if (!emitter.isDisposed()) {
                                if (null != jsonObject) {
                                    Logger.log(LOG_TAG, "request response >>>>> " + jsonObject.toString());
                                    ConfigModel model = parseResults(jsonObject.optJSONArray("results"));
                                    if (null != model) {
                                        emitter.onNext(model);
                                    } else {
                                        emitter.onError(new Throwable("Search result null"));
                                    }
                                } else {
                                    emitter.onError(new Throwable("Search Json result null"));
                                }
                            }
                        };
                        client.multipleQueriesAsync(queries, strategy, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return results;
        } else {
            Logger.log(LOG_TAG, "<<<<<< param object null >>>>> ");
        }
        return null;
    }

    /**
     * Returns null when the hit is out of stock and out-of-stock products are hidden. It also
     * returns null when a required field such as handle, title, id, published_at, created_at or
     * variants_count is missing. inventory_available counts as true when absent.
     */
    private ProductModel parseProduct(JSONObject jsonObject) {
        try {
            ProductModel product = new ProductModel();
            ImageSourceResolver resolver = new ImageSourceResolver(context);
            Gson gson = new Gson();
            boolean isInStock = jsonObject.optBoolean("inventory_available", true);
            if (showOutOfStock || isInStock) {
                if (!jsonObject.isNull("product_image")) {
                    String thumb = jsonObject.getString("product_image");
                    // The resolver's result becomes the display source, while the raw image value
                    // is kept as the original source.
                    if (!TextUtils.isEmpty(thumb)) {
                        ImageInfo info = new ImageInfo();
                        info.setSrc(resolver.resolve(context,thumb));
                        info.setOriginalSrc(jsonObject.getString("product_image"));
                        product.setImageInfo(info);
                    }
                }
                String handle = jsonObject.getString("handle");
                product.setTitle(jsonObject.getString("title"));
                product.setProduct_id(jsonObject.getString("id"));
                product.setPublished_at(jsonObject.getString("published_at"));
                product.setProductHandle(handle);
                product.setIsOutOfStock(!isInStock);
                try {
                    JSONArray array = jsonObject.getJSONArray("tags");
                    if (array.length() > 0) {
                        // Tags are joined with a comma after each one, so [a, b] becomes "a,b,". A
                        // missing or non-array tags field leaves tags unset without dropping the
                        // product.
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < array.length(); i++) {
                            builder.append(array.get(i));
                            builder.append(",");
                        }
                        product.setTags(builder.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The product is serialised here, before the URL and variant list are set, so
                // those are not part of this JSON.
                product.setJsonObject(gson.toJson(product));
                product.setProductURL("https://" + Utility.getInstance(context).getShop_url() + "/products/" + handle);
                // Each hit gets one variant that reuses the product id as its own id, with the
                // hit's price, its compare-at price and variants_count as quantity.
                Variant variant = new Variant();
                variant.setVariants_Id(jsonObject.getString("id"));
                variant.setProduct_id(jsonObject.getString("id"));
                variant.setTitle(jsonObject.getString("title"));
                double price = getDoubleValue(jsonObject, "price");
                variant.setPrice((float) price);
                variant.setCreated_at(jsonObject.getString("created_at"));
                double compare_at_price = getDoubleValue(jsonObject, "compare_at_price");
                variant.setOriginal_price((float) compare_at_price);
                if (compare_at_price != 0) {
                    // The discount is a percentage of the compare-at price: compare_at_price 50
                    // and price 40 give (50 - 40) * 100 / 50 = 20. A zero compare-at price leaves
                    // it unset, which avoids dividing by zero.
                    variant.setTotal_discount((float) ((compare_at_price - price) * 100 / compare_at_price));
                }
                variant.setQuantity(jsonObject.getInt("variants_count"));
                ArrayList<Variant> variants = new ArrayList<>();
                variants.add(variant);
                product.setVariantList(variants);
                return product;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the last result whose index name contains products and the last whose name contains
     * collections. Products is tested first, so a name containing both counts as products. A null
     * array or any other failure is reported through ErrorReportTask and returns null, which
     * search turns into an error.
     */
    public ConfigModel parseResults(JSONArray objectSectionArray) {
        try {
            ConfigModel model = new ConfigModel();

            JSONObject pobj = new JSONObject();
            // Both start as empty objects, so a missing collections or products result still
            // reaches the apply methods as a non-null object.
            JSONObject cobj = new JSONObject();

            if (objectSectionArray.length() > 0) {
                for (int i = 0; i < objectSectionArray.length(); i++) {
                    JSONObject obj = objectSectionArray.getJSONObject(i);
                    String indexName = obj.optString("index", "");
                    if (indexName.toLowerCase().contains("products")) {
                        pobj = objectSectionArray.getJSONObject(i);
                    } else if (indexName.toLowerCase().contains("collections")) {
                        cobj = objectSectionArray.getJSONObject(i);
                    }

                }
            }

            applyCollections(cobj, model);
            applyProductHits(pobj, model);

            return model;
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.config.getApp_id(), "", LOG_TAG).execute();
            return null;
        }
    }

    /**
     * Sets object3 only when the collections result has at least one hit. A missing hits key, as
     * with the empty default object, is caught and leaves object3 unset.
     */
    private void applyCollections(JSONObject cobj, ConfigModel model) {
        if (null != cobj) {
            try {
                JSONArray colHits = cobj.getJSONArray("hits");
                if (colHits.length() > 0) {
                    model.object3 = parseCategories(colHits);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.log(LOG_TAG, "Algolia collection obj  is null");
        }
    }

    /**
     * Accepts only Integer and Double values; a missing key, a string, a Long or a JSON null all
     * give 0.
     */
    private double getDoubleValue(JSONObject jsonObject, String key) {
        try {
            if (jsonObject.has(key)) {
                Object obj = jsonObject.get(key);
                if (obj instanceof Integer) {
                    return (int) obj;
                } else if (obj instanceof Double) {
                    return (double) obj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Matches the screen source, ignoring case, to its out-of-stock setting key from string
     * resources, then reads the flag through Utility. An unmatched or empty source passes an empty
     * key.
     */
    private void updateOutOfStockFilter(String source) {
        String oosKey = "";
        if (!TextUtils.isEmpty(source)) {
            if (source.equalsIgnoreCase(context.getString(R.string.source_screen_home))) {
                oosKey = context.getString(R.string.show_out_of_stock_products_home);
            } else if (source.equalsIgnoreCase(context.getString(R.string.source_screen_search))) {
                oosKey = context.getString(R.string.show_out_of_stock_products_search);
            } else if (source.equalsIgnoreCase(context.getString(R.string.source_screen_plp))) {
                oosKey = context.getString(R.string.show_out_of_stock_products_plp);
            } else if (source.equalsIgnoreCase(context.getString(R.string.source_screen_account))) {
                oosKey = context.getString(R.string.show_out_of_stock_products_account);
            }
        }
        this.showOutOfStock = Utility.getInstance(context).showOutOfStockProducts(oosKey);
    }

    /**
     * Each hit becomes a category with title as its name and objectID as its id. A hit missing
     * either field ends the loop, keeping the categories parsed before it.
     */
    private List<CategoryModel> parseCategories(JSONArray jsonArray) {
        List<CategoryModel> categoryList = new ArrayList<>();
        try {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    CategoryModel category = new CategoryModel();
                    JSONObject object = jsonArray.getJSONObject(i);
                    category.setCategory_name(object.getString("title"));
                    category.setCategory_id(object.getString("objectID"));
                    categoryList.add(category);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryList;
    }

    /**
     * Creates the client only when none exists; a missing app_id or api_key falls back to an empty
     * string.
     */
    public void initClient(JSONObject object) {
        if (null == client) {
            Logger.log(LOG_TAG, "CLIENT NULL create new reference <<<");
            String appId = object.optString("app_id", "");
            String apiKey = object.optString("api_key", "");
            client = new Client(appId, apiKey);
        }
    }

    /**
     * Clears only the shared static instance. This object keeps its client and settings, and the
     * next getInstance call builds a new instance.
     */
    public void reset() {
        if (null != instance) {
            instance = null;
        }
    }
}
