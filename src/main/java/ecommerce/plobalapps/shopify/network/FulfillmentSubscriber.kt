/*
 * Runs the fulfillment request synchronously on the subscribing thread through Firebase
 * Performance's OkHttp wrapper and feeds the body to FulfillmentFetcher.parseFulfillments. A
 * parsed list is emitted with onNext. A non-2xx status or a null parse result ends in an error
 * with an empty message, and thrown exceptions are passed on as they are. Nothing is sent once the
 * emitter is disposed.
 */
package ecommerce.plobalapps.shopify.network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import ecommerce.plobalapps.shopify.models.order.Fulfillment
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request

internal class FulfillmentSubscriber(
    private val fetcher: FulfillmentFetcher,
    private val client: OkHttpClient,
    private val requestBuilder: Request.Builder
) : ObservableOnSubscribe<ArrayList<Fulfillment>> {

    override fun subscribe(e: ObservableEmitter<ArrayList<Fulfillment>>) {
        try {
            val call = client.newCall(requestBuilder.build())
            var fetchSuccess = false
            val response = FirebasePerfOkHttpClient.execute(call)
            if (response.isSuccessful) {
                val dataRes = response.body()?.string()
                val data = fetcher.parseFulfillments(dataRes!!)
                if (data != null) {
                    fetchSuccess = true
                    if (!e.isDisposed) {
                        e.onNext(data)
                    }
                }
            }

            if (!fetchSuccess && !e.isDisposed) {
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
