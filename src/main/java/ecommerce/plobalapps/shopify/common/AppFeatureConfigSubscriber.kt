/*
 * Reads one app feature's stored JSON into a ConfigModel for an RxJava Observable, and the six
 * subclasses at the end only fix which feature key is read. Each subscription builds a fresh
 * ConfigModel. Parsing of the arrangement and of each integration entry is handed to
 * GetConfigHandlerNew, and only the outer nesting of elements_json is walked here.
 */
package ecommerce.plobalapps.shopify.common

import android.content.Context

import io.reactivex.ObservableOnSubscribe

import io.reactivex.ObservableEmitter

import privaza.android.baselib.model.ConfigModel
import privaza.android.baselib.model.IntegrationsModel
import privaza.android.baselib.utils.CommonFunctions

/**
 * Reads one app feature's document the way GetConfigHandlerNew.getHomeScreen51Config does and
 * emits one ConfigModel, then completes: object1 the elements_json configuration, object2 the
 * webviews of its arrangement, object3 the integrations that are shown. Keys that are absent
 * leave their slot unset; any exception goes to onError.
 */
open class AppFeatureConfigSubscriber(
    private val mContext: Context,
    private val appFeatureId: String
) : ObservableOnSubscribe<ConfigModel> {

    /**
     * The work runs on whatever thread subscribes. getJSONObject and getJSONArray throw when a key
     * exists with the wrong type, for example a configuration given as a string. The catch then
     * turns that into onError, so no partly filled model is emitted.
     */
    override fun subscribe(emitter: ObservableEmitter<ConfigModel>) {
        try {
            val model = ConfigModel()
            val appFeatureDocument = CommonFunctions.getInstance(mContext).getAppFeatureJson(appFeatureId)

            // Without elements_json the model is still emitted, with all three slots unset.
            if (appFeatureDocument.has("elements_json")) {
                val elementsJson = appFeatureDocument.getJSONObject("elements_json")

                if (elementsJson.has("configuration")) {
                    model.object1 = elementsJson.getJSONObject("configuration")
                }
                if (elementsJson.has("arrangement")) {
                    model.object2 = GetConfigHandlerNew.getWebviews(elementsJson.getJSONArray("arrangement"))
                }
                if (elementsJson.has("integrations")) {
                    val integrationsJsonArray = elementsJson.getJSONArray("integrations")
                    val integrations = java.util.ArrayList<IntegrationsModel>()
                    // Entries for which getIntegrationModel returns null are dropped. object3 can
                    // therefore be shorter than the JSON array, or an empty list when none
                    // qualify, but it is set whenever the integrations key is present.
                    for (i in 0 until integrationsJsonArray.length()) {
                        val integration = GetConfigHandlerNew.getIntegrationModel(
                            mContext, integrationsJsonArray.getJSONObject(i)
                        )
                        if (integration != null) {
                            integrations.add(integration)
                        }
                    }
                    model.object3 = integrations
                }
            }
            // On success exactly one model is emitted per subscription, and onComplete follows it
            // directly.
            emitter.onNext(model)
            emitter.onComplete()
        } catch (ex: Exception) {
            emitter.onError(ex)
        }
    }
}

/**
 * Each subclass passes its fixed key string unchanged to getAppFeatureJson, so the string must
 * match the id the feature document is stored under.
 */
class PLPConfigSubscriber(mContext: Context) : AppFeatureConfigSubscriber(mContext, "plp")

class RegisterConfigSubscriber(mContext: Context) : AppFeatureConfigSubscriber(mContext, "register")

class LoginConfigSubscriber(mContext: Context) : AppFeatureConfigSubscriber(mContext, "login")

class CheckoutConfigSubscriber(mContext: Context) : AppFeatureConfigSubscriber(mContext, "checkout")

class MyOrderConfigSubscriber(mContext: Context) : AppFeatureConfigSubscriber(mContext, "my_orders")

class GuestLoginConfigSubscriber(mContext: Context) : AppFeatureConfigSubscriber(mContext, "guest_login")
