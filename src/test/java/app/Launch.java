/*
 * Boots the StubServer, builds the first activity from the link system property, then keeps
 * building whatever activity the previous one started until none is left. Each step runs setup and
 * visible, and settle then drains the main looper so that delayed posts, such as the launcher's
 * 1500 ms hand-off, fire. The last activity's window is printed as an indented text tree and drawn
 * into a PNG.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.limeroad_lite.DeeplinkIntentActivity;
import com.shopping.limeroad_lite.LauncherActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;

/**
 * The start: runs the app under Robolectric, its host here, against the stand-in server. Not a test (surefire skips
 * the name); README: mvn -q test -Dtest=Launch -Dlink=LINK. Opens the link with DeeplinkIntentActivity (LauncherActivity
 * without one), follows the screens it starts, prints the visible screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Launch {

    @Test
    public void run() throws Exception {
        StubServer server = StandIn.start();
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).setClassName("com.shopping.limeroad.seller", LauncherActivity.class.getName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName("com.shopping.limeroad.seller",
                        DeeplinkIntentActivity.class.getName());
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().visible().get();
            settle();
            // Robolectric records started activities but does not launch them; this takes the next
            // recorded intent, or null, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(root, "  ");
        // At the configured 360 by 640 dp and hdpi's 1.5 scale the bitmap is about 540 by 960
        // pixels; native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        server.stop();
    }

    /** Runs the main looper, with its delayed tasks, until the network calls have had time to answer. */
    private static void settle() throws InterruptedException {
        // Thirty rounds move the looper clock 15 s and take at least 3 s of real time, during
        // which background answers can land.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    private static void print(View view, String indent) {
        // A hidden view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Buttons print in brackets and other text views as plain text; empty text prints
            // nothing.
            System.out.println(indent + (view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
        }
        if (view instanceof RecyclerView) {
            System.out.println(indent + "list, " + ((RecyclerView) view).getChildCount() + " rows shown:");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Rows inside a list get an extra "  | " prefix, which stacks for nested lists.
                print(((ViewGroup) view).getChildAt(i), view instanceof RecyclerView ? indent + "  | " : indent);
            }
        }
    }
}
