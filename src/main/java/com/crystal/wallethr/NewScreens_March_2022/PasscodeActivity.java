/*
 * Gates the app behind a four-digit PIN, or has the user choose one when none is stored. The PIN
 * view's text watcher fires once the entry reaches four characters and sends it to setPin while
 * mSetPin is true, or to checkPin otherwise. Choosing needs the same PIN entered twice, while
 * checking compares the SHA-256 of the entry with the stored value. Either success calls Next,
 * which requests the punch type for the first stored employee record, opens LoadingActivity and
 * finishes. The punch-type reply later sets the static PUNCH_TYPE, and a reset link shown after a
 * wrong entry clears the saved preferences.
 */
package com.crystal.wallethr.NewScreens_March_2022;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.LocalStorage;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PinView;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Utils;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.service.CoreAppLoginService;
import com.crystal.wallethr.ui.activities.LoginActivity;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PasscodeActivity extends AppCompatActivity implements URLConnectionListener {
    public static final String TAG = "PasscodeActivity";

    PinView pcView;
    TextView mTextTitle, mTextAttempts, mResetPin;
    LocalStorage localStorage;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    private LoginService loginService;

    boolean doubleBackToExitPressedOnce = false;
    /**
     * This is true while the user is choosing a PIN rather than unlocking. It is set when no PIN
     * is stored or when the reset link is used during choosing.
     */
    private boolean mSetPin = false;
    /**
     * Holds the first of the two entries while a PIN is being chosen. An empty string means the
     * first entry is still awaited.
     */
    private String mFirstPin = "";
    /**
     * This is public and static, so the value is shared across instances. It stays FP until a
     * punch-type reply replaces it with the upper-cased server value.
     */
    public static String PUNCH_TYPE = "FP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        initialize();
    }

    private void initialize() {

        try {
            loginService = LoginService.getInstance();
            localStorage = new LocalStorage(PasscodeActivity.this);

            mTextTitle = findViewById(R.id.title);
            mTextAttempts = findViewById(R.id.attempts);
            mResetPin = findViewById(R.id.ResetPin);

            // This is the same Preferences file that the reset link clears in full.
            sharedPreferences = getSharedPreferences("Preferences", Context.MODE_PRIVATE);

            mResetPin.setPaintFlags(mResetPin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mResetPin.setVisibility(View.GONE);
            mResetPin.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("CommitPrefEdits")
                @Override
                public void onClick(View v) {
                    // Calling clear and then commit wipes every key in the Preferences file
                    // synchronously, not just the PIN.
                    editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    // A forgotten passcode is set again only after the password is given again
                    if (!mSetPin) {
                        // The flags start the login screen in a fresh task with the old one
                        // cleared, so back cannot return to this screen.
                        startActivity(new Intent(PasscodeActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                        return;
                    }
                    // While choosing, the reset only restarts the two-entry sequence. The first
                    // entry, the error text and the field are all cleared.
                    mTextTitle.setText(getString(R.string.pinlock_settitle));
                    mSetPin = true;
                    mResetPin.setVisibility(View.GONE);
                    mFirstPin = "";
                    mTextAttempts.setText("");
                    pcView.setText("");
                    pcView.requestFocus();
                }
            });

            // An empty stored PIN switches the screen to choosing mode. Otherwise each
            // four-character entry is checked against the stored value.
            if (localStorage.getPinFromSharedPreferences().equals("")) {
                mTextTitle.setText(getString(R.string.pinlock_settitle));
                mSetPin = true;
            }

            pcView = findViewById(R.id.passcode_view);
            pcView.setItemSpacing(getResources().getDimensionPixelSize(R.dimen.pv_pin_view_item_spacing));
            pcView.requestFocus();
            pcView.setFocusable(true);
            pcView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pcView.requestFocus();
                }
            }, 400);

            setupWidgets();

        }catch (Exception ex){

        }

    }

    private void setupWidgets() {
        pcView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable mEditable) {
                // The watcher acts only at exactly four characters. The delayed setText with an
                // empty string later fires it again with length 0, which is ignored.
                if (mEditable.toString().length() == 4) {
                    try {
                        if (mSetPin) {
                            setPin(mEditable.toString().trim());
                        } else {
                            checkPin(mEditable.toString().trim());
                        }
                    }catch (Exception ex){
                    }
                }
            }
        });
    }

    /**
     * Moves the PIN view sideways through offsets of 25, 15 and 6 pixels in alternating directions
     * over 1000 ms, ending back at 0.
     */
    private void shake() {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.ofFloat(pcView, "translationX", new float[]

                {
                        0.0F, 25.0F, -25.0F, 25.0F, -25.0F, 15.0F, -15.0F, 6.0F, -6.0F, 0.0F
                }

        ).setDuration(1000L).start();
    }

    private void setPin(String pin) {

        try {
            // First entry: remember it, ask for the second, and clear the view after 500 ms so the
            // next four characters form the confirmation.
            if (mFirstPin.equals("")) {
                mFirstPin = pin;
                mTextTitle.setText(getString(R.string.pinlock_secondPin));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pcView.setText("");
                    }
                }, 500);
            } else {
                // A matching second entry is saved through LocalStorage and the user moves on. For
                // example, 1234 then 1234 saves, while 1234 then 1243 shakes and asks again.
                if (pin.equals(mFirstPin)) {

                    localStorage.writePinToSharedPreferences(pin);
                    Next();
                } else {
                    shake();
                    mTextTitle.setText(getString(R.string.pinlock_secondPin));
                    mResetPin.setVisibility(View.VISIBLE);
                    mTextAttempts.setText(getString(R.string.pinlock_wrongpin));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pcView.setText("");
                        }
                    }, 500);
                }
            }
        }catch (Exception ex){

        }

    }

    private void checkPin(String pin) {

        try{

            // The entry is hashed with Utils.sha256 before it is compared with the value read from
            // LocalStorage.
            if (Utils.sha256(pin).equals(localStorage.getPinFromSharedPreferences())) {
                Common.hideSoftKeyboard(PasscodeActivity.this);
                Next();
            } else {
                shake();
                mTextAttempts.setText(getString(R.string.pinlock_wrongpin));
                // A wrong entry stays visible for 1000 ms so the shake can be seen. Then the field
                // is cleared for another try.
                mResetPin.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pcView.setText("");
                    }
                }, 1000);
            }

        }catch (Exception ex){

        }

    }


    private boolean alreadyLoggedIn() {

        CoreAppLoginService userLoginService = CoreAppLoginService.getSingleton();
        return userLoginService.isLoggedIn();
    }

    private void continueUI() {
        Intent in = new Intent(getApplicationContext(), LoadingActivity.class);
        startActivity(in);
    }

    /**
     * Runs after a correct or newly saved PIN. The punch-type request goes out only when an
     * employee record exists. The loading screen is opened and this activity finished in either
     * case, without waiting for the reply.
     */
    public void Next() {
        try {
            Common.hideSoftKeyboard(PasscodeActivity.this);
            ApiMyInfo myInfo = getEmployeeInfo();
            if (myInfo != null) {
                // CompanyId comes from the record, while the associate code is read through a
                // static getter on ApiMyInfo.
                Common.getConnectionDirectData(this,"/Modules/TimeAttendance/ApiFieldPunch/GetAssociatePunchType?CompanyId=" + myInfo.getCompanyId() + "&AssociateCode=" + ApiMyInfo.getAssociateCode(),false);
            }
            continueUI();
            finish();
        }
        catch (Exception ex)
        {

        }
    }

    @Override
    public void onBackPressed() {

        // This is the same two-press exit as the other screens: a second press within 2000 ms
        // calls finishAffinity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            ActivityCompat.finishAffinity(this);
            return;

        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(getApplicationContext(), "Tap again to Exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

    /**
     * Returns the first ApiMyInfo row, or null when the list is null or empty or the read throws.
     * Once opened, the helper is closed in the finally block on every path.
     */
    private ApiMyInfo getEmployeeInfo() {
        ApiMyInfo myInfo = null;
        DataSetHelper<WalletDatabase> helper = null;
        try {
            helper = WalletDatabase.getHelper(getApplicationContext());
            List<ApiMyInfo> list = helper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);

            if (list != null) {
                if (list.size() >= 1) {
                    myInfo = list.get(0);
                }
            }
        } catch (Exception ex) {
            myInfo = null;
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + ex);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }

        return myInfo;
    }

    @Override
    public void processFinish(String url_name, int status, String response) {
        if (status == 200) {

            // Matches by the path including the question mark, which is the same path that Next
            // requests.
            if (url_name.contains("/Modules/TimeAttendance/ApiFieldPunch/GetAssociatePunchType?")) {

                try {
                    // Expects a data field whose text is itself JSON holding AssociatePunchType. A
                    // missing field or malformed JSON is printed and leaves PUNCH_TYPE unchanged.
                    // Locale.ROOT keeps the upper-casing independent of the device language.
                    JSONObject mainObject = new JSONObject(response);
                    String dataObject = mainObject.getString("data");

                    JSONObject uniObject = new JSONObject(dataObject);
                    PUNCH_TYPE = uniObject.getString("AssociatePunchType").toUpperCase(Locale.ROOT);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }
    }
}
