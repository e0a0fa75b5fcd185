package privaza.android.baselib.common;

import android.content.Context;
import android.util.Log;

/**
 * Reports a caught exception of the app: it is written to the log under the caller's tag, with
 * the app id and the extra text.
 */
public class ErrorReportTask {
    private final Exception exception;
    private final String appId;
    private final String extra;
    private final String tag;

    public ErrorReportTask(Context context, Exception exception, String appId, String extra, String tag) {
        this.exception = exception;
        this.appId = appId;
        this.extra = extra;
        this.tag = tag;
    }

    public void execute() {
        Log.e(tag, "app " + appId + " " + extra, exception);
    }
}
