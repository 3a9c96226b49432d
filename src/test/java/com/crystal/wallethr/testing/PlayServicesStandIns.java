/*
 * Replaces Google Play services under Robolectric with shadow classes that share one static
 * location fix and one static listener list. The builder shadow collects connection callbacks and
 * builds a Client that reports itself connected as soon as connect() is called. The fused location
 * shadow reads the fix and registers listeners, and move() then notifies them. Every callback is
 * posted to the main looper, so it runs only when the test idles that looper, never inside the
 * call that caused it. Because the fix and the listeners are static and outlive a test, reset()
 * clears them before the next test.
 */
package com.crystal.wallethr.testing;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-ins for Google Play services under Robolectric, which has none: the API client connects
 * at once, the location settings are met, the fused location provider hands over the fix the test
 * sets, and the map fragment hands over a map that draws nothing.
 */
public final class PlayServicesStandIns {

    /** The device's current location fix. */
    public static Location fix;
    /** Who asked the fused location provider for updates and has not yet stopped. */
    private static final List<LocationListener> listeners = new ArrayList<>();

    private PlayServicesStandIns() {
    }

    /** A device just switched on: no fix yet and nobody asking for updates (state a test before may have left). */
    public static void reset() {
        fix = null;
        listeners.clear();
    }

    /** The device moves: the fix becomes the current one and goes to whoever asked for updates. */
    public static void move(Location to) {
        fix = to;
        // Each listener gets the same Location, but only when the main looper next runs. A
        // listener removed before then still receives the call already posted for it. Iterating
        // over a copy keeps the loop independent of later changes to the list.
        for (LocationListener l : new ArrayList<>(listeners)) post(() -> l.onLocationChanged(to));
    }

    private static void post(Runnable r) {
        // A new Handler on the main looper each time, so posted callbacks run in the order they
        // were posted once the test idles the looper.
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Implements(GoogleApiClient.Builder.class)
    public static class ShadowClientBuilder {
        /**
         * The builder being shadowed; returning it keeps the app's chained builder calls working.
         */
        @RealObject
        private GoogleApiClient.Builder real;
        /**
         * Held per builder, so each built client gets only the callbacks added to its own builder.
         */
        private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks c) {
            callbacks.add(c);
            return real;
        }

        @Implementation
        protected GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener l) {
            // Dropped, since a client built here never fails to connect.
            return real;
        }

        /**
         * Ignored; hasConnectedApi later answers from the connected flag alone, whatever API is
         * asked about.
         */
        @Implementation
        protected GoogleApiClient.Builder addApi(Api<?> api) {
            return real;
        }

        @Implementation
        protected GoogleApiClient build() {
            return new Client(callbacks);
        }
    }

    /** A client that connects at once and tells its callbacks so. */
    static class Client extends GoogleApiClient {
        private final List<ConnectionCallbacks> callbacks;
        private boolean connected;

        Client(List<ConnectionCallbacks> callbacks) {
            // Copied, so registrations on this client and further additions on the builder don't
            // affect each other.
            this.callbacks = new ArrayList<>(callbacks);
        }

        @Override
        public void connect() {
            connected = true;
            // The flag is set before any callback runs, so isConnected() already returns true
            // inside onConnected, which gets a null bundle.
            for (ConnectionCallbacks c : callbacks) post(() -> c.onConnected(null));
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public ConnectionResult blockingConnect() {
            // Still posts onConnected, so a blocking caller sees success at once and its callbacks
            // arrive later.
            connect();
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public ConnectionResult blockingConnect(long time, TimeUnit unit) {
            return blockingConnect();
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public void reconnect() {
            // Each reconnect posts onConnected to every callback again.
            connect();
        }

        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks c) {
            // No duplicate check: a callback registered twice is told twice on each connect.
            callbacks.add(c);
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener l) {
        }

        @Override
        public void stopAutoManage(FragmentActivity activity) {
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks c) {
            // Removes one occurrence, so a callback registered twice is still told once.
            callbacks.remove(c);
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener l) {
        }

        @Override
        public boolean hasConnectedApi(Api<?> api) {
            return connected;
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks c) {
            return callbacks.contains(c);
        }

        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener l) {
            return false;
        }
    }

    /** The fused location provider (LocationServices.FusedLocationApi). */
    @Implements(className = "com.google.android.gms.internal.location.zzq")
    public static class ShadowFusedLocationApi {
        @Implementation
        protected Location getLastLocation(GoogleApiClient client) {
            // Null until the test calls move().
            return fix;
        }

        @Implementation
        protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            // Duplicates are skipped, so a listener asking twice still gets one call per move().
            if (!listeners.contains(listener)) listeners.add(listener);
            // The posted call reads the fix when it runs, not when it is posted: if move() comes
            // between, the listener gets the newer fix here and again from move(). With no fix
            // yet, the listener hears nothing until move().
            if (fix != null) post(() -> listener.onLocationChanged(fix));
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            // move() no longer reaches this listener, but calls already posted to it still run.
            listeners.remove(listener);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }

    /** The location settings check (LocationServices.SettingsApi): the settings are met. */
    @Implements(className = "com.google.android.gms.internal.location.zzbk")
    public static class ShadowSettingsApi {
        @Implementation
        protected PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            // Always success with no resolution, so the app never has to ask the user to change
            // settings.
            return PendingResults.immediatePendingResult(new LocationSettingsResult(Status.RESULT_SUCCESS));
        }
    }

    /** The map fragment hands over a map whose calls draw nothing and which knows no location of its own. */
    @Implements(SupportMapFragment.class)
    public static class ShadowMapFragment {
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            // A proxy answers every delegate method, so the GoogleMap the app gets accepts every
            // call and does nothing.
            IGoogleMapDelegate delegate = (IGoogleMapDelegate) Proxy.newProxyInstance(IGoogleMapDelegate.class.getClassLoader(),
                    new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                        // Identity equality and hash keep the proxy usable as a key or in
                        // comparisons.
                        if (method.getName().equals("equals")) return proxy == args[0];
                        if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                        if (method.getName().equals("toString")) return "map";
                        Class<?> type = method.getReturnType();
                        // Results are defaults: false for boolean, 0 for int and float, and null
                        // for every other return type, including object results such as a marker
                        // the map would add.
                        if (type == boolean.class) return Boolean.FALSE;
                        if (type == int.class) return 0;
                        if (type == float.class) return 0f;
                        return null;
                    });
            // Posted, so onMapReady arrives after getMapAsync has returned, once the main looper
            // runs.
            post(() -> callback.onMapReady(new GoogleMap(delegate)));
        }
    }
}
