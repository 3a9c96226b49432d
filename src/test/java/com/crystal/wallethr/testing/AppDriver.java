package com.crystal.wallethr.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.LoadingActivity;
import com.crystal.wallethr.NewScreens_March_2022.PasscodeActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.SynchronizerService;
import com.crystal.wallethr.WalletHRService;
import com.crystal.wallethr.stubserver.StubServer;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.activities.LoginActivity;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app the way a user does, under Robolectric, against the stub HR server started in
 * this process: from the launcher activity through the server screen, login, passcode and loading
 * to the dashboard and the first sync. The app's own threads (WebService, SynchronizationThread,
 * plain HTTP threads, AsyncTasks) run for real; waitFor idles the main looper until a condition
 * holds. Activities the app starts are brought up with follow() or open(cls).
 */
public class AppDriver implements AutoCloseable {

    public static final String COMPANY = "Crystal Demo Ltd";
    public static final String PASSWORD = "pass1";
    public static final String PIN = "1234";
    private static final long TIMEOUT_MS = 30000;

    public final StubServer server;
    public final Application app;
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    private AppDriver(StubServer server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
        // What an installed app has and Robolectric leaves out: granted permissions, a signing
        // certificate (the dashboard loads its card factories only from packages signed like
        // itself) and its own bound services.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0102")};
        bind(WalletHRService.class);
        bind(SynchronizerService.class);
        // A new process starts without the loading dialog an earlier test in this JVM left behind.
        Common.loadDialog = null;
        // Nor with the service client of an earlier test, bound to that test's service.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.crystal.wallethr.core.WalletHRServiceClient.class, "_singleton", null);
        // Nor with a background-post run that an earlier test left unfinished.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.crystal.wallethr.core.sync.BackgroundPost.class, "manualSync", null);
        // Nor with a notification action that an earlier test's screens left unhandled.
        DashboardActivity._ACTION = DashboardActivity._ACTION_TWO = DashboardActivity._ACTION_THREE = "";
        // Nor with the file provider's roots, which name an earlier test's storage folders.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // Nor with the profile edits an earlier test left pending (EditProfileDetails keeps them for the process).
        for (java.lang.reflect.Field f : com.crystal.wallethr.eip.beans.profile.EditProfileDetails.class.getFields())
            try {
                f.set(null, f.getType() == boolean.class ? (Object) false : f.getType() == String.class ? null : f.getType().getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
    }

    /** Starts the stub server on a free port of 127.0.0.1. */
    public static AppDriver start() {
        try {
            return new AppDriver(StubServer.start(0));
        } catch (Exception e) {
            throw new IllegalStateException("Stub server did not start", e);
        }
    }

    /** Hands the app's own service to the bindService calls that name it, as the system does. */
    private void bind(Class<? extends Service> service) {
        ComponentName name = new ComponentName(app, service);
        Service instance = Robolectric.buildService(service).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
                instance.onBind(new Intent().setComponent(name)));
    }

    // ---- the start, step by step -------------------------------------------------------------

    /** Opens the launcher activity and waits for its first fragment. */
    public AppDriver launch() {
        show(Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)));
        waitFor(() -> activity().findViewById(R.id.fl_authLoginContainer) != null
                && ((ViewGroup) activity().findViewById(R.id.fl_authLoginContainer)).getChildCount() > 0);
        return this;
    }

    /** Server screen: types the address and connects; the login screen follows. */
    public AppDriver connect(String address) {
        type(R.id.et_server_url, address);
        click(R.id.btn_connect);
        // Done when the login screen is up, or when a message shows once the loading has closed.
        waitFor(() -> activity().findViewById(R.id.spn_company_names) != null || (Common.loadDialog == null && dialog() != null));
        return this;
    }

    /** Login screen: picks the company, types the user and password and logs in. */
    public AppDriver login(String company, String user, String password) {
        Spinner companies = view(R.id.spn_company_names);
        for (int i = 0; i < companies.getCount(); i++)
            if (String.valueOf(companies.getItemAtPosition(i)).equals(company))
                companies.setSelection(i);
        type(R.id.et_username, user);
        type(R.id.et_password, password);
        click(R.id.btn_login);
        return this;
    }

    /** Passcode screen: the code, entered once to unlock or twice when it is being set. */
    public AppDriver passcode(String pin) {
        EditText field = view(R.id.passcode_view);
        field.setText(pin);
        idle(600);
        return this;
    }

    /**
     * The whole start for a user: launch, connect, login, set the passcode, loading, the dashboard,
     * and the first sync. Leaves the dashboard in front.
     */
    public AppDriver loginToDashboard(String user) {
        return toDashboard(user).firstSync();
    }

    /** The start up to the dashboard, without the first sync. */
    public AppDriver toDashboard(String user) {
        return toDashboard(COMPANY, user);
    }

    /** The start up to the dashboard for a user of the company, without the first sync. */
    public AppDriver toDashboard(String company, String user) {
        launch().connect(server.baseUrl()).login(company, user, PASSWORD);
        open(PasscodeActivity.class);
        passcode(PIN).passcode(PIN);
        open(LoadingActivity.class);
        open(DashboardActivity.class);
        // Robolectric's device has no Play services; the dashboard says so in a dialog, which the
        // user closes.
        if (dialog() != null) dialog().dismiss();
        return this;
    }

    /**
     * The first sync as the app offers it: a dashboard tile opens the navigation screen, whose
     * drawer has Sync Now; that screen closes when the sync is done.
     */
    public AppDriver firstSync() {
        RecyclerView tiles = view(R.id.menuRecyclerView);
        waitFor(() -> tiles.getChildCount() > 0);
        tap(tiles, 0);
        Activity navigation = open(NavigationActivity.class);
        drawer(app.getString(R.string.start_nav_sync_now));
        String failed = app.getString(R.string.unable_to_sync);
        waitFor(() -> navigation.isFinishing() || texts().contains(failed), 120000);
        if (!navigation.isFinishing()) throw new AssertionError("First sync failed; server calls: " + server.calls());
        activity();
        return this;
    }

    // ---- screens ------------------------------------------------------------------------------

    /** The activity in front; finished ones are closed and the one below resumes. */
    public Activity activity() {
        if (screens.size() > 1 && screens.peek().get().isFinishing()) {
            prune();
            screens.peek().restart().resume();
        }
        return screens.peek().get();
    }

    private void prune() {
        for (Iterator<ActivityController<? extends Activity>> i = screens.iterator(); i.hasNext() && screens.size() > 1; ) {
            ActivityController<? extends Activity> c = i.next();
            if (c.get().isFinishing()) {
                i.remove();
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // It was paused already; closing it is all that is left.
                }
            }
        }
    }

    /** Brings up the activity the app started most recently, or returns null when it started none. */
    public Activity follow() {
        idle(100);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return show(Robolectric.buildActivity(cls, intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the app starts the given activity (passing over others) and brings it up. */
    public <T extends Activity> T open(Class<T> cls) {
        List<String> passed = new ArrayList<>();
        Intent[] found = new Intent[1];
        boolean ok = waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
                passed.add(String.valueOf(i));
            }
            return false;
        }, TIMEOUT_MS, false);
        if (!ok) throw new AssertionError(cls.getSimpleName() + " not started; started: " + passed + "; on screen: " + texts());
        return cls.cast(show(Robolectric.buildActivity(cls, found[0])));
    }

    private Activity show(ActivityController<? extends Activity> controller) {
        prune();
        if (!screens.isEmpty() && !screens.peek().get().isFinishing()) screens.peek().pause().stop();
        screens.push(controller);
        controller.setup();
        idle(100);
        return controller.get();
    }

    // ---- views --------------------------------------------------------------------------------

    /** The shown view with that id (in the front dialog first), else any view with it. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        View v = dialog() != null ? find(dialog().getWindow().getDecorView(), id) : null;
        if (v == null) v = find(activity().getWindow().getDecorView(), id);
        if (v == null) v = activity().findViewById(id);
        if (v == null) throw new AssertionError("No view " + app.getResources().getResourceEntryName(id) + " on " + texts());
        return (T) v;
    }

    private static View find(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * The shown view whose text equals the given text, in the front dialog or the activity; a list
     * is scrolled to the row whose item reads so when the row is not laid out yet.
     */
    public View text(String text) {
        View v = dialog() != null ? find(dialog().getWindow().getDecorView(), text) : null;
        if (v == null) v = find(activity().getWindow().getDecorView(), text);
        if (v == null && scrollTo(activity().getWindow().getDecorView(), text)) v = find(activity().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("No \"" + text + "\" on " + texts());
        return v;
    }

    private boolean scrollTo(View v, String text) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                    list.setSelection(i);
                    idle(100);
                    return true;
                }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (scrollTo(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    public AppDriver click(int id) {
        return click(view(id));
    }

    public AppDriver click(String text) {
        return click(text(text));
    }

    /** Clicks the view, or the nearest clickable view or list row that holds it. */
    public AppDriver click(View v) {
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                idle(100);
                return this;
            }
            target = (View) target.getParent();
        }
        target.performClick();
        idle(100);
        return this;
    }

    public AppDriver type(int id, String text) {
        ((EditText) view(id)).setText(text);
        return this;
    }

    /** Taps a row of a list the way a finger does, for lists that listen to touches. */
    public AppDriver tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) throw new AssertionError("No row " + position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle(100);
        return this;
    }

    /** Opens the drawer of the screen in front and picks the item with that title. */
    public AppDriver drawer(String title) {
        DrawerLayout drawerLayout = view(R.id.drawer_layout);
        NavigationView navigation = view(R.id.nav_view);
        drawerLayout.openDrawer(navigation);
        idle(100);
        MenuItem item = item(navigation.getMenu(), title);
        if (item == null) throw new AssertionError("No drawer item " + title + " in " + drawerItems());
        navigation.getMenu().performIdentifierAction(item.getItemId(), 0);
        idle(100);
        return this;
    }

    /** Titles of the visible drawer items of the screen in front. */
    public List<String> drawerItems() {
        List<String> titles = new ArrayList<>();
        collect(((NavigationView) view(R.id.nav_view)).getMenu(), titles);
        return titles;
    }

    private static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && title.equals(String.valueOf(item.getTitle()))) return item;
            if (item.hasSubMenu() && item.isVisible()) {
                MenuItem found = item(item.getSubMenu(), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(Menu menu, List<String> titles) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            titles.add(String.valueOf(item.getTitle()));
            if (item.hasSubMenu()) collect(item.getSubMenu(), titles);
        }
    }

    /** The dialog in front, or null. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts shown on the screen in front, the front dialog's included. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (!screens.isEmpty()) texts(activity().getWindow().getDecorView(), texts);
        if (dialog() != null) texts(dialog().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    // ---- time ---------------------------------------------------------------------------------

    /** Runs what the main looper holds for the next ms of its clock. */
    public void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the app's threads and the main looper run for ms of real time, as a user looking at a screen. */
    public void pause(long ms) {
        waitFor(() -> false, ms, false);
    }

    public boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, TIMEOUT_MS);
    }

    /** Waits for the app's threads and the main looper until the condition holds; fails after timeoutMs. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        return waitFor(condition, timeoutMs, true);
    }

    /** As waitFor, but returns false on timeout when fail is false. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs, boolean fail) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle(100);
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) {
                if (fail) throw new AssertionError("Timed out; on screen: " + texts());
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    @Override
    public void close() {
        while (!screens.isEmpty()) {
            try {
                screens.pop().pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // A screen that fails to close must not hide the test's own result.
            }
        }
        server.stop();
        finishBackgroundWork();
    }

    /**
     * Lets the app's sync and web threads and AsyncTask's queue end what this test started, so
     * that their replies reach this test's main looper (which Robolectric clears) and not the next
     * test's: a process that ends takes its work with it.
     */
    private static void finishBackgroundWork() {
        for (int round = 0; round < 20; round++) {
            boolean idle = true;
            for (Object worker : new Object[]{
                    org.robolectric.util.ReflectionHelpers.getStaticField(com.crystal.wallethr.core.web.SynchronizationThread.class, "thread"),
                    org.robolectric.util.ReflectionHelpers.getStaticField(com.crystal.wallethr.core.web.WebService.class, "webService")}) {
                if (worker == null) continue;
                android.os.Handler handler = org.robolectric.util.ReflectionHelpers.getField(worker, "handler");
                idle &= afterQueued(handler::post, () -> handler.getLooper().getQueue().isIdle());
            }
            idle &= afterQueued(r -> {
                android.os.AsyncTask.SERIAL_EXECUTOR.execute(r);
                return true;
            }, () -> true);
            if (idle) return;
        }
    }

    /** Runs a marker behind what the queue holds; whether nothing was queued behind it by then. */
    private static boolean afterQueued(java.util.function.Predicate<Runnable> queue, BooleanSupplier empty) {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        boolean[] idle = {true};
        // A queue whose looper has ended takes nothing more.
        if (!queue.test(() -> {
            idle[0] = empty.getAsBoolean();
            done.countDown();
        })) return true;
        try {
            // A queue still busy after the wait is left as it is.
            return !done.await(15, java.util.concurrent.TimeUnit.SECONDS) || idle[0];
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return true;
        }
    }
}
