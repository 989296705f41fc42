/*
 * Sets up process-wide state at startup. It records the first start time once, then registers a
 * data pipe whose data loads the cloud config and re-checks the recall prompt.
 */
package com.cyrilor.funnykeyboard.theme;

import android.app.Application;

import lornevia.theme.AdCloudConfig;
import lornevia.theme.AdRecords;
import lornevia.theme.DataPipe;
import lornevia.theme.DataPipeRegistry;
import lornevia.theme.RecallStrategyController;

/**
 * Holds the running Application in a static field so code without a Context can reach it.
 */
public class ThemeApplication extends Application {

    private static ThemeApplication instance;

    public static ThemeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before anything else so code called during startup can already use getInstance.
        instance = this;
        super.onCreate();
        // A stored 0 means no time was ever written, so the time is set only on the first launch
        // and kept afterwards.
        if (AdRecords.getStartTime() == 0) {
            AdRecords.setStartTime(System.currentTimeMillis());
        }
        // The cloud settings arrive through the built-in data pipe, stored first, then live.
        DataPipeRegistry.getInstance().register(new DataPipe("cloud_config") {
            @Override
            public void onDataReceived(String source, String data) {
                // The config is loaded before the recall check so that the check reads the new
                // switches.
                AdCloudConfig.load(data);
                RecallStrategyController.showRecallIfMainAppMissing();
            }
        });
        DataPipeRegistry.getInstance().loadAll();
        DataPipeRegistry.getInstance().subscribeAll();
    }
}
