/*
 * Checks under Robolectric how GetConfigHandlerNew turns app-feature documents into ConfigModel
 * emissions. Each test first writes a document with storeFeature under a feature id, then
 * subscribes to a getter and inspects the ConfigModel slots: object1 holds the feature's
 * configuration, object2 its shown webviews and object3 its shown integrations. Tests share the
 * application's preferences, so each one writes the ids it reads before subscribing.
 */
package ecommerce.plobalapps.shopify.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ObserverModel;

@RunWith(RobolectricTestRunner.class)
public class GetConfigHandlerNewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void storeFeature(String appFeatureId, String json) {
        // Mode 0 is MODE_PRIVATE, the same package-named file CommonFunctions reads; commit writes
        // synchronously, so a later read sees the value.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putString(appFeatureId, json).commit();
    }

    private static String feature(String name) {
        // feature("plp") gives {"elements_json":{"configuration":{"name":"plp"}}}, so a getter
        // that emits the right document yields object1 with name "plp".
        return "{\"elements_json\":{\"configuration\":{\"name\":\"" + name + "\"}}}";
    }

    @Test
    public void everyConfigEmitsItsOwnFeature() throws Exception {
        // A LinkedHashMap keeps insertion order, so the features are stored and then checked in
        // the same order.
        Map<String, Observable<ConfigModel>> calls = new LinkedHashMap<>();
        calls.put("plp", GetConfigHandlerNew.INSTANCE.getPLPConfig(context));
        calls.put("register", GetConfigHandlerNew.INSTANCE.getRegisterConfig(context));
        calls.put("login", GetConfigHandlerNew.INSTANCE.getLoginConfig(context));
        calls.put("checkout", GetConfigHandlerNew.INSTANCE.getCheckoutConfig(context));
        calls.put("my_orders", GetConfigHandlerNew.INSTANCE.getMyOrderConfig(context));
        calls.put("guest_login", GetConfigHandlerNew.INSTANCE.getGuestLoginConfig(context));
        // The home-screen getter takes its feature id as an argument; here "51" is both that id
        // and the stored key.
        calls.put("51", GetConfigHandlerNew.INSTANCE.getHomeScreen51Config(context, "51"));
        // The getters were called before anything was stored, so the asserts below pass only if
        // each Observable reads preferences when blockingSingle subscribes.
        for (String id : calls.keySet()) {
            storeFeature(id, feature(id));
        }
        for (Map.Entry<String, Observable<ConfigModel>> call : calls.entrySet()) {
            ConfigModel model = call.getValue().blockingSingle();
            assertEquals(call.getKey(), ((JSONObject) model.object1).getString("name"));
        }
    }

    @Test
    public void featureWebviewsAndIntegrationsAreRead() throws Exception {
        // Of three arrangement entries one has show false, so two webviews remain; of three
        // integrations one is hidden and one lacks a link, so one remains.
        storeFeature("checkout", "{\"elements_json\":{\"configuration\":{},"
                + "\"arrangement\":[{\"show\":true,\"id\":\"w1\",\"link\":\"https://a.example/\",\"position\":\"top\","
                + "\"observer\":[{\"enabled\":true,\"on\":\"load\",\"action\":\"close\"},{\"enabled\":false,\"on\":\"x\",\"action\":\"y\"}]},"
                + "{\"show\":false,\"link\":\"https://hidden.example/\"},{\"show\":true,\"link\":\"https://b.example/\",\"observer\":[]}],"
                + "\"integrations\":[{\"show\":true,\"id\":\"i1\",\"title\":\"Gift\",\"link\":\"https://c.example/\",\"position\":\"2\",\"icon_path\":\"i.png\"},"
                + "{\"show\":false,\"link\":\"https://d.example/\",\"position\":\"3\"},{\"show\":true,\"position\":\"4\"}]}}");

        ConfigModel model = GetConfigHandlerNew.INSTANCE.getCheckoutConfig(context).blockingSingle();

        ArrayList<IntegrationsModel> webviews = (ArrayList<IntegrationsModel>) model.object2;
        assertEquals(2, webviews.size());
        assertEquals("w1", webviews.get(0).getId());
        assertEquals("webview", webviews.get(0).getType());
        assertEquals("https://a.example/", webviews.get(0).getValue());
        assertEquals("top", webviews.get(0).getPosition());
        ArrayList<ObserverModel> observers = webviews.get(0).getObserverModelArrayList();
        assertEquals(2, observers.size());
        assertEquals("load", observers.get(0).getOn());
        assertEquals("close", observers.get(0).getAction());
        // The disabled observer is still listed, but its event is not read, so getOn is null.
        assertNull(observers.get(1).getOn());
        // The second webview's empty observer array yields a null list, not an empty one.
        assertNull(webviews.get(1).getObserverModelArrayList());

        ArrayList<IntegrationsModel> integrations = (ArrayList<IntegrationsModel>) model.object3;
        assertEquals(1, integrations.size());
        IntegrationsModel integration = integrations.get(0);
        assertEquals("Gift", integration.getLabel());
        assertEquals("", integration.getVersion());
        assertEquals("2", integration.getPosition());
        // Details keep only the keys left after label, link, id, position and the like are taken,
        // here icon_path; version is empty when absent.
        assertEquals("{\"icon_path\":\"i.png\"}", integration.getDetailsObject());
    }

    @Test
    public void readersRules() throws Exception {
        assertNull(GetConfigHandlerNew.INSTANCE.getObservers(new JSONArray()));
        assertNull(GetConfigHandlerNew.INSTANCE.getIntegrationModel(context,
                new JSONObject("{\"show\":false,\"link\":\"l\",\"position\":\"1\"}")));
        assertNull(GetConfigHandlerNew.INSTANCE.getIntegrationModel(context,
                new JSONObject("{\"show\":true,\"link\":\"l\"}")));
        try {
            // A shown webview without link makes getWebviews throw JSONException rather than skip
            // the entry.
            GetConfigHandlerNew.INSTANCE.getWebviews(new JSONArray("[{\"show\":true}]"));
            throw new AssertionError("a webview without link is refused");
        } catch (org.json.JSONException expected) {
            // the missing link throws out of getWebviews
        }
    }

    @Test
    public void featureWithoutConfigurationOrWithBadElements() {
        storeFeature("login", "{\"elements_json\":{}}");
        storeFeature("register", "{\"elements_json\":\"text\"}");

        // elements_json without configuration still emits, with object1 null.
        assertNull(GetConfigHandlerNew.INSTANCE.getLoginConfig(context).blockingSingle().object1);
        // elements_json as a string fails the Observable with JSONException and emits nothing.
        GetConfigHandlerNew.INSTANCE.getRegisterConfig(context).test().assertNoValues().assertError(JSONException.class);
        // The home-screen getter given "register" reads the same bad document and fails once.
        assertTrue(GetConfigHandlerNew.INSTANCE.getHomeScreen51Config(context, "register").test()
                .errorCount() == 1);
    }
}
