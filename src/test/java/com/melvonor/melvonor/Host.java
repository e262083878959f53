package com.melvonor.melvonor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.stubs.StubServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** What tests need of the host: the stand-in server on a fresh data folder, and time for the app's calls to come back. */
public final class Host {
    private static StubServer server;

    private Host() {
    }

    /** Starts the stand-in server once, on an empty data folder. */
    public static synchronized Path serve() throws Exception {
        if (server == null)
            server = StubServer.start(Files.createTempDirectory("stubs-data"));
        try (Stream<Path> files = Files.walk(server.dataDir())) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(server.dataDir())).forEach(p -> p.toFile().delete());
        }
        return server.dataDir();
    }

    /** Puts the answer of GET https://host/path. */
    public static void put(String host, String path, String body) throws IOException {
        Path file = server.dataDir().resolve(host).resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, body.getBytes(StandardCharsets.UTF_8));
    }

    /** What the app POSTed to https://host/path, or "". */
    public static String posted(String host, String path) throws IOException {
        Path file = server.dataDir().resolve(host).resolve(path + ".posted");
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
    }

    /** Signs the user in as the sign-in leaves it: a token, and this version of the terms accepted. */
    public static void signIn(Context context) {
        LoginTools.setToken(context, "token");
        LoginTools.setCgu(context, Integer.parseInt(context.getString(R.string.cgu_version)));
    }

    /** Picks a drawer item as the user does; the drawer's closing slide, which Robolectric never draws to its end, is ended at once. */
    public static void pick(MelvonorActivity activity, int item) {
        DrawerLayout drawer = (DrawerLayout) activity.getNavigationView().getParent();
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView.OnNavigationItemSelectedListener) activity).onNavigationItemSelected(activity.getNavigationView().getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for 10 s at most; tells whether it held. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        return false;
    }
}
