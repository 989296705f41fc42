/*
 * Handles the install referrer broadcast. It first passes the intent to the library's receiver,
 * then marks the install as non-organic in both ThemePrefs and InstallState, and hands any
 * non-empty referrer to StatsReporter and ThemePrefs.
 */
package com.cyrilor.funnykeyboard.theme.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import lornevia.theme.InstallState;
import lornevia.theme.StatsReporter;
import lornevia.theme.ThemePrefs;

/**
 * Broadcast receiver from Google Play to retrieve referral code for referral campaign.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // onReceive in InstallReferrerReceiver always call first.
        new com.ipl.iplclient.receiver.InstallReferrerReceiver().onReceive(context, intent);

        final String action = intent.getAction();
        // Intents with any other action only reach the library receiver.
        if ("com.android.vending.INSTALL_REFERRER".equals(action)) {
            ThemePrefs.setOrganic(context,false);
            InstallState.setOrganic(context, false);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String referrer = extras.getString("referrer");
                // TextUtils.isEmpty is true for both null and "", so neither one is reported or
                // saved.
                if (!TextUtils.isEmpty(referrer)) {
                    StatsReporter.handleReferrer(context,referrer);
                    ThemePrefs.saveReferrer(referrer);
                }
            }
        }
    }
}
