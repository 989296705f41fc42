/*
 * Picks the setup page the keyboard's state needs and keeps it current. onCreate builds the
 * install checker, registers a package-added receiver for package URIs and creates the recall
 * controller. Each onResume asks the checker for the page the current state needs and swaps
 * fragments only when its class differs from the one shown. Launches from the recall notification
 * are recorded through an intent extra, both on first start and on later intents. onDestroy
 * unregisters both receivers, so it relies on onCreate having registered them.
 */
package com.cyrilor.funnykeyboard.theme;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import lornevia.theme.BaseActivity;
import lornevia.theme.BaseFragment;
import lornevia.theme.KeyboardInstallChecker;
import lornevia.theme.PackageAddedReceiver;
import lornevia.theme.RecallRecords;
import lornevia.theme.RecallStrategyController;

/**
 * Shows the install or setup page the keyboard's state calls for, else the apply page.
 */
public class MainActivity extends BaseActivity {

    private KeyboardInstallChecker installChecker;
    private PackageAddedReceiver packageAddedReceiver;
    private RecallStrategyController recallController;
    private BaseFragment shownPage;

    /**
     * Static accessor so code holding the activity can reach its checker; it is null until
     * onCreate has run.
     */
    public static KeyboardInstallChecker getInstallChecker(MainActivity activity) {
        return activity.installChecker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        installChecker = new KeyboardInstallChecker(this);
        packageAddedReceiver = new PackageAddedReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED broadcasts carry package: URIs, so without this scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        registerReceiver(packageAddedReceiver, filter);
        recallController = new RecallStrategyController(this);
        recordRecallClick(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest launch rather than
        // the first one.
        setIntent(intent);
        recordRecallClick(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume shows the page; later ones replace it only when the state calls for
        // another kind of page.
        BaseFragment page = installChecker.refreshInstallPage();
        // Compares classes, not instances, so refreshInstallPage may return a new object on every
        // resume without causing a fragment swap.
        if (shownPage == null || page.getClass() != shownPage.getClass()) {
            showPage(page);
        }
    }

    /**
     * Shows the checker's install page even when a page of the same kind is already shown, because
     * it skips the class comparison that onResume makes.
     */
    public void showKeyboardSetup() {
        showPage(installChecker.getInstallPage());
    }

    private void showPage(BaseFragment page) {
        shownPage = page;
        // shownPage is set before the transaction so the next onResume compares against this page;
        // replace removes whatever fragment is in the container.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commit();
    }

    private void recordRecallClick(Intent intent) {
        // The null check covers the getIntent() call from onCreate. The extra defaults to false
        // when it is absent, so ordinary launches record nothing.
        if (intent != null && intent.getBooleanExtra("key_from_recall_notification", false)) {
            RecallRecords.setNotificationClicked(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is released before super.onDestroy; leaving it
        // registered would leak the activity.
        unregisterReceiver(packageAddedReceiver);
        recallController.unregisterReceiver();
        super.onDestroy();
    }
}
