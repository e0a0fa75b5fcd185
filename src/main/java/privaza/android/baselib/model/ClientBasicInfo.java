package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * Who the app is: its shop's myshopify domain, its app key and app id, and whether it is a preview app.
 */
public class ClientBasicInfo implements Serializable {
    private String myshopify_domain;
    private String app_key;
    private String app_id;
    private boolean preview_app;

    public String getMyshopify_domain() {
        return myshopify_domain;
    }

    public void setMyshopify_domain(String myshopify_domain) {
        this.myshopify_domain = myshopify_domain;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public boolean is_preview_app() {
        return preview_app;
    }

    public void set_preview_app(boolean preview_app) {
        this.preview_app = preview_app;
    }
}
