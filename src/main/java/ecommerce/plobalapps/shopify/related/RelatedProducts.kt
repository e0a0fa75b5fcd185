/*
 * Fetches recommended products from a remote GraphQL recommendations API and turns them into
 * ProductModel lists. The constructor reads the source screen from the arguments bundle and sets
 * up the shared Utility and image resolver. fetchRelated builds the query text and request at
 * once, but sends the request only when its Observable is subscribed, and then hands the raw body
 * to parseProducts. parseProducts walks data, recos, the placement named by relatedType and its
 * primary array, making one model per item. It returns null on an empty body or any parse failure,
 * and fetchRelated turns that null into an error.
 */
package ecommerce.plobalapps.shopify.related

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import ecommerce.plobalapps.shopify.R
import ecommerce.plobalapps.shopify.parser.ImageSourceResolver
import ecommerce.plobalapps.shopify.common.Utility
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import privaza.android.baselib.common.AppConfig
import privaza.android.baselib.common.ErrorReportTask
import privaza.android.baselib.model.ImageInfo
import privaza.android.baselib.model.ProductModel
import privaza.android.baselib.model.Variant

/**
 * The context must be non-null when this is constructed, because init dereferences it with !!.
 */
class RelatedProducts(private var context: Context?, private val arguments: Bundle, private val endpoint: String, private val productId: String, private val relatedType: String, private val limit: String){

    private var source_screen: String? = ""
    private val utility: Utility
    private val imageSourceResolver: ImageSourceResolver

    init {
        // A bundle without the source-screen key yields an empty string, but a key that is present
        // and mapped to null still yields null.
        this.source_screen = if(arguments.containsKey(context!!.getString(R.string.tag_analytics_macro_source_screen))) {
            arguments.getString(context!!.getString(R.string.tag_analytics_macro_source_screen))
        } else {
            ""
        }
        // The Utility and the image resolver are both created from the same context, which
        // parseProducts later passes back into resolve.
        utility = Utility.getInstance(context)
        imageSourceResolver = ImageSourceResolver(context)
    }

    /**
     * Builds the request once, so every subscription re-sends the same query; the emitter emits at
     * most one list and never calls onComplete.
     */
    fun fetchRelated(): Observable<ArrayList<ProductModel>> {
        val MEDIA_TYPE = MediaType.parse("application/graphql; charset=utf-8")
        val httpClient = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES) // write timeout
                .readTimeout(2, TimeUnit.MINUTES) // read timeout
                .build()
        val requestBuilder = Request.Builder()
        requestBuilder.addHeader("Authorization",AppConfig.Api.authorization)
                .addHeader("Content-Type", "application/graphql")
        // A blank limit becomes 10 and fills maxProducts in every query template. In the body
        // built next, "toplist" keeps preview false and the hours/sort clause, and "random" turns
        // preview to true and drops that clause. A blank relatedType also takes the random
        // template, with the placeholder field name replaced by an empty string.
        val limit = if(!TextUtils.isEmpty(this.limit)) this.limit else "10"
        // Any type other than "toplist" or "random" is fetched as VIEWED_TOGETHER related products
        var body = RequestBody.create(MEDIA_TYPE,if(!TextUtils.isEmpty(this.relatedType) && !this.relatedType.equals("toplist") && !this.relatedType.equals("random") ) "{\n  recos (preview: true, image: VERSION_7_200_200) {\n    related(relationship: VIEWED_TOGETHER, productIds: [\n        \"product_id_replace\"  \n    ],\n    params: {\n      minProducts: 1\n      maxProducts: product_limit_replace\n    }) {\n      primary {\n        name \n        productId\n    price\n    listPrice\n     imageUrl\n      }\n    }\n  }\n}".replace("product_limit_replace",limit).replace("product_id_replace",this.productId) else (if(!this.relatedType.equals("toplist")) "{\n recos (preview: false, image: VERSION_7_200_200) {\n  random_toplist_replace(hours: 168, sort: BUYS, params: {\n   minProducts: 1\n   maxProducts: product_limit_replace\n  }) {\n   primary {\n    name \n    productId\n    price\n    listPrice\n     imageUrl\n   }\n  }\n }\n}".replace("hours: 168, sort: BUYS,","").replace("false","true") else "{\n recos (preview: false, image: VERSION_7_200_200) {\n  random_toplist_replace(hours: 168, sort: BUYS, params: {\n   minProducts: 1\n   maxProducts: product_limit_replace\n  }) {\n   primary {\n    name \n    productId\n    price\n    listPrice\n     imageUrl\n   }\n  }\n }\n}") .replace("product_limit_replace",limit).replace("random_toplist_replace",this.relatedType));
        // The URL is fixed here and the endpoint constructor argument is not read.
        requestBuilder.url("https://api.nosto.com/v1/graphql").method("POST", body);
        return Observable.create<ArrayList<ProductModel>> { s ->
            try {
                // Runs a blocking call on whichever thread subscribes, so callers must subscribe
                // off the main thread; any thrown exception is passed to onError.
                val response = FirebasePerfOkHttpClient.execute(httpClient.newCall(requestBuilder.build()))
                // A non-2xx status and a null parse result both fail with an empty-message
                // Throwable, so callers cannot tell them apart by message.
                if (response.isSuccessful()) {
                    val responseBody = response.body().string()
                    val products = parseProducts(responseBody)
                    if(products != null) {
                        s.onNext(products)
                    } else {
                        s.onError(Throwable(""))
                    }

                } else {
                    s.onError(Throwable(""))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                s.onError(e)
            }
        }
    }

