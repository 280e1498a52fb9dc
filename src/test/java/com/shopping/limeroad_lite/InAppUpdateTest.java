/*
 * Checks that launching LauncherActivity starts a flexible in-app update and that a downloaded
 * update gets completed, both while the app runs and after a restart. The StoreFactory shadow
 * makes AppUpdateManagerFactory.create return the PlayStore that setUp builds and parks in its
 * static field, so the activity and the test drive the same FakeAppUpdateManager. PlayStore
 * records the activity and request code given to startUpdateFlowForResult, and every listener
 * registered, so processEnds can drop them the way a dying process would. Each test plays the user
 * and download steps on the fake by hand and idles the main looper so the app's posted callbacks
 * run before asserting.
 */
package com.shopping.limeroad_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;

import java.util.ArrayList;
import java.util.List;

import app.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The in-app update at the app's start, against the app-update library's fake Play Store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InAppUpdateTest.StoreFactory.class, instrumentedPackages = "com.google.android.play.core.appupdate")
public class InAppUpdateTest {

    /** The host's Play Store: the library's fake, which also keeps the request code and the listeners it was given. */
    static class PlayStore extends FakeAppUpdateManager {
        /**
         * Kept so processEnds can unregister exactly the listeners the app registered and nothing
         * else.
         */
        final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
        Activity flowActivity;
        /**
         * Stays -1 until a flow starts, so the later check for 1001 proves the app really called
         * startUpdateFlowForResult.
         */
        int flowRequestCode = -1;

        PlayStore(Context context) {
            super(context);
        }

        @Override
        public void registerListener(InstallStateUpdatedListener listener) {
            listeners.add(listener);
            // Still forwarded, so the fake keeps delivering install-state events to the app's
            // listener.
            super.registerListener(listener);
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
            flowActivity = activity;
            flowRequestCode = requestCode;
            // Delegating keeps the fake's own state current, such as the visible confirmation
            // dialog and the update type the tests assert.
            return super.startUpdateFlowForResult(info, type, activity, requestCode);
        }

        /** The app's process ends: the listeners it registered go with it. */
        void processEnds() {
            for (InstallStateUpdatedListener listener : listeners) {
                // Once unregistered from the fake, a later downloadCompletes reaches no listener
                // of this process.
                unregisterListener(listener);
            }
            // Cleared so a later launch's registrations are tracked alone.
            listeners.clear();
        }
    }

    @Implements(AppUpdateManagerFactory.class)
    public static class StoreFactory {
        /**
         * Static because shadow methods are static; setUp must fill it before any activity starts,
         * or create hands the app null.
         */
        static PlayStore store;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return store;
        }
    }

    PlayStore store;

    @Before
    public void setUp() {
        StandIn.startProcess();
        store = new PlayStore(RuntimeEnvironment.getApplication());
        StoreFactory.store = store;
        // Offers version code 2 as available, so the app's update check finds an update to start.
        store.setUpdateAvailable(2);
    }

    LauncherActivity launch() {
        // setup runs the activity through create, start and resume.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Idling runs the work the activity posted, such as handling the update-info result that
        // starts the flow.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void availableUpdateStartsTheFlexibleFlowAndIsCompletedOnceDownloaded() {
        LauncherActivity launcher = launch();
        assertTrue(store.isConfirmationDialogVisible());
        assertEquals(Integer.valueOf(AppUpdateType.FLEXIBLE), store.getTypeForUpdateInProgress());
        assertSame(launcher, store.flowActivity);
        assertEquals(1001, store.flowRequestCode);

        store.userAcceptsUpdate();
        store.downloadStarts();
        // While the download is still running, the app must not complete the update yet.
        assertFalse(store.isInstallSplashScreenVisible());
        store.downloadCompletes();
        // The completion reaches the app's listener, and its reaction is posted to the main
        // looper, so the looper must idle before the splash screen shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isInstallSplashScreenVisible());
        assertEquals("Update in Progress..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDownloadedWhileTheAppWasClosedIsCompletedOnResume() {
        launch();
        store.userAcceptsUpdate();
        store.downloadStarts();
        // The process ends mid-download, so the completion event below finds no listener, and
        // neither the splash screen nor a toast appears.
        store.processEnds();
        store.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(store.isInstallSplashScreenVisible());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A fresh launch must find the already-downloaded update by itself and complete it, since
        // no listener saw the completion.
        launch();
        assertTrue(store.isInstallSplashScreenVisible());
        assertEquals("Update in Progress..!", ShadowToast.getTextOfLatestToast());
    }
}
