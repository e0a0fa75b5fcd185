package privaza.android.baselib.common;

import privaza.android.baselib.model.ClientBasicInfo;

/**
 * The app's settings that the host fills at start.
 */
public final class Constants {
    /** Who the app is; AppConfig.clientBasicInfo is the same object. */
    public static final ClientBasicInfo clientBasicInfo = new ClientBasicInfo();

    private Constants() {
    }
}
