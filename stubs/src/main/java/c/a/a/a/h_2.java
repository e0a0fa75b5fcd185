package c.a.a.a;

import org.json.JSONObject;

/**
 * Stand-in for the app's shrunk search client completion handler of this name: gets the JSON
 * answer, or null and the failure.
 */
public interface h_2 {
    void a(JSONObject answer, Exception failure);
}
