package stats;

import utils.LogUtils;

/**
 * Receives the app's analytics events (EventUtils.onEvent) once registered with PluginRegistry;
 * no analytics service is bundled, so each event goes to the log.
 */
public class StatisticsPlugin {

    public void onEvent(String eventId) {
        LogUtils.log("event: " + eventId);
    }
}
