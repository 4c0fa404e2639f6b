package com.zenraria.comtool.utils;

import app.plugin.PluginRegistry;
import stats.StatisticsPlugin;

/**
 * Analytics events, handed to the StatisticsPlugin registered at start-up.
 */
public class EventUtils {

    public static void onEvent(String eventId) {
        StatisticsPlugin plugin = PluginRegistry.get(StatisticsPlugin.class);
        if (plugin != null) {
            plugin.onEvent(eventId);
        }
    }
}
