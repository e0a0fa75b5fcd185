/*
 * Robolectric tests of ApiClient.postJson against a local server started before each test. Each
 * test sets the shared app key and a stored preview code, posts a query with a caller header, and
 * reads back the echoed body, query and headers to check what postJson adds: the app key, plus the
 * preview code only in a preview app.
 */
package ecommerce.plobalapps.shopify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.common.Constants;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Constants.clientBasicInfo.setApp_key("app-key-1");
        // Mode 0 is MODE_PRIVATE, and the file is the package-named one that CommonFunctions also
        // opens; the key comes from a string resource.
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putString(context.getString(R.string.preview_activity_preview_code), "P42").commit();
    }

    @After
    public void tearDown() {
        // Constants.clientBasicInfo is one static object shared by every test, so without this
        // reset the preview flag set by the first test would make the second see a preview app.
        Constants.clientBasicInfo.set_preview_app(false);
    }

    private JSONObject post(String path) throws Exception {
        String answer = new ApiClient(context).postJson("https://localhost" + path, new JSONObject().put("q", "shoes"),
                new JSONObject().put("X-caller", "home")).blockingFirst();
        return new JSONObject(answer);
    }

    @Test
    public void postsAppKeyCallerHeadersAndPreviewCode() throws Exception {
        Constants.clientBasicInfo.set_preview_app(true);
        JSONObject echo = post("/echo");
        JSONObject body = echo.getJSONObject("body");
        assertEquals("shoes", body.getString("q"));
        assertEquals("app-key-1", body.getString("app_key"));
        assertEquals("P42", body.getString("code"));
        assertEquals("P42", echo.getJSONObject("query").getString("code"));
        // Header values come back as JSON arrays, hence getString(0) to read the first value.
        assertEquals("home", echo.getJSONObject("headers").getJSONArray("X-caller").getString(0));
    }

    @Test
    public void noPreviewCodeOutsidePreviewAppsAndErrorsOnFailure() throws Exception {
        JSONObject echo = post("/echo");
        assertFalse(echo.getJSONObject("body").has("code"));
        assertFalse(echo.getJSONObject("query").has("code"));
        // A post to a path the server does not serve must reach the subscriber as exactly one
        // error, not as a value.
        assertEquals(1, new ApiClient(context).postJson("https://localhost/missing", new JSONObject(), new JSONObject())
                .test().errors().size());
    }
}
