/*
 * Edits one leg of a travel plan: the form is filled from the serializable "formdata" extra,
 * validated on save, and the same object is returned to the caller with RESULT_OK. Locations and
 * purposes are fetched from ApiTravelPlanService and shown in one shared bottom sheet, whose
 * RecyclerView adapter is swapped for each field. The public selected... methods take a position
 * into the lists held here and write the pick into both the view and formdata. Countries and the
 * travel mode come back from TravelLocationPickerActivity through onActivityResult. The ticket
 * booking, stay and attribute options depend on travel plan settings requested once at startup. A
 * location whose CountryId is -1 also needs a manually chosen country and location name, tracked
 * through fromCountryId, toCountryId and the manual country ids in formdata.
 */
package com.crystal.wallethr.travel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.shared.DropdownFromLocationAdapter;
import com.crystal.wallethr.travel.beans.ApiTRNCityTypeModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanTravelDetailsModel;
import com.crystal.wallethr.travel.beans.ApiTravelPurposeDataModel;
import com.crystal.wallethr.travel.beans.AttributeModel;
import com.crystal.wallethr.travel.beans.BottomSheetData;
import com.crystal.wallethr.travel.beans.IEntryData;
import com.crystal.wallethr.travel.beans.TravelDatabase;
import com.crystal.wallethr.travel.beans.TravelPlanSetting;
import com.crystal.wallethr.travel.service.ApiTravelPlanService;
import com.crystal.wallethr.travel.ui.adapter.TravelEntryDropdownAdapter;
import com.crystal.wallethr.travel.web.SettingsWebService;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TravelEntryDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = TravelEntryDetailsActivity.class.getSimpleName();
    /**
     * Request codes for TravelLocationPickerActivity. onActivityResult compares against them to
     * decide which field the returned country or mode belongs to.
     */
    public static final int COUNTRY_FROM_REQUEST = 789;
    public static final int COUNTRY_TO_REQUEST = 790;
    public static final int MODEOF_TRAVEL_REQUEST = 791;
    /**
     * The sheet view, dialog and RecyclerView are built once in onCreate and reused by every
     * dropdown. Only the adapter attached to rv_bottomSheetView changes between fields.
     */
    View bottomSheetView;
    DropdownFromLocationAdapter bottomSheetAdapter;
    TravelEntryDropdownAdapter bottomSheetTravelAdapter;
    BottomSheetDialog dialog;
    /**
     * Position returned by the mode picker. It stays -1 until a pick arrives.
     */
    int selected_position_mode = -1;
    RecyclerView rv_bottomSheetView;
    /**
     * The leg being edited. It is changed in place as fields are picked or cleared, and the same
     * instance is sent back on save.
     */
    ApiTravelPlanTravelDetailsModel formdata;
    Toolbar toolbar;
    TextView tv_test, tv_from, tv_to;
    LinearLayout lay_from, lay_to;
    EditText et_from_location, et_to_location, et_mode_of_travel, et_from_country, et_to_country, et_from_country_nme,et_to_country_nme;
    TextInputEditText et_purpose_of_travel, et_ticket_booking, et_stay, et_remarks, et_travel_attribute;
    TextInputLayout ti_attribute_name;
    String modeofId,UserId;
    DatePickerMaterialButton dp_travel_date;
    /**
     * Last location result. selectedItem indexes into it, so it must be the list currently shown
     * in the sheet.
     */
    List<ApiTRNCityTypeModel> apiLocationList;
    List<ApiTravelPurposeDataModel> listPurposeOfTravel;
    /**
     * Ticket and stay options built by updateTravelSettings. They stay empty until the settings
     * request succeeds. listAttributeName is refilled on each attribute load.
     */
    List<BottomSheetData> listTicketBooking, listStay, listAttributeName;
    MaterialButton btn_save;
    RelativeLayout lay_clear_from_location, lay_clear_to_location, lay_clear_modeOfTravel, lay_clear_purpose_travel, lay_clear_ticket_booking, lay_clear_stay,lay_travel_attribute_dynamic_view,lay_clear_travel_attribute,lay_clear_from_country,lay_clear_to_country;
    ApiTravelPlanService apiService;
    TextView tv_traval_attribute_name;
    ProgressBar progress_loading;
    /**
     * Element id taken from settings and passed to GetAttributeName. It is 0 until settings
     * arrive.
     */
    int attributeElmentId;
    /**
     * from_to_selected_status is "from" or "to". It is set before a location load so that
     * selectedItem knows which side to fill.
     */
    String attributeId,from_to_selected_status;
    String TravelType;
    /**
     * Plan period bounds from formdata, held as Date so the date listener can compare
     * milliseconds.
     */
    Date from, to;

    /**
     * Wires the whole form. formdata is read first because the date bounds and the final prefill
     * depend on it. Views and listeners come next, then the shared sheet, then the settings
     * request. The last step is the edit or new-entry prefill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_entry);
        apiService = new ApiTravelPlanService(this);
        apiLocationList = new ArrayList<>();
        listPurposeOfTravel = new ArrayList<>();
        listTicketBooking = new ArrayList<>();
        listStay = new ArrayList<>();
        listAttributeName = new ArrayList<>();
        // The rest of onCreate reads this object's fields, so the caller is expected to pass it
        // under the "formdata" key.
        formdata = (ApiTravelPlanTravelDetailsModel) getIntent().getSerializableExtra("formdata");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_test = (TextView) findViewById(R.id.tv_test);
        tv_from = (TextView) findViewById(R.id.tv_from);
        tv_to = (TextView) findViewById(R.id.tv_to);
        lay_from = (LinearLayout) findViewById(R.id.lay_from);
        lay_to = (LinearLayout) findViewById(R.id.lay_to);
        et_from_location = (EditText) findViewById(R.id.et_from_location);
        et_from_country = (EditText) findViewById(R.id.et_from_country);
        et_from_country_nme = (EditText) findViewById(R.id.et_from_country_nme);
        et_to_country_nme = (EditText) findViewById(R.id.et_to_country_nme);
        et_to_country = (EditText) findViewById(R.id.et_to_country);
        et_to_location = (EditText) findViewById(R.id.et_to_location);
        et_mode_of_travel = (EditText) findViewById(R.id.et_mode_of_travel);
        et_purpose_of_travel = (TextInputEditText) findViewById(R.id.et_purpose_of_travel);
        et_ticket_booking = (TextInputEditText) findViewById(R.id.et_ticket_booking);
        et_stay = (TextInputEditText) findViewById(R.id.et_stay);
        et_remarks = (TextInputEditText) findViewById(R.id.et_remarks);
        dp_travel_date = (DatePickerMaterialButton) findViewById(R.id.dp_travel_date);
        if (formdata != null) {
            // Limits the date picker to the plan's from and to dates.
            dp_travel_date.setMinDate(new Date(formdata.fromDate));
            dp_travel_date.setMaxDate(new Date(formdata.toDate));
        }
        btn_save = (MaterialButton) findViewById(R.id.btn_save);

        lay_clear_from_location = (RelativeLayout) findViewById(R.id.lay_clear_from_location);
        lay_clear_to_location = (RelativeLayout) findViewById(R.id.lay_clear_to_location);
        lay_clear_modeOfTravel = (RelativeLayout) findViewById(R.id.lay_clear_modeOfTravel);
        lay_clear_purpose_travel = (RelativeLayout) findViewById(R.id.lay_clear_purpose_travel);
        lay_clear_ticket_booking = (RelativeLayout) findViewById(R.id.lay_clear_ticket_booking);
        lay_clear_stay = (RelativeLayout) findViewById(R.id.lay_clear_stay);
        lay_clear_from_country = (RelativeLayout) findViewById(R.id.lay_clear_from_country);
        lay_clear_to_country = (RelativeLayout) findViewById(R.id.lay_clear_to_country);
        progress_loading = (ProgressBar) findViewById(R.id.progress_loading);
        lay_travel_attribute_dynamic_view = (RelativeLayout) findViewById(R.id.lay_travel_attribute_dynamic_view);
        tv_traval_attribute_name = (TextView) findViewById(R.id.tv_traval_attribute_name);
        et_travel_attribute = (TextInputEditText) findViewById(R.id.et_travel_attribute);
        ti_attribute_name = (TextInputLayout) findViewById(R.id.ti_attribute_name);
        lay_clear_travel_attribute = (RelativeLayout) findViewById(R.id.lay_clear_travel_attribute);

        // Starting state: progress hidden, both manual-country rows hidden, and every clear button
        // hidden with a search icon on each picker field. Edit mode reverses the icons later
        // through visibleIcon.
        progress_loading.setVisibility(View.GONE);
        dp_travel_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0);
        toolbar.setTitle("Travel Details");
        lay_from.setVisibility(View.GONE);
        lay_to.setVisibility(View.GONE);
        visibleIcon(View.GONE, R.drawable.ic_search_black);
        // Set click listeners
        toolbar.setOnClickListener(this);
        lay_clear_from_location.setOnClickListener(this);
        lay_clear_to_country.setOnClickListener(this);
        lay_clear_from_country.setOnClickListener(this);
        lay_clear_to_location.setOnClickListener(this);
        lay_clear_modeOfTravel.setOnClickListener(this);
        lay_clear_purpose_travel.setOnClickListener(this);
        lay_clear_ticket_booking.setOnClickListener(this);
        lay_clear_stay.setOnClickListener(this);
        lay_clear_travel_attribute.setOnClickListener(this);
        et_from_location.setOnClickListener(this);
        et_from_country.setOnClickListener(this);
        et_mode_of_travel.setOnClickListener(this);
        et_to_country.setOnClickListener(this);
        et_to_location.setOnClickListener(this);
        et_purpose_of_travel.setOnClickListener(this);
        et_ticket_booking.setOnClickListener(this);
        et_stay.setOnClickListener(this);
        et_travel_attribute.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        tv_test.setOnClickListener(this);

        from = new Date(formdata.fromDate);
        to = new Date(formdata.toDate);

        tv_from.setText(DateTimeHelper.DateFormat.format(from));
        tv_to.setText(DateTimeHelper.DateFormat.format(to));

        // One sheet serves every dropdown. Its height is half the screen, for example 960 px on a
        // 1920 px tall screen.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_from_location, null);
        dialog = new BottomSheetDialog(this);

        int screenHeight = Helper.getScreenHeight(this);

        rv_bottomSheetView = bottomSheetView.findViewById(R.id.rv_from_location);

        bottomSheetAdapter = new DropdownFromLocationAdapter(new ArrayList<>(), this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_bottomSheetView.setLayoutManager(layoutManager);
        rv_bottomSheetView.setItemAnimator(new DefaultItemAnimator());
        rv_bottomSheetView.setAdapter(bottomSheetAdapter);
        dialog.setContentView(bottomSheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2));
        // The settings callback fills the ticket and stay lists asynchronously. Tapping those
        // fields before it returns opens a sheet with no options.
        loadTravelSettings();
        dp_travel_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                // Only the day part is compared, and the check is inclusive at both ends. A pick
                // equal to the from or to date passes.
                date = DateTimeHelper.getDatePart(date);
                if (from.getTime() <= date.getTime() && to.getTime() >= date.getTime()) {
                    if (!formdata.viewType.equalsIgnoreCase("edit") && !formdata.FromLocationName.isEmpty()) {
                        if (from.getTime() > date.getTime() || to.getTime() < date.getTime()) {
                        }
                    }
                } else {
                    // An out-of-range date in a new entry shows a toast and clears the button
                    // text. In edit mode the date is left as picked.
                    if(!formdata.viewType.equalsIgnoreCase("edit")) {
                        Util.showToast(getApplicationContext(), "Date of travel date should be in between from and to date",Toast.LENGTH_SHORT);
                        dp_travel_date.setText("");
                    }
                }
            }
        });


        // Edit mode copies every stored value into its field and shows all clear buttons.
        if (formdata.viewType.equalsIgnoreCase("edit")) {
            dp_travel_date.setDate(formdata.TravelDate);
            et_from_location.setText(formdata.FromLocationName);
            et_to_location.setText(formdata.ToLocationName);
            // A fromCountryId of -1 marks a manual location, so the manual row is shown with the
            // stored country and new location name. The to side works the same way.
            if (formdata.fromCountryId == -1) {
                et_from_country.setText(formdata.FromCountry);
                et_from_country_nme.setText(formdata.NewFromLocationName);
                lay_from.setVisibility(View.VISIBLE);
            }
            if (formdata.toCountryId == -1) {
                et_to_country.setText(formdata.ToCountry);
                et_to_country_nme.setText(formdata.NewToLocationName);
                lay_to.setVisibility(View.VISIBLE);
            }
            String modeofTrvl = formdata.TravelModeName;;
            et_mode_of_travel.setText(modeofTrvl);
            et_purpose_of_travel.setText(formdata.PurposeName);

            String ticketBook = "";
            // Stored codes "S" and "C" are shown as Self and Company, and a stay of "G" as Guest
            // House. Any other code leaves the field empty, so saving requires a new pick. A null
            // Stay leaves the stay field untouched.
            if (formdata.TicketBooking.equalsIgnoreCase("S")) {

                ticketBook = "Self";
            } else if (formdata.TicketBooking.equalsIgnoreCase("C")) {
                ticketBook = "Company";
            }
            if(formdata.Stay != null){
                String stay = "";
                if (formdata.Stay.equalsIgnoreCase("S")) {
                    stay = "Self";
                } else if (formdata.Stay.equalsIgnoreCase("C")) {
                    stay = "Company";
                } else if (formdata.Stay.equalsIgnoreCase("G")) {
                    stay = "Guest House";
                }
                et_stay.setText(stay);
            }

            et_ticket_booking.setText(ticketBook);
            et_remarks.setText(formdata.Remarks);
            // An id of 0 removes the right drawable from every picker field, because each already
            // holds a value.
            visibleIcon(View.VISIBLE, 0);
        } else {

            // New entry where the caller already gave a from location: it is prefilled.
            if (!formdata.FromLocationName.isEmpty()) {
                int from_countryId=0;
                try {
                    // FromLocationCountryId arrives as a string. If parsing fails, 0 is kept and
                    // the location is treated as an ordinary one.
                    from_countryId = Integer.parseInt(formdata.FromLocationCountryId);
                } catch (Exception ex) {

                }
                // A country id of -1 means a manual place. The country, name and location are
                // filled, and all three fields are disabled so the given origin cannot be changed.
                if (from_countryId == -1) {
                    et_from_country.setText(formdata.FromCountry);
                    et_from_country_nme.setText(formdata.FromLocationName);
                    et_from_location.setText(formdata.FromLocationName);
                    et_from_location.setEnabled(false);
                    lay_from.setVisibility(View.VISIBLE);
                    et_from_country.setEnabled(false);
                    et_from_country_nme.setEnabled(false);
                } else {
                    et_from_location.setText(formdata.FromLocationName);
                }
            }

        }

    }

    /**
     * Applies res (a View visibility) to all nine clear buttons. It sets id as the right-hand
     * drawable of all nine picker fields, and an id of 0 removes the drawable.
     */
    public void visibleIcon(int res, int id) {
        lay_clear_from_country.setVisibility(res);
        lay_clear_to_country.setVisibility(res);
        lay_clear_from_location.setVisibility(res);
        lay_clear_to_location.setVisibility(res);
        lay_clear_purpose_travel.setVisibility(res);
        lay_clear_ticket_booking.setVisibility(res);
        lay_clear_modeOfTravel.setVisibility(res);
        lay_clear_stay.setVisibility(res);
        lay_clear_travel_attribute.setVisibility(res);

        et_from_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        et_to_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        et_from_country.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        et_to_country.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        et_mode_of_travel.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        et_purpose_of_travel.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        et_ticket_booking.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        et_stay.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        et_travel_attribute.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);

    }

    /**
     * Field taps open a picker or start a load, clear-button taps reset that field, and btn_save
     * validates and returns. A registered id with no case, such as tv_test, does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar:
                onBackPressed();
                break;
            case R.id.et_from_location:
                from_to_selected_status = "from";
                loadLocationData();
                break;
            case R.id.et_to_location:
                from_to_selected_status = "to";
                loadLocationData();
                break;
            case R.id.lay_clear_from_location:
                clearFromLocation(lay_clear_from_location);
                break;
            case R.id.lay_clear_to_location:
                clearToLocation(lay_clear_to_location);
                break;
            case R.id.et_mode_of_travel:
                startModeOfTravelActivity();
                break;
            case R.id.lay_clear_modeOfTravel:
                clearModeOfTravel();
                break;
            case R.id.et_purpose_of_travel:
                loadPurposeOfTravel();
                break;
            case R.id.lay_clear_purpose_travel:
                clearPurposeOfTravel();
                break;
            case R.id.et_ticket_booking:
                showBottomSheetTicketBooking(listTicketBooking);
                break;
            case R.id.lay_clear_ticket_booking:
                clearTicketBooking();
                break;
            case R.id.et_stay:
                showBottomSheetStay(listStay);
                break;
            case R.id.lay_clear_stay:
                clearStay();
                break;
            case R.id.et_travel_attribute:
                loadAttributeName();
                break;
            case R.id.lay_clear_travel_attribute:
                clearAttribute();
                break;
            case R.id.btn_save:
                saveFormData();
                break;
            case R.id.et_from_country:
                startCountryFromActivity();
                break;
            case R.id.et_to_country:
                startCountryToActivity();
                break;
            case R.id.lay_clear_from_country:
                clearFromCountry();
                break;
            case R.id.lay_clear_to_country:
                clearToCountry();
                break;

        }
    }


    /**
     * Validates in a fixed order and stops at the first failure with a toast. It then converts
     * labels to codes, copies every field into formdata and finishes with RESULT_OK.
     */
    public void saveFormData() {
        if (dp_travel_date.getDate() == null) {
            Util.showToast(getApplicationContext(), "Select date of travel",Toast.LENGTH_SHORT);
            return;
        } else if (et_from_location.getText().toString().isEmpty()) {
            Util.showToast(getApplicationContext(), "Select from location",Toast.LENGTH_SHORT);
            return;
        }
        // Manual country and name are required only when the chosen from location has CountryId
        // -1. The same holds for the to side below.
        if (formdata.fromCountryId == -1) {
            if (et_from_country.getText().toString().isEmpty()) {
                Util.showToast(getApplicationContext(), "Select from country",Toast.LENGTH_SHORT);
                return;
            } else if (et_from_country_nme.getText().toString().isEmpty()) {
                Util.showToast(getApplicationContext(), "Select from location name",Toast.LENGTH_SHORT);
                return;
            }

        }
        if(et_to_location.getText().toString().isEmpty()){
            Util.showToast(getApplicationContext(), "Select to location",Toast.LENGTH_SHORT);
            return;
        }
        if (formdata.toCountryId == -1) {
            if (et_to_country.getText().toString().isEmpty()) {
                Util.showToast(getApplicationContext(), "Select to country",Toast.LENGTH_SHORT);
                return;
            } else if (et_to_country_nme.getText().toString().isEmpty()) {
                Util.showToast(getApplicationContext(), "Select to location name",Toast.LENGTH_SHORT);
                return;
            }
        }

        // The same-place check applies only when both sides are manual. For example, both manual
        // country ids equal to 5 with names "pune" and "Pune" is rejected. Otherwise the remaining
        // required fields are checked.
        if (formdata.toCountryId == -1 && formdata.fromCountryId == -1 && formdata.FromManualCountryId == formdata.ToManualCountryId && et_from_country_nme.getText().toString().equalsIgnoreCase(et_to_country_nme.getText().toString())) {
            Util.showToast(this, getResources().getString(R.string.same_location),Toast.LENGTH_SHORT);
            return;
        }

        else if (et_mode_of_travel.getText().toString().isEmpty()) {
            Util.showToast(getApplicationContext(), "Select mode of travel",Toast.LENGTH_SHORT);
            return;
        } else if (et_purpose_of_travel.getText().toString().isEmpty()) {
            Util.showToast(getApplicationContext(), "Select purpose of travel",Toast.LENGTH_SHORT);
            return;
        } else if (et_ticket_booking.getText().toString().isEmpty()) {
            Util.showToast(getApplicationContext(), "Select ticket booking",Toast.LENGTH_SHORT);
            return;
        } else if (et_stay.getText().toString().isEmpty()) {
            Util.showToast(getApplicationContext(), "Select stay type",Toast.LENGTH_SHORT);
            return;
        }


        // "Self" becomes "S" and "Company" becomes "C". Any other text is kept as is, but the
        // ticket sheet only offers those two labels.
        String ticketbook = et_ticket_booking.getText().toString();
        if (ticketbook.equalsIgnoreCase("Self")) {
            ticketbook = "S";
        } else if (ticketbook.equalsIgnoreCase("Company")) {
            ticketbook = "C";
        }


        // Field text is copied back. The country text is written to both FromCountry and
        // FromCountryName, and likewise for the to side.
        formdata.TravelDate = dp_travel_date.getDate();
        formdata.FromLocationName = et_from_location.getText().toString().trim();
        formdata.ToLocationName = et_to_location.getText().toString().trim();
        formdata.NewFromLocationName = et_from_country_nme.getText().toString().trim();
        formdata.FromCountry = et_from_country.getText().toString().trim();
        formdata.FromCountryName = et_from_country.getText().toString().trim();
        formdata.NewToLocationName = et_to_country_nme.getText().toString().trim();
        formdata.ToCountry = et_to_country.getText().toString().trim();
        formdata.ToCountryName = et_to_country.getText().toString().trim();
        formdata.TravelModeName = et_mode_of_travel.getText().toString();
        formdata.PurposeName = et_purpose_of_travel.getText().toString();
        formdata.TicketBooking = ticketbook;
        formdata.TravelAttributeId = attributeId;
        formdata.TravelAttributeName = et_travel_attribute.getText().toString();

        // Stay uses the same two codes, and "Guest House" becomes "G". Every other choice,
        // including "Not Required", is saved as an empty string.
        String stay = et_stay.getText().toString();
        if (stay.equalsIgnoreCase("Self")) {
            stay = "S";
        } else if (stay.equalsIgnoreCase("Company")) {
            stay = "C";
        } else if (stay.equalsIgnoreCase("Guest House")) {
            stay = "G";
        }
        else{
            stay = "";
        }

        formdata.Stay = stay;
        formdata.TravelAttributeName = et_travel_attribute.getText().toString();
        formdata.Remarks = et_remarks.getText().toString().trim();
        // The updated object goes back under the same "formdata" key it arrived with.
        Intent intent = new Intent();
        intent.putExtra("formdata", formdata);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Both country pickers open the same activity in "Country" mode. Only the request code
     * differs, and that is how onActivityResult picks the target field.
     */
    private void startCountryFromActivity() {
        Intent intent = new Intent(this, TravelLocationPickerActivity.class);
        intent.putExtra("ViewType", "Country");
        intent.putExtra("TravelType",TravelType);
        startActivityForResult(intent, COUNTRY_FROM_REQUEST);
    }

    private void startCountryToActivity() {
        Intent intent = new Intent(this, TravelLocationPickerActivity.class);
        intent.putExtra("ViewType", "Country");
        intent.putExtra("TravelType",TravelType);
        startActivityForResult(intent, COUNTRY_TO_REQUEST);
    }

    /**
     * The picker in "ModeOfTravel" mode returns name, id and position, which are read under
     * MODEOF_TRAVEL_REQUEST.
     */
    private void startModeOfTravelActivity() {
        Intent intent = new Intent(this, TravelLocationPickerActivity.class);
        intent.putExtra("ViewType", "ModeOfTravel");
        intent.putExtra("TravelType",TravelType);
        startActivityForResult(intent, MODEOF_TRAVEL_REQUEST);
    }


    /**
     * Shows loading and fetches locations with the fixed arguments "" and 1 plus TravelType. On
     * success the list is kept as apiLocationList before the sheet opens, so positions match. On
     * error it logs and closes loading. A REQUEST_FORBIDDEN message or a 403 type triggers
     * Common.NewCookie.
     */
    private void loadLocationData() {
        Common.startLoading(TravelEntryDetailsActivity.this);
        apiService.getLocationDataForSelect2("", 1,TravelType, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object response) {
                // The response is a raw List. selectedItem reads its items as ApiTRNCityTypeModel,
                // and the sheet receives them as IEntryData.
                List apiTRNCityTypeModels = (List) response;
                apiLocationList = apiTRNCityTypeModels;
                showBottomFromLocation(apiTRNCityTypeModels);
                Common.closeConnection(TravelEntryDetailsActivity.this);
            }

            @Override
            public void onError(String message, int type) {
                Log.e("LocationData", "LocationData onError " + message);
                Common.closeConnection(TravelEntryDetailsActivity.this);
                if(getString(R.string.REQUEST_FORBIDDEN).equals(message) || type == 403){
                    Common.NewCookie(TravelEntryDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Same flow as loadLocationData. The result is kept in listPurposeOfTravel, which
     * selectedPurposeOfTrvel indexes.
     */
    private void loadPurposeOfTravel() {
        Common.startLoading(TravelEntryDetailsActivity.this);
        apiService.getPurposeOfTravelForSelect2("", 1,TravelType, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object response) {
                List apiTPODataModels = (List) response;
                listPurposeOfTravel = apiTPODataModels;
                showBottomSheetPurposeOfTravel(apiTPODataModels);
                Common.closeConnection(TravelEntryDetailsActivity.this);
            }

            @Override
            public void onError(String message, int type) {
                Log.e("LocationData", "LocationData onError " + message);
                Common.closeConnection(TravelEntryDetailsActivity.this);
                if(getString(R.string.REQUEST_FORBIDDEN).equals(message) || type == 403){
                    Common.NewCookie(TravelEntryDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Fetches options for attributeElmentId and wraps each as BottomSheetData tagged "attribute".
     * Unlike the other loaders, an error message is also shown as a toast.
     */
    public void loadAttributeName(){
        Common.startLoading(TravelEntryDetailsActivity.this);
        apiService.GetAttributeName(attributeElmentId, new RequestListener<List<AttributeModel>>() {
            @Override
            public void onSuccess(String message, List<AttributeModel> response) {
                // The list is cleared first so repeated taps do not duplicate options.
                listAttributeName.clear();
                for (int i = 0;i<response.size();i++){
                    listAttributeName.add(new BottomSheetData(String.valueOf(response.get(i).Id),response.get(i).Text,"attribute"));
                }
                // The stay display method only installs a new TravelEntryDropdownAdapter over the
                // given list, so it serves the attribute list as well.
                showBottomSheetStay(listAttributeName);
                Common.closeConnection(TravelEntryDetailsActivity.this);
            }

            @Override
            public void onError(String message, int type) {
                Common.closeConnection(TravelEntryDetailsActivity.this);
                Util.showToast(TravelEntryDetailsActivity.this, message,Toast.LENGTH_SHORT);
                if(getString(R.string.REQUEST_FORBIDDEN).equals(message) || type == 403){
                    Common.NewCookie(TravelEntryDetailsActivity.this);
                }
            }
        });
    }

    /**
     * The activity's own progress bar, hidden in onCreate. The API loaders here use
     * Common.startLoading and Common.closeConnection.
     */
    private void showProgress() {
        progress_loading.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progress_loading.setVisibility(View.GONE);
    }


    /**
     * Resets the from location. fromCountryId goes to 0 so saveFormData no longer requires manual
     * fields, and the manual row is hidden and emptied. The manual country is reset through
     * clearFromCountry.
     */
    private void clearFromLocation(View view) {
        et_from_location.setText("");
        et_from_country_nme.setText("");
        lay_clear_from_location.setVisibility(View.GONE);
        lay_from.setVisibility(View.GONE);
        formdata.fromCountryId = 0;
        et_from_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_black, 0);
        clearFromCountry();
    }

    /**
     * Mirror of clearFromLocation for the destination side.
     */
    private void clearToLocation(View view) {
        et_to_location.setText("");
        formdata.toCountryId = 0;
        lay_clear_to_location.setVisibility(View.GONE);
        lay_to.setVisibility(View.GONE);
        et_to_country_nme.setText("");
        et_to_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_black, 0);
        clearToCountry();
    }

    /**
     * Resetting FromManualCountryId to 0 keeps a stale id out of the same-place comparisons in
     * selectedItem and saveFormData.
     */
    private void clearFromCountry() {
        lay_clear_from_country.setVisibility(View.GONE);
        et_from_country.setText("");
        formdata.FromManualCountryId = 0;
        et_from_country.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_black, 0);
    }

    private void clearToCountry() {
        lay_clear_to_country.setVisibility(View.GONE);
        et_to_country.setText("");
        formdata.ToManualCountryId = 0;
        et_to_country.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_black, 0);
    }

    /**
     * Each single-field clear empties the text, hides its clear button and restores the search
     * icon. Save then asks for the field again.
     */
    private void clearModeOfTravel() {
        et_mode_of_travel.setText("");
        lay_clear_modeOfTravel.setVisibility(View.GONE);
        et_mode_of_travel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_black, 0);
    }

    private void clearPurposeOfTravel() {
        et_purpose_of_travel.setText("");
        lay_clear_purpose_travel.setVisibility(View.GONE);
        et_purpose_of_travel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_black, 0);

    }

    private void clearTicketBooking() {
        et_ticket_booking.setText("");
        lay_clear_ticket_booking.setVisibility(View.GONE);
        et_ticket_booking.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_black, 0);
    }

    private void clearStay() {
        et_stay.setText("");
        lay_clear_stay.setVisibility(View.GONE);
        et_stay.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_black, 0);
    }

    /**
     * attributeId is nulled too, so a later save writes null to formdata.TravelAttributeId.
     */
    private void clearAttribute() {
        et_travel_attribute.setText("");
        attributeId = null;
        lay_clear_travel_attribute.setVisibility(View.GONE);
        et_travel_attribute.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_black, 0);
    }

    /**
     * Results are applied only with RESULT_OK, so a cancelled picker leaves the field unchanged. A
     * missing country id extra falls back to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == COUNTRY_FROM_REQUEST && resultCode == RESULT_OK) {
            et_from_country.setText(intent.getStringExtra("Country_name"));
            et_from_country.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            lay_clear_from_country.setVisibility(View.VISIBLE);
            formdata.FromManualCountryId = intent.getIntExtra("Country_id", 0);
        } else if (requestCode == COUNTRY_TO_REQUEST && resultCode == RESULT_OK) {
            et_to_country.setText(intent.getStringExtra("Country_name"));
            et_to_country.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            formdata.ToManualCountryId = intent.getIntExtra("Country_id", 0);
            lay_clear_to_country.setVisibility(View.VISIBLE);

        } else if (requestCode == MODEOF_TRAVEL_REQUEST && resultCode == RESULT_OK) {
            // formdata.ModeOfTravelId takes the id extra. The text field and modeofId take the
            // name extra.
            selected_position_mode = intent.getIntExtra("selected_position", -1);
            modeofId = intent.getStringExtra("ModeOfTravel_name");
            et_mode_of_travel.setText(intent.getStringExtra("ModeOfTravel_name"));
            formdata.ModeOfTravelId = intent.getStringExtra("ModeOfTravel_id");
            et_mode_of_travel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            lay_clear_modeOfTravel.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Location and purpose share bottomSheetAdapter. It is reattached first because a ticket, stay
     * or attribute sheet may have replaced it, and then notifyFilter loads the new items.
     */
    public void showBottomFromLocation(List<IEntryData> apiTrnCityList) {
        rv_bottomSheetView.setAdapter(bottomSheetAdapter);
        bottomSheetAdapter.notifyFilter(apiTrnCityList);
        dialog.show();
    }

    public void showBottomSheetPurposeOfTravel(List<IEntryData> apiTPODataModels) {
        rv_bottomSheetView.setAdapter(bottomSheetAdapter);
        bottomSheetAdapter.notifyFilter(apiTPODataModels);
        dialog.show();
    }

    /**
     * Ticket, stay and attribute sheets build a fresh TravelEntryDropdownAdapter over the given
     * list on each open.
     */
    public void showBottomSheetTicketBooking(List<BottomSheetData> apiTPODataModels) {
        bottomSheetTravelAdapter = new TravelEntryDropdownAdapter(apiTPODataModels, this);
        rv_bottomSheetView.setAdapter(bottomSheetTravelAdapter);
        dialog.show();
    }

    public void showBottomSheetStay(List<BottomSheetData> apiTPODataModels) {
        bottomSheetTravelAdapter = new TravelEntryDropdownAdapter(apiTPODataModels, this);
        rv_bottomSheetView.setAdapter(bottomSheetTravelAdapter);
        dialog.show();
    }



    /**
     * Position indexes apiLocationList. The chosen side gets its text and country id, then it is
     * checked against the other side, and finally its location id, clear button and manual row are
     * updated.
     */
    public void selectedItem(int position) {
        if(from_to_selected_status.equalsIgnoreCase("from")){
            et_from_location.setText(apiLocationList.get(position).Text.trim());
            formdata.fromCountryId = apiLocationList.get(position).CountryId;
            // When the destination is manual, matching manual country ids and equal names roll the
            // pick back through clearFromLocation. Otherwise the two location texts are compared
            // ignoring case, for example "Mumbai" and "mumbai" collide and the from text is
            // cleared. Both rejects return with the sheet still open.
            if(formdata.toCountryId == -1){
                //make sure same country name validation
                if(formdata.ToManualCountryId == formdata.FromManualCountryId){
                    if (et_from_country_nme.getText().toString().equalsIgnoreCase(et_to_country_nme.getText().toString())) {
                        Util.showToast(this, getResources().getString(R.string.same_location), Toast.LENGTH_SHORT);
                        et_from_country_nme.setText("");
                        clearFromLocation(lay_clear_from_location);
                        return;
                    }
                }
            }
            else{
                if (!et_to_location.getText().toString().isEmpty()) {
                    if (et_from_location.getText().toString().equalsIgnoreCase(et_to_location.getText().toString())) {
                        Util.showToast(this, getResources().getString(R.string.same_location), Toast.LENGTH_SHORT);
                        et_from_location.setText("");
                        return;
                    }
                }
            }
            formdata.FromLocationId = String.valueOf(apiLocationList.get(position).Id);
            et_from_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // This reads the FromLocationName the caller supplied, which saveFormData has not yet
            // overwritten. A caller-given origin keeps the clear button hidden.
            if (!formdata.FromLocationName.isEmpty()) {
                lay_clear_from_location.setVisibility(View.GONE);
            } else {
                lay_clear_from_location.setVisibility(View.VISIBLE);
            }
            if (apiLocationList.size() > 0) {
                // A CountryId of -1 reveals the manual row. Any other value hides it and empties
                // its fields, so save will not read old manual text.
                if (apiLocationList.get(position).CountryId == -1) {
                    lay_from.setVisibility(View.VISIBLE);
                } else {
                    lay_from.setVisibility(View.GONE);
                    et_from_country.setText("");
                    et_from_country_nme.setText("");
                }
            }
        }
        else{

            // Mirror of the from branch for the destination. It checks against the from side, and
            // its clear button is always shown after a valid pick.
            et_to_location.setText(apiLocationList.get(position).Text.trim());
            formdata.toCountryId = apiLocationList.get(position).CountryId;
            if(formdata.fromCountryId == -1){
                //make sure same country name validation
                if(formdata.FromManualCountryId == formdata.ToManualCountryId){
                    if (et_to_country_nme.getText().toString().equalsIgnoreCase(et_from_country_nme.getText().toString())) {
                        Util.showToast(this, getResources().getString(R.string.same_location), Toast.LENGTH_SHORT);
                        et_to_country_nme.setText("");
                        clearToLocation(lay_clear_to_location);
                        return;
                    }
                }
            }
            else{
                if (!et_from_location.getText().toString().isEmpty()) {
                    if (et_from_location.getText().toString().equalsIgnoreCase(et_to_location.getText().toString())) {
                        Util.showToast(this, getResources().getString(R.string.same_location), Toast.LENGTH_SHORT);
                        et_to_location.setText("");
                        return;
                    }
                }
            }
            formdata.ToLocationId = String.valueOf(apiLocationList.get(position).Id);
            et_to_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            lay_clear_to_location.setVisibility(View.VISIBLE);
            if (apiLocationList.size() > 0) {
                if (apiLocationList.get(position).CountryId == -1) {
                    lay_to.setVisibility(View.VISIBLE);
                } else {
                    lay_to.setVisibility(View.GONE);
                    et_to_country.setText("");
                    et_to_country_nme.setText("");
                }
            }



        }

        // The sheet closes only after a pick that passed the same-place checks.
        dialog.cancel();
    }

    /**
     * The purpose id is stored in formdata at once. The label goes to the field for display and
     * for the required-field check.
     */
    public void selectedPurposeOfTrvel(int position) {
        formdata.TravelPurposeId = listPurposeOfTravel.get(position).Id;
        et_purpose_of_travel.setText(listPurposeOfTravel.get(position).Text);
        lay_clear_purpose_travel.setVisibility(View.VISIBLE);
        et_purpose_of_travel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        dialog.cancel();
    }

    /**
     * Only the label is stored here. saveFormData later turns it into its one-letter code.
     */
    public void selectedTicketBookingItem(int position) {
        et_ticket_booking.setText(listTicketBooking.get(position).getName());
        lay_clear_ticket_booking.setVisibility(View.VISIBLE);
        et_ticket_booking.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        dialog.cancel();
    }

    /**
     * attributeId is set here and, with a saved attribute name, in updateTravelSettings;
     * saveFormData copies it into formdata.TravelAttributeId.
     */
    public void selectedAttributeItem(int position){
        attributeId = listAttributeName.get(position).getId();
        et_travel_attribute.setText(listAttributeName.get(position).getName());
        lay_clear_travel_attribute.setVisibility(View.VISIBLE);
        et_travel_attribute.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        dialog.cancel();
    }

    /**
     * As with ticket booking, the stay label is mapped to a code only on save.
     */
    public void selectedStayItem(int position) {
        et_stay.setText(listStay.get(position).getName());
        lay_clear_stay.setVisibility(View.VISIBLE);
        et_stay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        dialog.cancel();
    }

    /**
     * Reads every TravelPlanSetting row from the local TravelDatabase with no filter. Any
     * exception returns null, and the finally block closes the helper.
     */
    private List<TravelPlanSetting> travelAttributeName() {
        DataSetHelper<TravelDatabase> helper = null;
        try {
            helper = TravelDatabase.getHelper(this);
            return helper.getTableHelper(TravelPlanSetting.class).getList(null, null, null, null);
        } catch (Exception e) {

            return null;
        } finally {
            helper.close();
        }
    }

    /**
     * Requests the plan settings through a RequestCompletedListenerWrapper. On success the payload
     * is cast to ArrayList<TravelPlanSetting> and handed to updateTravelSettings. Errors are
     * handled only for the forbidden or 403 case.
     */
    public void loadTravelSettings() {
        SettingsWebService svcService = new SettingsWebService(this);
        svcService.TravelPlanSettings(new RequestCompletedListenerWrapper<>(this,
                new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String message, SyncResponse response) {
                        ArrayList<TravelPlanSetting> result = (ArrayList<TravelPlanSetting>) response.getData();
                        updateTravelSettings(result);
                    }

                    @Override
                    public void onError(String message, int type) {
                        if(getString(R.string.REQUEST_FORBIDDEN).equals(message) || type == 403){
                            Common.NewCookie(TravelEntryDetailsActivity.this);
                        }
                    }
                }));
    }

    /**
     * Only the first settings row is used. Each enabled flag appends an option in a fixed order,
     * and "Not Required" is always appended after the flags. For example, only the Self hotel and
     * guest house flags give a stay list of Self, Guest House, Not Required. Any exception, such
     * as an empty list at get(0), is logged and the remaining steps are skipped.
     */
    public void updateTravelSettings(List<TravelPlanSetting> travelPlanSettings) {
        try {
            if (travelPlanSettings.get(0).SelfTicketBookingApplicable) {
                listTicketBooking.add(new BottomSheetData("1", "Self", "ticketbook"));
            }

            if (travelPlanSettings.get(0).CompanyTicketBookingApplicable) {
                listTicketBooking.add(new BottomSheetData("2", "Company", "ticketbook"));
            }

            if (travelPlanSettings.get(0).SelfHotelBookingApplicable) {
                listStay.add(new BottomSheetData("1", "Self", "stay"));
            }

            if (travelPlanSettings.get(0).CompanyHotelBookingApplicable) {
                listStay.add(new BottomSheetData("2", "Company", "stay"));
            }

            if (travelPlanSettings.get(0).GuestHouseBookingApplicable) {
                listStay.add(new BottomSheetData("3", "Guest House", "stay"));
            }

            //Added Not required for bottom sheet
            listStay.add(new BottomSheetData("3", "Not Required", "stay"));

            if(travelPlanSettings.size()>0) {
                // The attribute row appears only when settings name an attribute id. A stored
                // attribute name from formdata prefills the field and restores attributeId, so an
                // unchanged save keeps the old id.
                if(travelPlanSettings.get(0).PlanDetailsAttributeId != null) {
                    lay_travel_attribute_dynamic_view.setVisibility(View.VISIBLE);
                    tv_traval_attribute_name.setText(travelPlanSettings.get(0).PlanDetailsAttributeName);
                    ti_attribute_name.setHint(travelPlanSettings.get(0).PlanDetailsAttributeName);
                    attributeElmentId = travelPlanSettings.get(0).PlanDetailsAttributeId;
                    if (formdata.TravelAttributeName != null && !formdata.TravelAttributeName.isEmpty()) {
                        et_travel_attribute.setText(formdata.TravelAttributeName);
                        attributeId = formdata.TravelAttributeId;
                        lay_clear_travel_attribute.setVisibility(View.VISIBLE);
                        et_travel_attribute.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                }
                else{
                    lay_travel_attribute_dynamic_view.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            CrystalLog.e(TAG, "Exception AttributeName " + ex);
        }
    }

}
