/*
 * Fetches a product's images from the Shopify Admin API with basic auth and groups them by variant
 * id for display. readVariantImageConfig decides whether the product takes part and stores the
 * showcase position and skip count in fields. ImagesSubscriber calls it before the request;
 * parseImagesResponse then builds the variant map and passes it to placeShowcaseImages, which
 * reads those fields. Images not tied to a variant are kept under the "showcase" key and spread
 * into every variant's list.
 */
package ecommerce.plobalapps.shopify.network

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import ecommerce.plobalapps.shopify.common.Utility
import ecommerce.plobalapps.shopify.parser.ImageSourceResolver
import io.reactivex.Observable
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.json.JSONObject
import privaza.android.baselib.common.Constants
import privaza.android.baselib.model.ImageInfo
import privaza.android.baselib.model.ProductModel
import java.io.IOException
import java.util.concurrent.TimeUnit

class ShopImageLoader(
    private var context: Context,
    produtcModel: ProductModel,
    private val variantImageAutomator: JSONObject
) {

    /**
     * Product
     */
    private val product = produtcModel

    /**
     * Utility reference.
     */
    private val utility = Utility.getInstance(context)

    /**
     * Preference for Showcase images render position
     */
    private var showcasePosition: String = "at_end"

    /**
     * Prefernce for total Showcase images to skip from starting position
     */
    private var showcaseImagesToSkip = 0

    companion object {

        private const val TAG = "ShopHandler"
    }

    /**
     * Read rules from configurations and verify whether current product
     * is allowed for variant image scan.
     */
    internal fun readVariantImageConfig():Boolean {
        // Without a variant_image_automator_config object, or when reading it throws, the product
        // is allowed and the showcase defaults stay in place. If an exception comes after a
        // setting was read, that value is kept.
        try {
            if (variantImageAutomator != null && !variantImageAutomator.isNull("variant_image_automator_config")) {
                val settings = variantImageAutomator.getJSONObject("variant_image_automator_config")
                if (!settings.isNull("limit_on_product")) {
                    // Tags are tested with a plain substring check on the whole tags string.
                    // include_selected needs "via_enabled" somewhere in the tags, exclude_selected
                    // rejects tags containing "via_disabled", and any other value applies no tag
                    // rule.
                    when (settings.getString("limit_on_product")) {
                        "include_selected" -> {
                            if (TextUtils.isEmpty(product.tags) || !product.tags!!.contains("via_enabled")) {
                                return false
                            }
                        }
                        "exclude_selected" -> {
                            if (!TextUtils.isEmpty(product.tags) && product.tags!!.contains("via_disabled")) {
                                return false
                            }
                        }
                    }
                }
                // These settings are read only for allowed products; a rejected product returns
                // before reaching them and keeps the earlier values.
                if (!settings.isNull("showcase_image_position")) {
                    showcasePosition = settings.getString("showcase_image_position")
                }
                if (!settings.isNull("showcase_images_to_skip")) {
                    showcaseImagesToSkip = settings.getInt("showcase_images_to_skip")
                }
                return true
            }
        } catch (ex: Exception) {
            // Malformed configuration is ignored
        }
        return true
    }

    /**
     * Fetch product images from Shopify admin Api.
     */
    fun fetchProductImages(): Observable<HashMap<String, ArrayList<ImageInfo>>> {
        val client_info = Constants.clientBasicInfo
        var endpoint = "https://${client_info.getMyshopify_domain()}/admin/api/2021-10/products/<product_id>/images.json"
        if (endpoint.contains("<product_id>")) {
            // The placeholder is replaced with the product id; a null product_id throws here,
            // before any Observable exists.
            endpoint = endpoint.replace("<product_id>", product.product_id!!)
        }
        // Each call gets a fresh client with one-minute timeouts.
        val client = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .authenticator(BasicAuthenticator())
            .build()
        // The credentials are app_api_key and app_token joined by a colon and Base64-encoded with
        // NO_WRAP, so the header has no line break.
        val builder = Request.Builder()
            .url(endpoint)
            .addHeader("Authorization", "Basic " + Base64.encodeToString((utility.app_api_key+":"+utility.app_token).toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
            .get()
            .build()
        return Observable.create(ImagesSubscriber(this, client, builder))
    }

    /**
     * Parse images json response and construct single map set of all the
     * variant images.
     */
    fun parseImagesResponse(dataResponse: String): HashMap<String, ArrayList<ImageInfo>>? {
        try {
            // Returns null for an empty body, a missing or empty images array, or any parse
            // exception, so the subscriber reports an error in each of these cases.
            if (TextUtils.isEmpty(dataResponse)) {
                return null
            }
            val responseJson = JSONObject(dataResponse)
            val sortedImages = HashMap<String, ArrayList<ImageInfo>>()
            if (!responseJson.isNull("images")) {
                val images = responseJson.getJSONArray("images")
                val sourceResolver = ImageSourceResolver(context)
                if (images.length() > 0) {
                    val imagesArrayList: ArrayList<ImageInfo> = ArrayList()
                    var allvariants = "showcase"
                    for (i in 0 until images.length()) {
                        val imageObj = images.getJSONObject(i)
                        // Images without own variant ids belong to the variants of the last
                        // variant image, or to showcase before any variant image
                        var variantIds = allvariants
                        // The ids are joined into one comma-separated key string, which also
                        // becomes the inherited value for the images that follow; an empty
                        // variant_ids array leaves the inherited value as it is. Example: images A
                        // (no ids), B (ids 1,2), C (no ids) and D (id 3) give showcase=[A],
                        // 1=[B,C], 2=[B,C], 3=[D].
                        if (!imageObj.isNull("variant_ids")) {
                            val ids = imageObj.getJSONArray("variant_ids")
                            for (index in 0 until ids.length()) {
                                if (index == 0) {
                                    variantIds = ""
                                }
                                variantIds += ids.getString(index)
                                if (index!=ids.length()-1) {
                                    variantIds += ","
                                }
                            }
                        }
                        val variants = variantIds.split(",")
                        // Append this image info to each respective variant id list under sortedImages
                        for (varId in variants) {
                            if (sortedImages.containsKey(varId)) {
                                val imgs = sortedImages.get(varId)!!
                                val res = sourceResolver.resolve(imageObj)
                                if (res != null) imgs.add(res)
                            } else {
                                val imgs: ArrayList<ImageInfo> = ArrayList()
                                val imageObjResolved = sourceResolver.resolve(imageObj)
                                if (imageObjResolved != null) imgs.add(imageObjResolved)
                                sortedImages.put(varId, imgs)
                            }
                        }
                        if (allvariants!=variantIds) {
                            allvariants = variantIds
                        }
                    }
                }
                // Showcase images are placed only when showcasePosition is non-empty, and the
                // showcase key stays in the returned map either way.
                if (sortedImages.isNotEmpty()) {
                    if (!TextUtils.isEmpty(showcasePosition)) {
                        placeShowcaseImages(sortedImages)
                    }
                    return sortedImages
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Arrange the showcaseimages as per configuration preferences.
     * Possible cases are,
     *  1. Position: at_end --> End of every variant images
     *  2. Any other position --> Start of every variant images
     *
     * @param sortedImages  HashMap of ImageInfo sorted as per variant id.
     */
    fun placeShowcaseImages(sortedImages: HashMap<String, ArrayList<ImageInfo>>): HashMap<String, ArrayList<ImageInfo>> {
        // The map is changed in place and also returned. The first showcaseImagesToSkip images are
        // removed from the stored showcase list itself; the rest are then appended to, or inserted
        // before, every other key's list. Example: showcase [S1,S2,S3], skip 1 and variant 1 [B]
        // give [B,S2,S3] with at_end and [S2,S3,B] otherwise.
        if (sortedImages.containsKey("showcase")) {
            val showcases = sortedImages.get("showcase")
            if (showcases != null && showcases.size > 0) {
                // Remove showcase images based on preference configuration
                if (showcaseImagesToSkip > 0) {
                    var index = 0
                    // The loop stops early when the skip count exceeds the list size, which leaves
                    // the list empty.
                    while (index < showcaseImagesToSkip && showcases.size > 0) {
                        showcases.removeAt(0)
                        index += 1
                    }
                }

                for ((key,value) in sortedImages) {
                    if (key == "showcase") continue

                    if (showcasePosition == "at_end") {
                        // The same ImageInfo objects are shared by every variant list they are
                        // added to.
                        value?.addAll(showcases)
                    } else {
                        value?.addAll(0, showcases)
                    }
                }
            }
        }
        return sortedImages
    }

    /**
     * Authentication implementation
     */
    inner class BasicAuthenticator : Authenticator {

        /**
         * OkHttp calls this after a 401 and retries with the returned request, while null ends the
         * attempt with that 401. fetchProductImages already sends the same header, so the
         * comparison normally matches, no retry happens and ImagesSubscriber sees a failed
         * response.
         */
        @Throws(IOException::class)
        override fun authenticate(route: Route, response: Response): Request? {
            val credential = "Basic " + Base64.encodeToString((utility.app_api_key+":"+utility.app_token).toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            return if (credential == response.request().header("Authorization")) {
                null // If we already failed with these credentials, don't retry.
            } else response.request().newBuilder().header("Authorization", credential).build()
        }
    }
}
