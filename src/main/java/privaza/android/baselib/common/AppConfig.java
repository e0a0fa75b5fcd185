package privaza.android.baselib.common;

import privaza.android.baselib.model.ClientBasicInfo;
import privaza.android.baselib.model.ImageConfigModel;

/**
 * The app's configuration as the host sets it at start.
 */
public final class AppConfig {
    /** Who the app is: the same object as Constants.clientBasicInfo. */
    public static final ClientBasicInfo clientBasicInfo = Constants.clientBasicInfo;
    /** The same object again, under the name the search reads. */
    public static final ClientBasicInfo config = Constants.clientBasicInfo;
    public static final Settings settings = new Settings();

    private AppConfig() {
    }

    /** Credentials of the outside APIs. */
    public static final class Api {
        /** The Authorization header value of the recommendations API. */
        public static String authorization = "";

        private Api() {
        }
    }

    /** Keys of the values kept in the app's SharedPreferences. */
    public static final class Prefs {
        /** The reviews endpoint URL. */
        public static final String endpointKey = "reviews_endpoint";

        private Prefs() {
        }
    }

    /** The app's display settings. */
    public static final class Settings {
        private ImageConfigModel imageConfigModel;

        public ImageConfigModel getImageConfigModel() {
            return imageConfigModel;
        }

        public void setImageConfigModel(ImageConfigModel imageConfigModel) {
            this.imageConfigModel = imageConfigModel;
        }
    }
}
