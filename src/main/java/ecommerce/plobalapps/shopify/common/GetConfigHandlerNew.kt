/*
 * Builds screen configuration and webview integration models from app-feature JSON. The get*Config
 * factories defer to subscriber classes through Observable.create, while getHomeScreen51Config
 * reads the feature document itself and emits its configuration block. getWebviews, getObservers
 * and getIntegrationModel are synchronous parsers. getWebviews turns an arrangement array into
 * webview integrations and passes each entry's observer array to getObservers. getIntegrationModel
 * parses a single entry with extra details and returns null instead of throwing.
 */
package ecommerce.plobalapps.shopify.common

import android.content.Context

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import org.json.JSONArray
import org.json.JSONObject

import privaza.android.baselib.model.ConfigModel
import privaza.android.baselib.model.IntegrationsModel
import privaza.android.baselib.model.ObserverModel
import privaza.android.baselib.utils.CommonFunctions

/**
 * Turns app-feature JSON into ConfigModel and IntegrationsModel objects. Each get*Config method
 * wraps its own subscriber in a Observable.
 */
object GetConfigHandlerNew {

    fun getPLPConfig(mContext: Context): Observable<ConfigModel> {
        return Observable.create(PLPConfigSubscriber(mContext))
    }

    fun getRegisterConfig(mContext: Context): Observable<ConfigModel> {
        return Observable.create(RegisterConfigSubscriber(mContext))
    }

    fun getLoginConfig(mContext: Context): Observable<ConfigModel> {
        return Observable.create(LoginConfigSubscriber(mContext))
    }

    fun getCheckoutConfig(mContext: Context): Observable<ConfigModel> {
        return Observable.create(CheckoutConfigSubscriber(mContext))
    }

    fun getMyOrderConfig(mContext: Context): Observable<ConfigModel> {
        return Observable.create(MyOrderConfigSubscriber(mContext))
    }

    fun getGuestLoginConfig(mContext: Context): Observable<ConfigModel> {
        return Observable.create(GuestLoginConfigSubscriber(mContext))
    }

    fun getHomeScreen51Config(
        mContext: Context,
        appFeatureId: String
    ): Observable<ConfigModel> {
        // The lambda runs per subscription, so each subscriber re-reads the app-feature JSON
        // through CommonFunctions.
        return Observable.create(ObservableOnSubscribe<ConfigModel> {
            try {

                val model = ConfigModel()
                val mBasic = CommonFunctions.getInstance(mContext)

                val appFeatureDocument = mBasic.getAppFeatureJson(appFeatureId)

                // Missing elements_json or configuration keys are not errors: the subscriber still
                // gets an empty ConfigModel with object1 unset.
                if (appFeatureDocument.has("elements_json")) {

                    val elementsJson = appFeatureDocument.getJSONObject("elements_json")

                    if (elementsJson.has("configuration")) {
                        model.object1 = elementsJson.getJSONObject("configuration")

                    }
                }
                it.onNext(model)

                it.onComplete()

            } catch (ex: Exception) {
                // Anything thrown above, such as elements_json not being an object, reaches the
                // subscriber as onError, and no model is emitted.
                ex.printStackTrace()
                it.onError(ex)
            }

        })

    }

