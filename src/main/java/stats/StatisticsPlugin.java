package stats;

import api.ApiUrls;
import app.AppContext;
import http.HttpRequest;
import utils.LogUtils;

/**
 * Receives the app's analytics events (EventUtils.onEvent) once registered with PluginRegistry,
 * and reports each to the server, which counts them for the admin's event statistics.
 */
public class StatisticsPlugin {

    public void onEvent(String eventId) {
        LogUtils.log("event: " + eventId);
        HttpRequest.create(ApiUrls.EVENT_REPORT)
                .addParam("eventid", eventId)
                .addParam("app", AppContext.context.getPackageName())
                .execute(null);
    }
}
