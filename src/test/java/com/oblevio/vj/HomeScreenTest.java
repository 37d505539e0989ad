/*
 * Robolectric tests of the home screen and the rating prompt. clickAndGetStarted taps a button and
 * pops the next started Intent, so each call sees only its own tap's launch, or null if nothing
 * started. The rating tests reuse one activity controller and treat each stop and start as a
 * launch. eightDaysLater backdates the stored first-launch time to meet the age rule.
 */
package com.oblevio.vj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Intent clickAndGetStarted(MainRowActivity home, int button) {
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        Phone.grantStorage();
        MainRowActivity home = Robolectric.setupActivity(MainRowActivity.class);
        // The joinpro screens share simple names with this package's screens, so full class names
        // tell them apart.
        assertEquals(CopyOfSpeechEdSelectActivity.class.getName(), clickAndGetStarted(home, R.id.button1).getComponent().getClassName());
        assertEquals(com.oblevio.vj.joinpro.MainActivity.class.getName(), clickAndGetStarted(home, R.id.button2).getComponent().getClassName());
        assertEquals(OutPutActivity.class.getName(), clickAndGetStarted(home, R.id.button1_output).getComponent().getClassName());
        assertEquals(com.oblevio.vj.joinpro.OutPutActivity.class.getName(), clickAndGetStarted(home, R.id.button2_output).getComponent().getClassName());
        Intent listing = clickAndGetStarted(home, R.id.videoPlayerHd);
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        // With Robolectric's activity checks off by default, the store launch succeeds and the
        // market URI for a different package is what starts.
        assertEquals("market://details?id=com.vj.defaultmusicplayerforandroid", listing.getDataString());
    }

    @Test
    public void storeListingOpensInBrowserWithoutStoreApp() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        // Only an https browser is registered and activity checks are on, so the market launch
        // fails. The test expects the web page for the same listing to start instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Phone.grantStorage();
        MainRowActivity home = Robolectric.setupActivity(MainRowActivity.class);
        assertEquals("https://play.google.com/store/apps/details?id=com.vj.defaultmusicplayerforandroid",
                clickAndGetStarted(home, R.id.videoPlayerHd).getDataString());
    }

    @Test
    public void withoutPermissionEachButtonAsksForIt() {
        MainRowActivity home = Robolectric.setupActivity(MainRowActivity.class);
        // Without storage permission, opening the home screen already requests it. Robolectric
        // records that request as a started Intent, which is popped here so later clicks start
        // clean.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        for (int button : new int[]{R.id.button1, R.id.button2, R.id.button1_output, R.id.button2_output}) {
            ShadowActivity.PermissionsRequest before = shadowOf(home).getLastRequestedPermission();
            // Each storage-dependent button must start nothing and make a new permission request
            // whose first entry is external storage writing.
            assertNull(clickAndGetStarted(home, button));
            assertNotSame(before, shadowOf(home).getLastRequestedPermission());
            assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        }
    }

    /** Lets eight days pass since the first launch. */
    private void eightDaysLater() {
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        // Moves the stored first-launch time back eight days; commit writes it at once so the next
        // check reads it.
        pref.edit().putLong("rta_install_date", pref.getLong("rta_install_date", 0) - 8L * 24 * 60 * 60 * 1000).commit();
    }

    private Dialog launch(ActivityController<MainRowActivity> controller, int times) {
        for (int i = 0; i < times; i++) {
            // Stopping and starting the same activity counts as one more launch without recreating
            // it.
            controller.stop().start();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateDialogWaitsForSevenDaysAndTenLaunchesAndStopsOnceAnswered() {
        ActivityController<MainRowActivity> controller = Robolectric.buildActivity(MainRowActivity.class).setup();
        // After eleven launches on day one, the age rule still holds the dialog back.
        assertNull(launch(controller, 11));
        eightDaysLater();
        // With eight days passed, the very next launch shows the dialog.
        AlertDialog dialog = (AlertDialog) launch(controller, 1);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the button's handler and the dismissal run on the main looper before the dialog
        // record is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        // Once "No, thanks" stores the opt-out, three more launches must not bring the dialog
        // back.
        assertNull(launch(controller, 3));
    }

    @Test
    public void rateDialogNeedsTenLaunchesAndRateOpensThisAppsListing() {
        ActivityController<MainRowActivity> controller = Robolectric.buildActivity(MainRowActivity.class).setup();
        eightDaysLater();
        // With the age met, eight more launches must not show it and the ninth must, so the test
        // counts the setup start as the first launch.
        assertNull(launch(controller, 8));
        AlertDialog dialog = (AlertDialog) launch(controller, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Rate must close the dialog and open this app's own listing by its package name.
        assertEquals("market://details?id=com.oblevio.vj", shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }
}