    /**
     * There is no error handling here: an entry missing show or link throws JSONException out to
     * the caller, losing the entries already parsed.
     */
    fun getWebviews(arrangementJsonArray: JSONArray): java.util.ArrayList<IntegrationsModel> {
        val list = java.util.ArrayList<IntegrationsModel>()
        for (i in 0 until arrangementJsonArray.length()) {
            val singleIntegrationJsonObject = arrangementJsonArray.getJSONObject(i)

            // Entries with show false are dropped, so the result can be shorter than the input
            // array or empty.
            if (singleIntegrationJsonObject.getBoolean("show")) {

                val integrationsModel = IntegrationsModel()
                if (singleIntegrationJsonObject.has("id")) {
                    integrationsModel.setIntegration_id(singleIntegrationJsonObject.getString("id"))
                }

                integrationsModel.type = "webview"
                integrationsModel.value =
                    singleIntegrationJsonObject.getString("link")

                if (singleIntegrationJsonObject.has("position")) {
                    integrationsModel.position =
                        singleIntegrationJsonObject.getString("position")
                }


                // isNull is true both for an absent key and a JSON null, so observer is optional.
                // A non-array value still throws.
                if (!singleIntegrationJsonObject.isNull("observer")) {
                    val observerJSONArray = singleIntegrationJsonObject.getJSONArray("observer")
                    val observerModels = getObservers(observerJSONArray)
                    // getObservers returns null for an empty array, so the list is only set when
                    // there is at least one observer.
                    if (observerModels != null && observerModels.size > 0)
                        integrationsModel.setObserverModelArrayList(observerModels)
                }

                list.add(integrationsModel)

            }

        }
        return list

    }


    fun getObservers(observerJSONArray: JSONArray): java.util.ArrayList<ObserverModel>? {
        if (observerJSONArray.length() > 0) {

            val list = java.util.ArrayList<ObserverModel>()

            for (i in 0 until observerJSONArray.length()) {
                val model = ObserverModel()
                val singleObserverJsonObject = observerJSONArray.getJSONObject(i)

                // Disabled observers are still added with ObserverModel's defaults, so the list
                // keeps one model per entry. For example,
                // [{enabled:true,on:a,action:b},{enabled:false}] yields two models, and only the
                // first has on and action set.
                if (singleObserverJsonObject.getBoolean("enabled")) {
                    model.on = singleObserverJsonObject.getString("on")
                    model.action = singleObserverJsonObject.getString("action")
                }
                list.add(model)
            }
            return list
        }
        return null
    }


    /**
     * Unlike getWebviews, any JSONException, including a missing link or position, is swallowed
     * and gives null, the same result as show being false.
     */
    fun getIntegrationModel(
        mContext: Context,
        singleIntegrationJsonObject: JSONObject
    ): IntegrationsModel? {
        try {


            if (singleIntegrationJsonObject.getBoolean("show")) {

                val integrationsModel = IntegrationsModel()
                if (singleIntegrationJsonObject.has("id")) {
                    integrationsModel.setIntegration_id(singleIntegrationJsonObject.getString("id"))
                }


                // Version falls back to an empty string when the key is absent or null.
                var version = ""

                if (!singleIntegrationJsonObject.isNull("version")) {
                    version = singleIntegrationJsonObject.getString("version")
                }



                if (singleIntegrationJsonObject.has("title")) {
                    integrationsModel.label = singleIntegrationJsonObject.getString("title")

                }
                integrationsModel.version = version
                integrationsModel.type = "webview"
                integrationsModel.value =
                    singleIntegrationJsonObject.getString("link")

                integrationsModel.position = singleIntegrationJsonObject.getString("position")


                // Optional keys are collected into a fresh object and stored as its string form.
                // With none present, detailsObject becomes "{}".
                val detailsObject = JSONObject()

                if (!singleIntegrationJsonObject.isNull("replace_link_macro")) {
                    detailsObject.put(
                        "replace_link_macro",
                        singleIntegrationJsonObject.getString("replace_link_macro")
                    )
                }
                if (!singleIntegrationJsonObject.isNull("icon_path")) {
                    detailsObject.put(
                        "icon_path",
                        singleIntegrationJsonObject.getString("icon_path")
                    )
                }

                if (!singleIntegrationJsonObject.isNull("align_variant_name")) {
                    detailsObject.put(
                        "align_variant_name",
                        singleIntegrationJsonObject.getString("align_variant_name")
                    )
                }

                integrationsModel.detailsObject = detailsObject.toString()
                return integrationsModel

            }


        } catch (ex: Exception) {
        }
        return null

    }

}
