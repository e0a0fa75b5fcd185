/*
 * Submits a customer review as a JSON POST to the endpoint kept in shared preferences and reports
 * success as a Boolean stream. submitReview builds the payload and request at once, and the call
 * itself runs synchronously when the Observable is subscribed. A successful response must carry an
 * access_token. That token is saved to the same preferences file that ReviewListFetcher reads its
 * token from, so each submission refreshes the token used by later review fetches.
 */
package ecommerce.plobalapps.shopify.reviews

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import privaza.android.baselib.common.AppConfig
import privaza.android.baselib.model.integrations.ReviewWriteModel

class ReviewWriter(private val model: ReviewWriteModel, private val context: Context, private val type: String){
    fun submitReview(): Observable<Boolean> {
        val payload = JSONObject()
        val pref: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // The stored endpoint must be a valid http or https URL, because builder.url below rejects
        // an empty or malformed string by throwing from submitReview itself rather than through
        // the Observable.
        val endPoint = pref.getString(AppConfig.Prefs.endpointKey, "") ?: ""
        val JSON = MediaType.parse("application/json; charset=utf-8")
        // JSONObject.put with a null value removes the key, so any model getter that returns null
        // leaves that field out of the payload.
        try {
            payload.put("domain", AppConfig.clientBasicInfo.myshopify_domain)
            payload.put("sku", model.getSku())
            payload.put("product_title", model.getProduct_title())
            payload.put("product_description", model.getProduct_description())
            payload.put("product_url", model.getProduct_url())
            payload.put("product_image_url", model.getProduct_image_url())
            payload.put("email", model.getEmail())
            payload.put("display_name", model.getDisplay_name())
            payload.put("review_content", model.getReview_content())
            payload.put("review_title", model.getReview_title())
            payload.put("review_score", model.getReview_score())
        } catch (e: Exception) {
            // the review is still sent with the fields added so far
        }
        val builder = Request.Builder()
        builder.addHeader("x-plobal-shop-url", AppConfig.clientBasicInfo.myshopify_domain).addHeader("x-plobal-integration",type)
        val requestBody = RequestBody.create(JSON, payload.toString())
        builder.url(endPoint).method("POST", requestBody);
        val httpClient = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES) // write timeout
                .readTimeout(2, TimeUnit.MINUTES) // read timeout
                .build();

        return Observable.create<Boolean> { s ->
            try {
                val response = FirebasePerfOkHttpClient.execute(httpClient.newCall(builder.build()))
                if (response.isSuccessful()) {
                    val responseBody = response.body().string()
                    val jsonObject = JSONObject(responseBody)
                    // getString throws when access_token is absent, so a 2xx response without a
                    // token reaches onError instead of emitting true.
                    val access_token = jsonObject.getString("access_token")
                    if(access_token != null) {
                        // commit writes synchronously before true is emitted, so subscribers can
                        // rely on the new token already being stored.
                        pref.edit().putString("access_token",access_token).commit()
                    }
                    // Emits true at most once per subscription and never calls onComplete.
                    val result = asBoolean(true)
                    if (result != null) {
                        s.onNext(result)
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
    fun asBoolean(b:Boolean):Boolean? {
        try {
            return b
        }catch (e:Exception) {
            e.printStackTrace()
        }
        return null
    }
}
