/*
 * One integration setting held as mutable fields; none is checked or defaulted, so each getter
 * returns null until its setter has run. The id is read through getId but written through
 * setIntegration_id. The details are an untyped Object, so readers must test what it holds before
 * using it.
 */
package privaza.android.baselib.model;

import java.util.ArrayList;

/**
 * One integration of an app feature (a webview, a note, a local delivery, a checkbox, a search
 * service, ...). detailsObject holds what the integration carries besides its value: a JSON text
 * or a JSONObject.
 */
public class IntegrationsModel {
    private String integration_id;
    private String type;
    private String value;
    private String position;
    private String label;
    private String version;
    /**
     * Typed as Object because it may hold a JSON String or a JSONObject; a reader has to check
     * which one with instanceof, and it may also be null.
     */
    private Object detailsObject;
    private ArrayList<ObserverModel> observerModelArrayList;

    public String getId() {
        return integration_id;
    }

    public void setIntegration_id(String integration_id) {
        this.integration_id = integration_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Object getDetailsObject() {
        return detailsObject;
    }

    public void setDetailsObject(Object detailsObject) {
        this.detailsObject = detailsObject;
    }

    /**
     * Returns the stored list itself, not a copy, so a change a caller makes to it is seen by
     * every holder of this model; it is null until set.
     */
    public ArrayList<ObserverModel> getObserverModelArrayList() {
        return observerModelArrayList;
    }

    public void setObserverModelArrayList(ArrayList<ObserverModel> observerModelArrayList) {
        this.observerModelArrayList = observerModelArrayList;
    }
}
