package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.core.content.FileProvider;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;

import app.util.AppUtils;
import stubs.StubServer;

/**
 * Starts the stand-in server on loopback and points the app's URL settings at it, for the tests and the launcher. It also
 * does the part of the host that Robolectric leaves out: installing the manifest's startup provider, which starts WorkManager,
 * and forgetting FileProvider's folders, which a new process would not have (each test has its own).
 */
public final class StandIn {

    private StandIn() {
    }

    public static StubServer start() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(InitializationProvider.class, "com.shopping.limeroad.seller.androidx-startup");
        StubServer server = StubServer.start("127.0.0.1");
        server.installTrust();
        server.installProxy();
        AppUtils.getContactsUrl = server.url("get_contacts");
        AppUtils.contactUploadUrl = server.url("contact_upload");
        AppUtils.updateContactUrl = server.url("update_contact");
        AppUtils.removeContactUrl = server.url("remove_contact");
        AppUtils.updateLeadsUrl = server.url("update_leads_interaction");
        AppUtils.getVideosUrl = server.url("get_videos");
        AppUtils.shareUrl = server.url("get_share_url");
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
