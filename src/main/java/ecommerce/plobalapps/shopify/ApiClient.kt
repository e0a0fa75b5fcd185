/*
 * Sends a JSON POST and returns an Observable over the raw response. postJson adds the app key
 * and, in preview builds, a saved preview code to the body. It then builds an OkHttp client and a
 * request carrying fixed headers plus any caller headers, and hands both to a
 * RawResponseSubscriber.
 */
package ecommerce.plobalapps.shopify

import android.content.Context
import android.text.TextUtils

import ecommerce.plobalapps.shopify.network.RawResponseSubscriber
import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

import java.util.concurrent.TimeUnit

import privaza.android.baselib.utils.CommonFunctions
import privaza.android.baselib.common.Constants

class ApiClient(
    private val context: Context
) {

    private val mBasic = CommonFunctions.getInstance(context)

    fun postJson(
        url: String,
        bodyParamJsonObject: JSONObject,
        headersParamJsonObject: JSONObject
    ): Observable<String> {

        // Shadows the parameter so the preview branch can append a query string.
        var url = url
        val JSON = MediaType.parse("application/json; charset=utf-8")


        try {
            // Writes into the caller's JSONObject, so the caller's object gains app_key. A failure
            // here is swallowed and the request still goes out.
            bodyParamJsonObject.put(
                "app_key",
                Constants.clientBasicInfo.app_key
            )


        } catch (e: Exception) {
        }


        if (Constants.clientBasicInfo.is_preview_app()) {

            val preferencemanager = context.getSharedPreferences(context.packageName, 0)

            val memberCode = preferencemanager.getString(
                context.getString(R.string.preview_activity_preview_code),
                ""
            )

            // Only a non-empty saved code changes the request: for code abc, /cart becomes
            // /cart?code=abc and the body also gets code=abc.
            if (!TextUtils.isEmpty(memberCode)) {

                url = "$url?code=$memberCode"

                bodyParamJsonObject.put(
                    "code",
                    memberCode
                )
            }
        }


        // A new client with two-minute connect, write and read timeouts is built on every call.
        val clientBuilder = OkHttpClient.Builder()

        val okHttpClient = clientBuilder
            .connectTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .build()

        val requestBuild = Request.Builder()
        requestBuild.addHeader(
            "Version-No",
            1.toString()
        )
        requestBuild.addHeader(
            "Platform",
            "ANDROID"
        )
        requestBuild.addHeader(
            "Code-Version",
            "97"
        )
        requestBuild.addHeader("Content-Type", "application/json")

        if (headersParamJsonObject.length() > 0) {
            val iter = headersParamJsonObject.keys();
            while (iter.hasNext()) {
                val key = iter.next()
                // Caller headers are added after the fixed ones, and addHeader appends rather than
                // replaces.
                requestBuild.addHeader(key, headersParamJsonObject.getString(key))
            }
        }


        val body = RequestBody.create(JSON, bodyParamJsonObject.toString())


        requestBuild.url(url)
            .method("POST", body)
        // Observable.create defers the work, so RawResponseSubscriber receives the built client
        // and request on each subscription.
        return Observable.create(RawResponseSubscriber(okHttpClient, requestBuild.build()))

    }


}
