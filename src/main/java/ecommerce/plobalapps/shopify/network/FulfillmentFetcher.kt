/*
 * Posts an order id together with caller-supplied JSON to a remote fulfillment script and turns
 * the JSON reply into Fulfillment models. fetchFulfillments only builds the request and an OkHttp
 * client and wraps them in a cold Observable. No network work happens until subscription, when
 * FulfillmentSubscriber runs the call and hands the body back to parseFulfillments. Every parse
 * failure collapses into a null result, which the subscriber reports as an error.
 */
package ecommerce.plobalapps.shopify.network

import android.content.Context
import android.text.TextUtils
import ecommerce.plobalapps.shopify.common.Utility
import ecommerce.plobalapps.shopify.sdk.model.CartLineItem
import ecommerce.plobalapps.shopify.models.order.Fulfillment
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import privaza.android.baselib.common.Constants
import privaza.android.baselib.model.ClientBasicInfo
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class FulfillmentFetcher(
    private var context: Context?
) {

    private val utility = Utility.getInstance(context)

    companion object

    /**
     * Fetch fulfillments for a given order from the fulfillment script.
     *
     * @param orderID   order id
     * @param jsonData  json data sent to the script along with the order id
     */
    fun fetchFulfillments(orderID: String, jsonData: JSONObject): Observable<ArrayList<Fulfillment>> {
        val client_info: ClientBasicInfo = Constants.clientBasicInfo
        // The shop domain is sent twice: as the store query parameter here and as the
        // x-plobal-shop-url header below.
        val url = "https://fulfillment.shop-tools.example/Endpoints/read-fulfillment?store=${client_info.myshopify_domain}"
        val json_data = JSONObject()
        // order_id is written into the caller's own jsonData object, so the body sent is
        // {"json_data": {...caller fields, "order_id": orderID}}, and any order_id the caller
        // already set is overwritten.
        jsonData.put("order_id", orderID)
        json_data.put("json_data", jsonData)
        val JSON = MediaType.parse("application/json; charset=utf-8")

        val builder: Request.Builder = Request.Builder()
            .addHeader("x-plobal-shop-url",Constants.clientBasicInfo.getMyshopify_domain())

        val body = RequestBody.create(JSON, json_data.toString())
        builder.url(url)
            .method("POST", body)

        // Each call builds a new client with two-minute connect, write and read timeouts. The
        // request itself is built from builder only when the subscriber runs.
        val client = OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .build()

        return Observable.create(FulfillmentSubscriber(this, client, builder))
    }

    /**
     * Parse the script response into a list of [Fulfillment] models.
     */
    fun parseFulfillments(data: String?): ArrayList<Fulfillment>? {
        // Returns null when data is null or empty, when there is no fulfillments key, or when any
        // entry fails to parse, because one exception abandons the whole list; an empty
        // fulfillments array gives an empty list instead.
        try {
            if (!TextUtils.isEmpty(data)) {
                val jsonData = JSONObject(data)
                if (jsonData.has("fulfillments")) {
                    val fulfillmentArray = ArrayList<Fulfillment>()
                    val fulfillments = jsonData.getJSONArray("fulfillments")
                    for (i in 0 until fulfillments.length()) {
                        val fulfillObj = fulfillments.getJSONObject(i)
                        // Skip entries reported as failed by the script
                        if (fulfillObj.has("status") && fulfillObj.getString("status") != "success") {
                            continue
                        }
                        // Entries with no status key are kept, and missing tracking fields become
                        // empty strings.
                        val trackingNo = if (fulfillObj.has("tracking_number")) fulfillObj.getString("tracking_number") else ""
                        val trackingUrl = if (fulfillObj.has("tracking_url")) fulfillObj.getString("tracking_url") else ""
                        val trackingComp = if (fulfillObj.has("tracking_company")) fulfillObj.getString("tracking_company") else ""
                        val items = ArrayList<CartLineItem>()
                        if (fulfillObj.has("line_items")) {
                            val itemsArray = fulfillObj.getJSONArray("line_items")
                            for (j in 0 until itemsArray.length()) {
                                val itemObj = itemsArray.getJSONObject(j)
                                val variantId = if (itemObj.has("variant_id")) itemObj.getString("variant_id") else ""
                                val title = if (itemObj.has("title")) itemObj.getString("title") else ""
                                val productId = if (itemObj.has("product_id")) itemObj.getString("product_id") else ""
                                val variantTitle = if (itemObj.has("variant_title")) itemObj.getString("variant_title") else ""
                                val quantity = if (itemObj.has("quantity")) itemObj.getInt("quantity") else 1
                                // A missing quantity counts as 1, and price holds the line total,
                                // the unit price times quantity: "12.50" with quantity 3 gives
                                // 37.50. With no price the total is zero whatever the quantity.
                                val price = if (itemObj.has("price")) BigDecimal(itemObj.getString("price")).multiply(BigDecimal(quantity)) else BigDecimal.ZERO
                                val item = CartLineItem(variantId,
                                        productId, title,
                                        variantTitle, quantity,
                                        null, price, null, null)
                                items.add(item)
                            }
                        }
                        val item = Fulfillment(trackingComp, trackingNo, trackingUrl, items)
                        fulfillmentArray.add(item)
                    }
                    return fulfillmentArray
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }
}
