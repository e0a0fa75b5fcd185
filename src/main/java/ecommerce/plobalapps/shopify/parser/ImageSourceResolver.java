package ecommerce.plobalapps.shopify.parser;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import privaza.android.baselib.common.AppConfig;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;

/**
 * Turns image URLs into the size the app shows: with an image config whose half width is set, a
 * CDN image URL gets that width before its extension ("a/b.jpg?v=1" gives "a/b_360x.jpg?v=1");
 * otherwise the URL is kept.
 */
public class ImageSourceResolver {

    public ImageSourceResolver(Context context) {
    }

    public String resolve(Context context, String url) {
        ImageConfigModel config = AppConfig.settings.getImageConfigModel();
        if (TextUtils.isEmpty(url) || config == null || config.getHalf_width_px() <= 0) {
            return url;
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        int dot = path.lastIndexOf('.');
        if (dot <= path.lastIndexOf('/')) {
            return url;
        }
        return path.substring(0, dot) + "_" + config.getHalf_width_px() + "x" + url.substring(dot);
    }

    /**
     * An admin API image object as an ImageInfo, or null when it has no src.
     */
    public ImageInfo resolve(JSONObject image) {
        String src = image.optString("src", "");
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        ImageInfo info = new ImageInfo();
        info.setId(image.optString("id"));
        info.setImageId(image.optString("id"));
        info.setOriginalSrc(src);
        info.setSrc(resolve(null, src));
        info.setCreated_at(image.optString("created_at"));
        info.setUpdated_at(image.optString("updated_at"));
        return info;
    }
}
