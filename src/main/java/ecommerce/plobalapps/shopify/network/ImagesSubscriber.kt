/*
 * Performs the product image request for ShopImageLoader when subscribed, after first asking
 * readVariantImageConfig whether the product qualifies. That call also loads the showcase settings
 * that parseImagesResponse relies on, so it has to come before parsing. A parsed map is emitted,
 * followed by onComplete. A failed status, a null parse result or a thrown exception ends as an
 * error.
 */
package ecommerce.plobalapps.shopify.network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import privaza.android.baselib.model.ImageInfo

internal class ImagesSubscriber(
    private val loader: ShopImageLoader,
    private val client: OkHttpClient,
    private val request: Request
) : ObservableOnSubscribe<HashMap<String, ArrayList<ImageInfo>>> {

    override fun subscribe(e: ObservableEmitter<HashMap<String, ArrayList<ImageInfo>>>) {
        try {
            var res = false
            // A product excluded by configuration makes no request and ends as an error with an
            // empty message. A disposed subscriber is sent no error.
            if (loader.readVariantImageConfig()) {
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                if (response.isSuccessful) {
                    val dataRes = response.body()?.string()
                    // A null body makes the !! throw, and the catch below turns that into onError.
                    val data = loader.parseImagesResponse(dataRes!!)
                    if (data != null) {
                        res = true

                        e.onNext(data)
                        e.onComplete()
                    }
                }

            }
            if (!res && !e.isDisposed) {
                e.onError(Throwable(""))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (!e.isDisposed) {
                e.onError(ex)
            }
        }
    }
}
