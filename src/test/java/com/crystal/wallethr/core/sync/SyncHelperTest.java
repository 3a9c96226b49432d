/*
 * Runs SyncHelper against a local HTTP server that answers numbered pages, and checks three
 * things: a sync keeps requesting while a reply says HasMore, every page's rows are stored, and
 * dates from one reply are sent in the next request. serve starts the server and installs a
 * LoginService pointing at it. sync then runs the helper's service sync and pumps the main looper
 * until a listener callback arrives, then stops the server. A test must call serve before sync,
 * because sync stops the server that serve stored. Request bodies are kept as raw text so the
 * tests can look for dates in them.
 */
package com.crystal.wallethr.core.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.BeanFactory;
import com.crystal.wallethr.core.web.LoginListener;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.eip.beans.cards.ApiBirthdayEmployee;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.IntFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncHelperTest {

    /**
     * serve sets this field and sync stops it, so each test runs one server.
     */
    private HttpServer server;

    /**
     * The first reply says HasMore true, so the helper asks again. The second updates AssociateId
     * 7 and adds 8, and its HasMore false ends the sync. Each SyncDate is what the next request
     * and getSyncDate pick up.
     */
    private static final String[] PAGES = {
            "{\"$type\":\"SyncResponse\",\"HasMore\":true,\"SyncDate\":\"2024-05-01T10:00:00\",\"Data\":["
                    + "{\"$type\":\"ApiMyInfo\",\"AssociateId\":7,\"Department\":\"HR\"}]}",
            "{\"$type\":\"SyncResponse\",\"HasMore\":false,\"SyncDate\":\"2024-05-02T10:00:00\",\"Data\":["
                    + "{\"$type\":\"ApiMyInfo\",\"AssociateId\":7,\"Department\":\"Payroll\"},"
                    + "{\"$type\":\"ApiMyInfo\",\"AssociateId\":8,\"Department\":\"IT\"}]}"};

    @Test
    public void syncStoresEveryPageAndAsksFromTheLastSyncDate() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        // n counts requests including the current one, so request 1 gets PAGES[0] and request 2
        // gets PAGES[1]. Any later request keeps getting the last page: for n=3, min(3, 2) - 1 =
        // 1.
        serve(context, "/Api/SyncMyInfo", requests, n -> PAGES[Math.min(n, PAGES.length) - 1]);
        // Without this mapping the parser could not turn the "ApiMyInfo" items inside Data into
        // beans.
        BeanFactory.getInstance().AddMapping("ApiMyInfo", ApiMyInfo.class);

        SyncHelper<ApiMyInfo> helper = SyncHelper.getSyncHelper(context, ApiMyInfo.class);
        // 0 is what sync returns when onSyncCompleted was called rather than onSyncFailed.
        assertEquals(0, sync(helper));
        // Exactly two requests: the first reply's HasMore true caused the second, and the second's
        // false stopped the sync.
        assertEquals(2, requests.size());
        // The second page is asked from the date the first one stored.
        assertTrue(requests.get(1), requests.get(1).contains(
                DateTimeHelper.ISO_FORMAT.format(DateTimeHelper.getISODate("2024-05-01T10:00:00"))));
        // Once the last page is stored, the helper's sync date is that page's SyncDate.
        assertEquals(DateTimeHelper.getISODate("2024-05-02T10:00:00"), helper.getSyncDate());
        WalletDatabase db = WalletDatabase.getHelper(context);
        try {
            // Ordering by AssociateId puts 7 before 8. Row 7 reads "Payroll", so page two replaced
            // the row page one stored rather than adding a second one.
            List<ApiMyInfo> rows = db.getTableHelper(ApiMyInfo.class).getList(null, null, "AssociateId", null);
            assertEquals(2, rows.size());
            assertEquals("Payroll", rows.get(0).getDepartment());
            assertEquals("IT", rows.get(1).getDepartment());
        } finally {
            db.close();
        }
    }

    @Test
    public void aToDateSyncSendsBackTheToDateTheServerGave() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        // (n == 1) concatenates "true" into the first reply and "false" into every later one, so
        // the sync takes two pages. Data is empty, so only the dates matter. The server answers
        // only this path, so the helper for ApiBirthdayEmployee must request it.
        serve(context, "/Modules/EIP/CardApi/SyncBirthdayNew", requests, n -> "{\"$type\":\"SyncToDateResponse\",\"HasMore\":"
                + (n == 1) + ",\"SyncDate\":\"2024-05-01T10:00:00\",\"ToDate\":\"2024-05-31T00:00:00\",\"Data\":[]}");

        assertEquals(0, sync(SyncHelper.getSyncHelper(context, ApiBirthdayEmployee.class)));
        assertEquals(2, requests.size());
        // The second page is asked up to the to-date the first one gave.
        assertTrue(requests.get(1), requests.get(1).contains(
                DateTimeHelper.ISO_FORMAT.format(DateTimeHelper.getISODate("2024-05-31T00:00:00"))));
    }

    /**
     * Serves the sync method at the path, keeping each request's body and answering the page for
     * the number of requests so far, and points the app's login service at it.
     */
    private void serve(Context context, String path, List<String> requests, IntFunction<String> page) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            // The body is added before the count is read, so requests.size() is this request's
            // 1-based number.
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = page.apply(requests.size()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // The base URL, user code and session are fixed, and the setters ignore writes, so the
        // base URL stays this server's. autoLogin returns false.
        LoginService.setInstance(new LoginService(context) {
            public String getBaseURL() { return baseUrl; }
            public void setBaseUrl(String url) { }
            public String getUserCode() { return "7"; }
            public void setUserCode(String code) { }
            public Map<String, String> getSessionInfo() { return Collections.singletonMap("Session", "1"); }
            public boolean autoLogin(LoginListener caller) { return false; }
        });
    }

    /** Runs the helper's sync to its end, then stops the server; the failure's status code, 0 on success. */
    private int sync(SyncHelper<?> helper) throws Exception {
        // Either callback counts the latch down once. failed is a one-element array so the
        // anonymous listener can write the status code.
        final CountDownLatch done = new CountDownLatch(1);
        final int[] failed = {0};
        try {
            helper.getServiceHelper().sync(new SyncListener() {
                public void onSyncCompleted() { done.countDown(); }
                public void onSyncFailed(int statusCode, String message) { failed[0] = statusCode; done.countDown(); }
            });
            // Up to 200 rounds of idling the main looper, so work posted to it can run, then
            // waiting 50 ms: about 10 s at most. The loop ends as soon as the latch reaches zero.
            for (int i = 0; i < 200 && done.getCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                done.await(50, TimeUnit.MILLISECONDS);
            }
        } finally {
            // The server is stopped even if the sync call throws.
            server.stop(0);
        }
        // Fails the test if neither callback arrived within the rounds.
        assertEquals(0, done.getCount());
        return failed[0];
    }
}
