/*
 * On a package broadcast, takes the package name from the intent data and reads the click times
 * saved for that package. If either click was within 24 hours, it reports a rec_install event and
 * a promotion install. The keyboard's own package is credited to whichever of its two clicks was
 * later.
 */
package com.cyrilor.funnykeyboard.theme.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lornevia.theme.PromotionStats;
import lornevia.theme.ResourceStrings;
import lornevia.theme.StatsReporter;
import lornevia.theme.ThemePrefs;

import java.net.URI;

/**
 * Reports installs of packages whose recorded click happened within the last day.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // The scheme-specific part of a URI such as "package:com.example.theme" is
        // "com.example.theme".
        String packageName = URI.create(intent.getDataString()).getSchemeSpecificPart();
       Long clickTime = ThemePrefs.getClickTime(packageName);
       Long recallClickTime =ThemePrefs.getRecallClickTime(packageName);
       // A stored time above 0 means a click was recorded; when both are 0, nothing is reported.
       if(clickTime > 0 || recallClickTime>0) {
           long sinceClick = System.currentTimeMillis() - clickTime;
           long sinceRecallClick = System.currentTimeMillis() - recallClickTime;
           // 24*60*60*1000 is 86,400,000 ms. For example, with no normal click (0) and a recall
           // click one hour ago, sinceRecallClick is 3,600,000, so the test passes.
           if (sinceClick < 24 * 60 * 60 * 1000 || sinceRecallClick < 24 * 60 * 60 * 1000) {
               StatsReporter.reportPackageEvent(context, "rec_install", packageName);
               // Installs of any other package are credited to the primary pid with the "recomend"
               // source.
               if(!"com.cyrilor.funnykeyboard".equals(packageName)) {
                   PromotionStats.reportInstall(context,packageName,ResourceStrings.primaryPid,"recomend");
               } else {
                   // The later click wins. If both times are equal, neither branch runs and only
                   // rec_install is reported.
                   if(clickTime > 0 && clickTime>recallClickTime) {
                       PromotionStats.reportInstall(context,packageName,ResourceStrings.secondaryPid,"guide_install");
                   } else if(recallClickTime>0&&recallClickTime>clickTime) {
                       PromotionStats.reportInstall(context,packageName,ResourceStrings.tertiaryPid,"recall_dialog");
                   }
               }
           }
       }
    }
}
