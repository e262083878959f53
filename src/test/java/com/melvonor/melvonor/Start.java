/*
 * Launches MainActivity under Robolectric with a StubServer reading stubs/data, takes the first
 * activity it starts, and builds that screen from the captured intent. It lets the main looper and
 * background threads run for about three seconds. Then it prints the visible texts of the screen's
 * view tree and draws the decor view into target/start.png. The server is stopped in the finally
 * block, so a failure partway through does not leave it running.
 */
package com.melvonor.melvonor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvonor.stubs.StubServer;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does, with Robolectric as the Android host and the stand-in server on
 * stubs/data: MainActivity, its hand-over, then the screen it opens. Prints the texts shown there
 * and writes target/start.png. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(MelvonorRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Paths.get("stubs/data"));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Runs the main-looper work due within the next 500 ms, so the activity MainActivity
            // starts is recorded before it is read; if none was started, next is null and the line
            // after this throws.
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Sixty rounds of 50 ms of looper time plus 50 ms of real sleep give replies on other
            // threads about three real seconds to arrive and have their main-thread callbacks run.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getSimpleName());
            print(root);
            // The bitmap takes the decor view's laid-out size; createBitmap throws if either size
            // is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first: a view that is not VISIBLE is skipped along with its whole
     * subtree, and every non-empty TextView, including subclasses such as buttons, prints its text
     * indented by two spaces.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
