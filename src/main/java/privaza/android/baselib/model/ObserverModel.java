package privaza.android.baselib.model;

/**
 * One observer of a webview integration: the event it listens on and the action it takes.
 */
public class ObserverModel {
    private String on;
    private String action;

    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
