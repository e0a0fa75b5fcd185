package privaza.android.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's shared helpers. The app-feature documents are kept as JSON text in the app's
 * SharedPreferences (the file named after the package), one entry per app-feature id.
 */
public class CommonFunctions {
    private final SharedPreferences preferences;

    private CommonFunctions(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static CommonFunctions getInstance(Context context) {
        return new CommonFunctions(context);
    }

    /**
     * The stored document of that app feature; an empty object when none is stored.
     */
    public JSONObject getAppFeatureJson(String appFeatureId) throws JSONException {
        return new JSONObject(preferences.getString(appFeatureId, "{}"));
    }
}