    /**
     * Returns null when the json is null, empty or malformed, and returns an empty list when data
     * has no recos, recos has no relatedType placement, or that placement has no primary array.
     */
    fun parseProducts(json: String?): ArrayList<ProductModel>? {
        try {
            if(!TextUtils.isEmpty(json)) {
                val products = ArrayList<ProductModel>()
                val jsonObject = JSONObject(json)
                val dataJSONArray = jsonObject.getJSONObject("data")
                if(dataJSONArray.has("recos")) {
                    val recos = dataJSONArray.getJSONObject("recos")
                    // The placement is looked up under the same name that was substituted for the
                    // placeholder in the query, e.g. "toplist" for the toplist query.
                    if(recos.has(this.relatedType)) {
                        val relatedPlacement = recos.getJSONObject(this.relatedType)
                        if (relatedPlacement.has("primary")) {
                            val primaryItems = relatedPlacement.getJSONArray("primary")
                            for (i in 0 until primaryItems.length()) {
                                val product = primaryItems.getJSONObject(i)
                                val productModel = ProductModel()
                                if (product.has("name")) {
                                    val name = product.getString("name")
                                    // Items whose name contains "Mock Product" are dropped before
                                    // any field is copied, while items without a name are kept.
                                    if(name.contains("Mock Product")) {
                                        continue
                                    }
                                }
                                if (product.has("productId")) {
                                    productModel.product_id = product.getString("productId")
                                }
                                if (product.has("name")) {
                                    productModel.title = product.getString("name")
                                }
                                if (product.has("imageUrl")) {
                                    val imageInfo = ImageInfo()
                                    // The size suffix is stripped before resolving, e.g.
                                    // ".../shirt_200x200_crop_center.jpg" becomes ".../shirt.jpg".
                                    val imageURL = product.getString("imageUrl").replace("_200x200_crop_center","")
                                    imageInfo.src = imageSourceResolver.resolve(context,imageURL)
                                    productModel.imageInfo = imageInfo
                                }

                                // A single variant is created only when both prices exist; with
                                // either one missing the model has no variant list.
                                if (product.has("price") && product.has("listPrice")) {
                                    val variants = ArrayList<Variant>()
                                    val variant = Variant()
                                    val listPrice = product.getDouble("listPrice").toFloat()
                                    val price = product.getDouble("price").toFloat()
                                    variant.price = price
                                    variant.original_price = listPrice
                                    variants.add(variant)
                                    if(listPrice != 0.0f) {
                                        // The discount is a percentage of the list price:
                                        // listPrice 50 and price 40 give (10*100)/50 = 20. A zero
                                        // list price leaves total_discount unset, which avoids
                                        // division by zero.
                                        variant.total_discount = ((listPrice - price)*100)/listPrice
                                    }
                                    productModel.variantList = variants
                                }
                                products.add(productModel)
                            }
                        }
                    }
                }
                return products
            }
        } catch (e:Exception) {
            e.printStackTrace()
            // On any exception the partly built list is discarded, the error is reported with the
            // app id, and the function falls through to return null.
            ErrorReportTask(context,e, AppConfig.clientBasicInfo.app_id,"",RelatedProducts::class.java.simpleName).execute()
        }
        return null
    }

    companion object {
        private val TAG = RelatedProducts::class.java.simpleName
    }
}
