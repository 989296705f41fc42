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

        // The data string has the form package:<name>, so the scheme-specific part is the package
        // name.
        String packageName = URI.create(intent.getDataString()).getSchemeSpecificPart();
       Long install = ThemePrefs.getClickTime(packageName);
       Long update =ThemePrefs.getRecallClickTime(packageName);
       // At least one stored click time must be positive.
       if(install > 0 || update>0) {
           long installDT = System.currentTimeMillis() - install;
           long updateDT = System.currentTimeMillis() - update;
           // 24*60*60*1000 = 86,400,000 ms, one day; a zero click time gives a huge difference and
           // fails its test.
           if (installDT < 24 * 60 * 60 * 1000 || updateDT < 24 * 60 * 60 * 1000) {
               StatsReporter.reportPackageEvent(context, "rec_install", packageName);
               if(!"com.cyrilor.funnykeyboard".equals(packageName)) {
                   PromotionStats.reportInstall(context,packageName,ResourceStrings.primaryPid,"recomend");
               } else {
                   // For the keyboard package the more recent click decides the source; equal
                   // times report nothing.
                   if(install > 0 && install>update) {
                       PromotionStats.reportInstall(context,packageName,ResourceStrings.secondaryPid,"guide_install");
                   } else if(update>0&&update>install) {
                       PromotionStats.reportInstall(context,packageName,ResourceStrings.tertiaryPid,"recall_dialog");
                   }
               }
           }
       }
    }
}
