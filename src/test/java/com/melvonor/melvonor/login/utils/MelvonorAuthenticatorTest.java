/*
 * Tests how the app's OkHttp client handles a 401 from whoami through its refresh-token grant.
 * Status files written beside the bodies that Host serves set the answer codes: whoami.status
 * forces 401, and token.status forces 400 or 503. A network interceptor records each
 * X-Melvonor-Token sent and deletes the whoami status file after each answer, so a retry gets 200.
 * The tests check logout after a refused grant, a retry carrying A2 after a granted one, and that
 * a later 401 returns after a failed refresh instead of blocking.
 */
package com.melvonor.melvonor.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.melvonor.melvonor.Host;
import com.melvonor.melvonor.MelvonorRunner;
import com.melvonor.melvonor.login.endpoint.TokenObject;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.wrapper.LoginWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(MelvonorRunner.class)
public class MelvonorAuthenticatorTest {

    /** J18: a 401 sends the refresh-token grant; a refused grant logs out, a granted one retries the request with the new token. */
    @Test
    public void a401RefreshesTheTokenAndRetriesOrLogsOut() throws Exception {
        Path data = Host.serve();
        Application app = RuntimeEnvironment.getApplication();
        Host.put("api.vendor.example", "client/whoami", "{}");
        Host.put("login.windows.net", "common/oauth2/token", "{\"access_token\":\"A2\",\"refresh_token\":\"R2\"}");
        Path unauthorized = data.resolve("api.vendor.example/client/whoami.status");
        Path refused = data.resolve("login.windows.net/common/oauth2/token.status");
        List<String> sent = new ArrayList<>();

        signIn(app);
        Files.write(unauthorized, "401".getBytes());
        Files.write(refused, "400".getBytes());
        // With the grant refused, the first 401 is handed back, and the refresh sent the stored
        // R1.
        assertEquals(401, whoami(app, sent, unauthorized).code());
        assertTrue(Host.posted("login.windows.net", "common/oauth2/token").contains("refresh_token=R1"));
        assertFalse(LoginTools.isLogged(app));

        signIn(app);
        Files.write(unauthorized, "401".getBytes());
        // Without its status file the token endpoint answers with A2 and R2.
        Files.delete(refused);
        sent.clear();
        assertEquals(200, whoami(app, sent, unauthorized).code());
        // The first try carries A1 and gets 401; the retry carries A2 and, with the status file
        // gone, gets 200, so exactly two sends are recorded.
        assertEquals(List.of("A1", "A2"), sent);
        assertEquals("A2", LoginTools.getToken(app, null));
    }

    /** J18: once a refresh has failed with 503, a later 401 comes back as is instead of waiting for a token. */
    @Test
    public void a401AfterAFailedRefreshReturns() throws Exception {
        Path data = Host.serve();
        Application app = RuntimeEnvironment.getApplication();
        Host.put("api.vendor.example", "client/whoami", "{}");
        Path unauthorized = data.resolve("api.vendor.example/client/whoami.status");
        Host.put("login.windows.net", "common/oauth2/token", "{\"access_token\":\"A2\",\"refresh_token\":\"R2\"}");
        // 503 makes the refresh fail with a server error instead of a refusal.
        Files.write(data.resolve("login.windows.net/common/oauth2/token.status"), "503".getBytes());
        List<String> sent = new ArrayList<>();

        signIn(app);
        Files.write(unauthorized, "401".getBytes());
        assertEquals(401, whoami(app, sent, unauthorized).code());
        // The interceptor deleted the file after the first call, so it is written again to get a
        // second 401.
        Files.write(unauthorized, "401".getBytes());
        // The second call runs on a daemon thread with a 10 second limit, so a client that waits
        // forever for a token fails with a timeout instead of hanging the run.
        FutureTask<Integer> again = new FutureTask<>(() -> whoami(app, sent, unauthorized).code());
        Thread thread = new Thread(again);
        thread.setDaemon(true);
        thread.start();
        assertEquals(401, (int) again.get(10, TimeUnit.SECONDS));
        // Unlike the refused 400 grant, the 503 leaves the user signed in.
        assertTrue(LoginTools.isLogged(app));
    }

    /** Tokens stored as the sign-in stores them. */
    private static void signIn(Application app) {
        // Stores A1 and R1 in the TokenObject form that the token answer is parsed into, then logs
        // in the user ada through LoginWrapper.
        LoginTools.setOAuth2Info(app, new Gson().fromJson("{\"access_token\":\"A1\",\"refresh_token\":\"R1\"}", TokenObject.class));
        new LoginWrapper().login(app, "ada");
    }

    /** GET whoami through the app's client; the stand-in answers its status file once (the host's part), and the tokens sent are noted. */
    private static Response whoami(Application app, List<String> sent, Path unauthorized) throws Exception {
        // A network interceptor runs once per request put on the wire, retries included, so it
        // records the token actually sent on each attempt.
        OkHttpClient client = NetworkUtils.client(app, "whoami").newBuilder().addNetworkInterceptor(chain -> {
            sent.add(chain.request().header("X-Melvonor-Token"));
            Response response = chain.proceed(chain.request());
            Files.deleteIfExists(unauthorized);
            return response;
        }).build();
        // Try-with-resources closes the response before it is returned; callers only read its
        // code, which stays available after close.
        try (Response response = client.newCall(new Request.Builder().url("https://api.vendor.example/client/whoami")
                .header("X-Melvonor-Token", LoginTools.getToken(app, null)).build()).execute()) {
            return response;
        }
    }
}
