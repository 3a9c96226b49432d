/*
 * Records an In or Out punch for the signed-in user from the device's last known position and
 * clock. onResume asks for fine location when it is missing and then redraws the screen through
 * updateCurrentStatus, which reads the punched-in flag kept by FieldPunchFragment to enable one of
 * the two buttons. A button tap goes to punch, which takes a fresh fix from lastLocation, refuses
 * a missing or mock position and sends the punch through AttendanceTimeLogService. Only a 200
 * answer flips the stored flag and redraws, so the next allowed punch is the opposite one.
 */
package com.crystal.wallethr.timeattendance.fieldpunch;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.WebService;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;
import com.crystal.wallethr.util.BaseFragment;

import java.util.Date;

/**
 * Punch screen of the "RP" punch type: an In and an Out button, with the device's last known
 * position sent along when there is one. No map and no geofence; the screen takes the position
 * from the location service and the time from the device. Which button is enabled follows the
 * punched-in flag that the field punch screen keeps.
 */
public class PunchFragment extends BaseFragment {

    public static final String TAG = "PunchFragment";
    public static final String PUNCH_TYPE = "RP";
    /**
     * Identifies this fragment's request in the permission result callback.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1002;

    /**
     * Created in onCreate, before any view exists, and used for every punch request.
     */
    private AttendanceTimeLogService service;
    private TextView textPunchTime;
    private TextView textPunchType;
    private TextView textCurrentAddress;
    private EditText editRemarks;
    private Button buttonInPunch;
    private Button buttonOutPunch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new AttendanceTimeLogService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ta_punch_fragment, container, false);
        textPunchTime = view.findViewById(R.id.textPunchTime);
        textPunchType = view.findViewById(R.id.textPunchType);
        textCurrentAddress = view.findViewById(R.id.textCurrentAddress);
        editRemarks = view.findViewById(R.id.editRemarks);
        buttonInPunch = view.findViewById(R.id.buttonInPunch);
        buttonOutPunch = view.findViewById(R.id.buttonOutPunch);
        buttonInPunch.setOnClickListener(v -> punch(true));
        buttonOutPunch.setOnClickListener(v -> punch(false));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // This only asks. The status below is drawn at once, so without an earlier grant the
            // address line shows the unknown-location text until the screen is redrawn.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }
        updateCurrentStatus();
    }

    private void updateCurrentStatus() {
        // Punched in enables only Out and punched out enables only In, so the two buttons are
        // never both enabled.
        boolean punchedIn = FieldPunchFragment.isPunchIn(getActivity());
        textPunchType.setText(punchedIn ? R.string.punch_in : R.string.punch_out);
        buttonInPunch.setEnabled(!punchedIn);
        buttonOutPunch.setEnabled(punchedIn);
        // The device time is read once per redraw; this fragment does not update it between
        // redraws.
        textPunchTime.setText(DateTimeHelper.TimeFormat.format(DateTimeHelper.getNow(true)));
        Location location = lastLocation();
        textCurrentAddress.setText(location == null ? getString(R.string.ta_location_unknown)
                : getString(R.string.ta_location_format, location.getLatitude(), location.getLongitude()));
    }

    /**
     * The most accurate of the GPS and network fixes, or null without permission or a fix.
     */
    private Location lastLocation() {
        Context context = getActivity();
        // With no attached activity or no fine location grant there is nothing to read, so the
        // caller gets the same null as when there is no fix.
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Both providers are tried, and the fix with the smaller accuracy radius wins: GPS at 12 m
        // against network at 40 m keeps GPS. A provider with no cached fix is skipped, so one
        // provider alone is enough.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Sends the punch. A position from a mock provider is refused with the app's own message; a
     * punch without a position is refused too, since the server places every punch.
     */
    private void punch(final boolean isIn) {
        // Read again when the button is tapped, not taken from the last redraw, so the punch
        // carries the newest cached fix.
        final Location location = lastLocation();
        if (location == null) {
            DialogHelper.showDialog(getActivity(), getString(R.string.punch), getString(R.string.gps_required_to_punch));
            return;
        }
        if (location.isFromMockProvider()) {
            DialogHelper.showDialog(getActivity(), getString(R.string.punch), getString(R.string.disable_mock_location));
            return;
        }
        // Taken before the request and reused in the toast, so the message shows the time of the
        // tap, not the time of the server's answer.
        final Date now = DateTimeHelper.getNow(true);
        String remarks = editRemarks.getText().toString().trim();
        // The loading indicator opened here is closed first thing in the callback, whatever the
        // answer.
        Common.startLoading(getContext());
        service.submitGeoPunch(now, isIn ? FieldPunchFragment.IN_OUT_PUNCH_IN : FieldPunchFragment.IN_OUT_PUNCH_OUT,
                location.getLatitude(), location.getLongitude(), location.getAccuracy(), "", location.getProvider(),
                FieldPunchFragment.ENTRY_METHOD_VIRTUAL_PUNCH, "", "", "", "", "", "", "", "", "",
                PUNCH_TYPE, remarks, null, (id, requestType, statusCode, response, headers) -> {
                    // Closed before the detach check so the indicator never stays up. A fragment
                    // that has left its activity while waiting changes nothing else.
                    Common.closeConnection(getContext());
                    if (getActivity() == null) {
                        return;
                    }
                    if (statusCode == 200) {
                        // The new state is stored only on success. The redraw then enables the
                        // other button, and the remarks start empty for the next punch.
                        FieldPunchFragment.setPunchIn(getActivity(), isIn);
                        editRemarks.setText("");
                        updateCurrentStatus();
                        Util.showToast(getActivity(), getString(R.string.punched_at) + DateTimeHelper.TimeFormat.format(now), Toast.LENGTH_LONG);
                    } else {
                        // Any status other than 200 leaves the punched-in flag as it was and shows
                        // the web service's text for that status.
                        DialogHelper.showDialog(getActivity(), getString(R.string.punch), WebService.getErrorMessage(getActivity(), statusCode));
                    }
                });
    }
}
