/*
 * Loads one page of product reviews from an endpoint kept in shared preferences and maps the JSON
 * into a DataPassingModel. fetchReviews builds the URL and request up front, then on subscription
 * runs the call synchronously. It parses the reviews array and the bottomline totals from the
 * response object and emits one model. A non-empty page carries the next page number, and an empty
 * page sets is_end, so callers can keep paging until that flag appears.
 */
package ecommerce.plobalapps.shopify.reviews

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.Observable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import privaza.android.baselib.common.AppConfig
import privaza.android.baselib.model.integrations.DataPassingModel
import privaza.android.baselib.model.integrations.ReviewlistModel

/**
 * The page number is fixed per instance, so each page needs a new fetcher.
 */
class ReviewListFetcher(private val productId: String, private val page: Int, private val perPage: Int, private val context: Context, private val type: String){
    fun getPage():Int {
        return page
    }
    fun fetchReviews(): Observable<DataPassingModel> {
        val pref : SharedPreferences = context.getSharedPreferences(context.packageName,Context.MODE_PRIVATE)!!
        // Reads the endpoint and the access token saved by ReviewWriter from the same preferences
        // file, each defaulting to an empty string. For example, page 2, perPage 5 and product 42
        // give "...?page=2&per_page=5&product_id=42&access_token=...".
        val endpoint = "${pref.getString(AppConfig.Prefs.endpointKey,"")}?page=$page&per_page=$perPage&product_id=$productId&access_token=${pref.getString("access_token","")}"
        val httpClient = OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES) // write timeout
                .readTimeout(1, TimeUnit.MINUTES) // read timeout
                .build()
        val requestBuilder = Request.Builder()
        requestBuilder.url(endpoint).get();
        requestBuilder.addHeader("x-plobal-shop-url", AppConfig.clientBasicInfo.myshopify_domain).addHeader("x-plobal-integration", type)
        val request = requestBuilder.build();
        return Observable.create<DataPassingModel> { s ->
            try {
                val response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request))
                // A non-2xx status fails with an empty-message Throwable, and the emitter never
                // calls onComplete.
                if (response.isSuccessful()) {
                    val responseBody = response.body().string()
                    val reviewList = ArrayList<ReviewlistModel>()
                    // Every key below is read with a throwing getter, so one review missing a
                    // field such as user or votes_down fails the whole page through onError.
                    val `object` = JSONObject(responseBody)
                    val responseObj = `object`.getJSONObject("response")
                    val reviews = responseObj.getJSONArray("reviews")
                    val bottomLine = responseObj.getJSONObject("bottomline")
                    val totalReviews = bottomLine.getInt("total_review")
                    // getInt truncates a fractional score, so 4.6 is read as 4.
                    val avgReviews = bottomLine.getInt("average_score")
                    for (i in 0 until reviews.length()) {
                        val obj = reviews.getJSONObject(i)
                        val id = obj.getString("id")
                        val score = obj.getInt("score")
                        val votesUp = obj.getInt("votes_up")
                        val votesDown = obj.getInt("votes_down")
                        val content = obj.getString("content")
                        val title = obj.getString("title")
                        val createdAt = obj.getString("created_at")
                        val productId = obj.getString("product_id")
                        val user = obj.getJSONObject("user")
                        val displayName = user.getString("display_name").toString()
                        val review = ReviewlistModel(id, score, votesUp, votesDown, content, title, createdAt, productId, displayName);
                        reviewList.add(review)
                    }
                    val response = DataPassingModel()
                    if(reviewList.size > 0) {
                        // A page that returned reviews points to the next one, e.g. page 3 sets
                        // pagebumber to 4.
                        response.pagebumber = (getPage() + 1)
                        response.reviewlistModels = reviewList
                    } else {
                        response.is_end = true
                    }
                    // The totals are copied in both branches, so an empty last page still reports
                    // the overall count and average.
                    response.totalreview = totalReviews
                    response.avgreview = avgReviews
                    val n = passThrough(response)
                    s.onNext(n)
                } else {
                    s.onError(Throwable(""))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                s.onError(e)
            }
        }
    }
    fun passThrough(response: DataPassingModel):DataPassingModel {
        return response
    }
}
