package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The shop's settings, kept in the app's SharedPreferences (the file named after the package):
 * the shop URL, the admin API key and token, and the out-of-stock switches (one boolean per
 * screen key, true when absent). A null context reads no settings.
 */
public class Utility {
    public static final String SHOP_URL = "shop_url";
    public static final String APP_API_KEY = "app_api_key";
    public static final String APP_TOKEN = "app_token";

    private final SharedPreferences preferences;

    private Utility(Context context) {
        preferences = context != null ? context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE) : null;
    }

    public static Utility getInstance(Context context) {
        return new Utility(context);
    }

    private String read(String key) {
        return preferences != null ? preferences.getString(key, "") : "";
    }

    /** Whether the screen with that setting key shows products that are out of stock. */
    public boolean showOutOfStockProducts(String key) {
        return preferences == null || preferences.getBoolean(key, true);
    }

    public String getShop_url() {
        return read(SHOP_URL);
    }

    public String getApp_api_key() {
        return read(APP_API_KEY);
    }

    public String getApp_token() {
        return read(APP_TOKEN);
    }
}
