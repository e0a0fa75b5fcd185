/*
 * Emits the raw body string of one request, run synchronously when subscribed, without parsing it.
 * A non-2xx status or a null body ends in an error with an empty message, and an exception from
 * the call is forwarded without being printed. A disposed emitter receives nothing.
 */
package ecommerce.plobalapps.shopify.network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request

internal class RawResponseSubscriber(
        private val client: OkHttpClient,
        private val request: Request
) : ObservableOnSubscribe<String> {

    override fun subscribe(e: ObservableEmitter<String>) {
        try {
            var res = false
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            if (response.isSuccessful) {
                val data = response.body()?.string()
                if (data != null && !e.isDisposed) {
                    res = true
                    e.onNext(data)
                }
            }
            if (!res && !e.isDisposed) {
                e.onError(Throwable(""))
            }
        } catch (ex: Exception) {
            if (!e.isDisposed) {
                e.onError(ex)
            }
        }
    }
}
