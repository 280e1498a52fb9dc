package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import app.util.AppUtils;
import stubs.StubServer;

/**
 * Starts the stand-in server on loopback and points the app's URL settings at it, for the tests and the launcher.
 */
public final class StandIn {

    private StandIn() {
    }

    public static StubServer start() {
        startProcess();
        StubServer server = StubServer.start("127.0.0.1");
        server.installTrust();
        server.installProxy();
        // These are static fields, so every later request in the same JVM goes to this server
        // until the next start overwrites them.
        AppUtils.getContactsUrl = server.url("get_contacts");
        AppUtils.contactUploadUrl = server.url("contact_upload");
        AppUtils.updateContactUrl = server.url("update_contact");
        AppUtils.removeContactUrl = server.url("remove_contact");
        AppUtils.updateLeadsUrl = server.url("update_leads_interaction");
        AppUtils.getVideosUrl = server.url("get_videos");
        AppUtils.shareUrl = server.url("get_share_url");
        AppUtils.analyticsUrl = server.url("analytics");
        return server;
    }

    /** Has the next stand-in start on stubs/seed.txt as edit changes it (the test clears "stubs.seed" after). */
    public static void seed(Consumer<List<String>> edit) throws IOException {
        File seed = File.createTempFile("seed", ".txt");
        // The relative path resolves against the working directory, so this only finds the file
        // when run from the project root.
        List<String> lines = new ArrayList<>(Files.readAllLines(new File("stubs/seed.txt").toPath()));
        // The edit sees the lines in file order and may add, drop or change any of them.
        edit.accept(lines);
        Files.write(seed.toPath(), lines);
        System.setProperty("stubs.seed", seed.getPath());
    }

    /**
     * The host's part that Robolectric leaves out: the manifest's startup provider (it starts WorkManager), the app's
     * process name (WorkManager runs work only there), and no static state of the previous test's application
     * (FileProvider's folders, JobIntentService's schedulers, androidx.startup's initializers, WorkManager and its
     * constraint trackers), as in a new process.
     */
    public static void startProcess() {
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getApplicationInfo().processName);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(Trackers.class, "sInstance", null);
        // This runs last, after every cached static is cleared, so the initializers it triggers
        // create new instances rather than finding the previous test's.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.shopping.limeroad.seller.androidx-startup");
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until the condition holds (network answers arrive on other
     * threads), at most 15 s.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The real-time sleep gives network threads a chance to post their answers before
                // the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // The interrupt flag is set again so the caller can still see it, and the wait
                // reports failure.
                return false;
            }
        }
        // A condition that never holds ends here after 15 s of wall time; at 20 ms of sleep per
        // round that is at most 750 rounds, or 75 s of looper clock.
        return false;
    }
}
