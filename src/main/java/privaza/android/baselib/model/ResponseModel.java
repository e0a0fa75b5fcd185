/*
 * Two mutable text fields, both null until set. The code is kept as a String, so a caller
 * comparing it with a number has to parse it first.
 */
package privaza.android.baselib.model;

/**
 * What a failed call answered: the message and its code.
 */
public class ResponseModel {
    private String response;
    private String responseCodeString;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponseCodeString() {
        return responseCodeString;
    }

    public void setResponseCodeString(String responseCodeString) {
        this.responseCodeString = responseCodeString;
    }
}
