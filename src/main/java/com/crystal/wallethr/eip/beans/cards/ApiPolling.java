/*
 * Stores a poll both as a database row and as a synced record, shows it as a dashboard card, sends
 * the user's vote, and decides whether a saved poll raises a notification. Fields map to columns
 * through @FieldName and to JSON keys through @SerializedName. getBody picks a layout by
 * PollingType ("AD", "YN" or "MC") and binds a radio group to MySelection; within the result
 * window it draws a pie chart. sendVote needs MySelection already set by that radio listener, and
 * sendPoll writes the server's reply back into the table. onBeforeSave makes the notification
 * decision and hands it to onChanged through the non-persisted showNotification field.
 */
package com.crystal.wallethr.eip.beans.cards;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.PollingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.eip.web.EIPCardApiWebService;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Rows live in the CardApiPolling table of WalletDatabase. The auto-incremented _id is the local
 * key, and the server's UUID Id is the sub-ID that onBeforeSave uses to find the stored row.
 */
@Table(name = "CardApiPolling", dataSet = WalletDatabase.class, autoIncrementID = true, version = 1)
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "0e00871c-84f2-4c00-998b-9d0e5917676b", defaultSync = false)
@Sync(syncHelper = SyncHelper.class, syncID = ApiPolling.$TYPE, webService = EIPCardApiWebService.class, methodName = "SyncPolling", syncEvery = 3600000L, isSecure = true)
public class ApiPolling extends AbstractDashboardCard implements IChangeListener<ApiPolling> {
    public static final String $TYPE = "ApiPolling";
    public static final String TAG = "ApiPolling";
    /**
     * Local auto-increment key; onChanged passes it as the notification id, so each row maps to
     * one notification slot.
     */
    @IsID
    private int _id;
    /**
     * Server identifier sent with each vote and queried as "Id = ?" in onBeforeSave. A null Id
     * throws inside that try block, which only logs the error and leaves showNotification false.
     */
    @FieldName("Id")
    @IsSubID
    @SerializedName("Id")
    private UUID Id;
    @FieldName("Description")
    @SerializedName("Description")
    private String Description;
    /**
     * Used only as a presence check: a poll with no start date never notifies.
     */
    @FieldName("PollingStartDate")
    @SerializedName("PollingStartDate")
    private Date PollingStartDate;
    /**
     * Shown in the card footer; onChanged suppresses the notification once this is earlier than
     * today, and treats null as having no end.
     */
    @FieldName("PollingEndDate")
    @SerializedName("PollingEndDate")
    private Date PollingEndDate;
    /**
     * Start and end of the result window. Both bounds are inclusive millisecond comparisons
     * against DateTimeHelper's today in getBody.
     */
    @FieldName("ResultStartDate")
    @SerializedName("ResultStartDate")
    private Date ResultStartDate;
    @FieldName("ResultEndDate")
    @SerializedName("ResultEndDate")
    private Date ResultEndDate;
    /**
     * Must be true for either notification check to pass.
     */
    @FieldName("Active")
    @SerializedName("Active")
    private Boolean Active;
    /**
     * Option1 to Option4 label the multiple-choice buttons and the chart slices. A null or empty
     * option hides its button, but its index stays fixed.
     */
    @FieldName("Option1")
    @SerializedName("Option1")
    private String Option1;
    @FieldName("Option2")
    @SerializedName("Option2")
    private String Option2;
    @FieldName("Option3")
    @SerializedName("Option3")
    private String Option3;
    @FieldName("Option4")
    @SerializedName("Option4")
    private String Option4;
    /**
     * Holds the code that selects the card layout and notification style: "AD", "YN" or "MC". Any
     * other value makes getBody return null.
     */
    @FieldName("PollingType")
    @SerializedName("PollingType")
    private String PollingType;
    /**
     * Gates the pie chart, together with the result window.
     */
    @FieldName("ShowResult")
    @SerializedName("ShowResult")
    private Boolean ShowResult;
    @FieldName("ResultLoaded")
    @SerializedName("ResultLoaded")
    private Boolean ResultLoaded;
    /**
     * Vote tallies per option. getBody treats null as zero.
     */
    @FieldName("Option1Count")
    @SerializedName("Option1Count")
    private Integer Option1Count;
    @FieldName("Option2Count")
    @SerializedName("Option2Count")
    private Integer Option2Count;
    @FieldName("Option3Count")
    @SerializedName("Option3Count")
    private Integer Option3Count;
    @FieldName("Option4Count")
    @SerializedName("Option4Count")
    private Integer Option4Count;
    /**
     * One-based index of the user's choice: 1 to 2 for AD and YN, 1 to 4 for MC. Null or 0 means
     * no vote yet, and a non-null value blocks notifications.
     */
    @FieldName("MySelection")
    @SerializedName("MySelection")
    private Integer MySelection;
    /**
     * Filled from the server's NotPolledCount after a vote is sent.
     */
    @FieldName("UnpolledCount")
    @SerializedName("UnpolledCount")
    private Integer UnpolledCount;
    /**
     * Declared at field version 9, unlike the other columns. onBeforeSave sets it true on every
     * path it takes.
     */
    @FieldName("IsNotified")
    @FieldVersion(version = 9)
    private Boolean IsNotified;
    /**
     * Blocks notifications when true. The getter reads null as false.
     */
    @FieldName("IsDismissed")
    @FieldVersion(version = 9)
    private Boolean IsDismissed;
    /**
     * Kept out of the table. It is written by onBeforeSave and read by onChanged on the same
     * instance, and stays null until onBeforeSave gets past its first-sync check.
     */
    @NonDatabaseField
    public Boolean showNotification;

    public int get_id() {
        return _id;
    }

    /**
     * sendPoll builds a fresh record with this constructor before copying the server reply into
     * it.
     */
    public ApiPolling() {
    }

    public UUID getId() {
        return Id;
    }

    public void setId(UUID id) {
        this.Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public Date getPollingStartDate() {
        return PollingStartDate;
    }

    public void setPollingStartDate(Date pollingStartDate) {
        this.PollingStartDate = pollingStartDate;
    }

    public Date getPollingEndDate() {
        return PollingEndDate;
    }

    public void setPollingEndDate(Date pollingEndDate) {
        this.PollingEndDate = pollingEndDate;
    }

    public Date getResultStartDate() {
        return ResultStartDate;
    }

    public void setResultStartDate(Date resultStartDate) {
        this.ResultStartDate = resultStartDate;
    }

    public Date getResultEndDate() {
        return ResultEndDate;
    }

    public void setResultEndDate(Date resultEndDate) {
        this.ResultEndDate = resultEndDate;
    }

    public Boolean getActive() {
        return Active;
    }

    public void setActive(Boolean active) {
        this.Active = active;
    }

    public String getOption1() {
        return Option1;
    }

    public void setOption1(String option1) {
        this.Option1 = option1;
    }

    public String getOption2() {
        return Option2;
    }

    public void setOption2(String option2) {
        this.Option2 = option2;
    }

    public String getOption3() {
        return Option3;
    }

    public void setOption3(String option3) {
        this.Option3 = option3;
    }

    public String getOption4() {
        return Option4;
    }

    public void setOption4(String option4) {
        this.Option4 = option4;
    }

    public String getPollingType() {
        return PollingType;
    }

    public void setPollingType(String pollingType) {
        this.PollingType = pollingType;
    }

    public Boolean getShowResult() {
        return ShowResult;
    }

    public void setShowResult(Boolean showResult) {
        this.ShowResult = showResult;
    }

    public Boolean getResultLoaded() {
        return ResultLoaded;
    }

    public void setResultLoaded(Boolean resultLoaded) {
        this.ResultLoaded = resultLoaded;
    }

    public Integer getOption1Count() {
        return Option1Count;
    }

    public void setOption1Count(Integer option1Count) {
        this.Option1Count = option1Count;
    }

    public Integer getOption2Count() {
        return Option2Count;
    }

    public void setOption2Count(Integer option2Count) {
        this.Option2Count = option2Count;
    }

    public Integer getOption3Count() {
        return Option3Count;
    }

    public void setOption3Count(Integer option3Count) {
        this.Option3Count = option3Count;
    }

    public Integer getOption4Count() {
        return Option4Count;
    }

    public void setOption4Count(Integer option4Count) {
        this.Option4Count = option4Count;
    }

    public Integer getMySelection() {
        return MySelection;
    }

    public void setMySelection(Integer mySelection) {
        this.MySelection = mySelection;
    }

    /**
     * Calls with an int argument, such as the radio listeners' literals, bind to this overload
     * instead of the Integer one. Both store the same field.
     */
    public void setMySelection(int mySelection) {
        this.MySelection = mySelection;
    }

    public Integer getUnpolledCount() {
        return UnpolledCount;
    }

    public void setUnpolledCount(Integer unpolledCount) {
        this.UnpolledCount = unpolledCount;
    }

    /**
     * A null column reads as false, so a record never marked counts as not yet notified.
     */
    public Boolean getIsNotified() {
        return IsNotified == null ? false : IsNotified;
    }

    public void setIsNotified(Boolean isNotified) {
        this.IsNotified = isNotified;
    }

    /**
     * Null reads as false, so an unset flag does not block notifications.
     */
    public Boolean getIsDismissed() {
        return IsDismissed == null ? false : IsDismissed;
    }

    public void setIsDismissed(Boolean isDismissed) {
        this.IsDismissed = isDismissed;
    }

    /**
     * Tapping the card body does nothing; voting goes through the mail button or mailWish.
     */
    @Override
    public void onClick(final Context context) {

    }

    @Override
    public int getItemTypeId() {
        return 4;
    }

    /**
     * Dismissal is not recorded here, so IsDismissed stays as last synced.
     */
    @Override
    public void onDismiss() {
    }

    /**
     * Header text is fixed and does not depend on the context.
     */
    @Override
    public String getHeader(Context context) {
        return "Vote";
    }

    @Override
    public String getSubHeader() {
        return "PT";
    }

    @Override
    public int getViewId() {
        return 0;
    }

    /**
     * Builds the card body. Because inflate is given a non-null parent, the layout is attached to
     * it and the returned view is the parent itself, so every findViewById below searches the
     * whole parent. Each branch then fills the question and footer, wires the mail button and
     * radio group, restores the saved choice, and may draw the result chart.
     */
    @Override
    public View getBody(final Activity context, LayoutInflater inflater, ViewGroup parent, CardDismissal cardDismissal) {
        // Agree/disagree poll: agree is stored as 1 and disagree as 2.
        if (getPollingType().equals("AD")) {
            View view = inflater.inflate(R.layout.eip_poll_agree_disagree, parent);
            TextView desc = (TextView) view.findViewById(R.id.card_question);
            desc.setText(getDescription());
            AppCompatTextView header = (AppCompatTextView) view.findViewById(R.id.tvHeader);
            AppCompatTextView subheader = (AppCompatTextView) view.findViewById(R.id.tvSubheader);
            AppCompatTextView tvFooter = (AppCompatTextView) view.findViewById(R.id.tvFooter);
            AppCompatImageButton sendMail = (AppCompatImageButton) view.findViewById(R.id.mailBtn);

            header.setText("Vote");

            // Formats PollingEndDate with the shared Util.DateFormat; the text is built on every
            // bind.
            tvFooter.setText("Poll ends on " + Util.DateFormat.format(getPollingEndDate()));
            sendMail.setVisibility(View.VISIBLE);
            // The mail button sends whatever MySelection holds at click time, as set by the radio
            // listener below.
            sendMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendVote(context);
                }
            });
            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_poll_selection);

            // Registered before the saved choice is restored, so the check() calls below fire it
            // and write back the value they came from, leaving MySelection unchanged.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.btn_agree)
                        setMySelection(1);
                    else if (i == R.id.btn_disagree)
                        setMySelection(2);
                }
            });
            // Null or 0 leaves every button unchecked. Any value other than 1 or 2 is also ignored
            // in this layout.
            if (getMySelection() != null && getMySelection() != 0) {
                if (getMySelection() == 1)
                    radioGroup.check(R.id.btn_agree);
                else if (getMySelection() == 2)
                    radioGroup.check(R.id.btn_disagree);
            }
            Date today = DateTimeHelper.getTodayDate();

            // The chart appears only when ShowResult is true and today lies inside the result
            // window, with both ends inclusive. For example, if ResultEndDate equals today's value
            // exactly, the >= test still passes and the chart is drawn.
            if (getShowResult() && (getResultStartDate().getTime() <= today.getTime() && getResultEndDate().getTime() >= today.getTime())) {
                PieChart mChart = (PieChart) view.findViewById(R.id.piechart);
                Description description = new Description();
                description.setEnabled(true);
                description.setText("Poll Result");
                mChart.setDescription(description);
                int totalCount = 0;

                // Null counts become zero, so a poll with no tallies yet yields a total of 0.
                int option1_Count = getOption1Count() == null ? 0 : getOption1Count();
                int option2_Count = getOption2Count() == null ? 0 : getOption2Count();
                totalCount = option1_Count + option2_Count;
                // With no votes the method returns before making the chart visible, so it keeps
                // the visibility set in the layout.
                if (totalCount == 0)
                    return view;

                // The chart is shown only after a non-zero total is confirmed.
                mChart.setVisibility(View.VISIBLE);
                // Each slice is displayed as its share of the sum of all slices. Slice values 3
                // and 1, for instance, appear as 75% and 25%.
                mChart.setUsePercentValues(true);

                mChart.setDrawHoleEnabled(true);
                mChart.setHoleColor(Color.WHITE);

                mChart.setTransparentCircleColor(Color.WHITE);
                mChart.setTransparentCircleAlpha(110);

                double option1_percentage = 0 * 100 / totalCount;
                double option2_percentage = 0 * 100 / totalCount;

                ArrayList<PieEntry> entries = new ArrayList<>();
                // Slice order follows option order, agree first, matching selection values 1 and
                // 2.
                entries.add(new PieEntry((float) (option1_percentage + option1_Count), "AGREE"));
                entries.add(new PieEntry((float) (option2_percentage + option2_Count), "DIS-AGREE"));

                PieDataSet dataSet = new PieDataSet(entries, "");

                // Colors from five ColorTemplate palettes are joined in order. The data set takes
                // colors by entry index, cycling through the list, so the first slices get the
                // first VORDIPLOM colors.
                ArrayList<Integer> colors = new ArrayList<Integer>();

                for (int c : ColorTemplate.VORDIPLOM_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.JOYFUL_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.COLORFUL_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.LIBERTY_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.PASTEL_COLORS)
                    colors.add(c);

                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                // Adds a percent sign to each slice label, to go with the percentage values
                // enabled above.
                data.setValueFormatter(new PercentFormatter());
                data.setValueTextSize(11f);
                data.setValueTextColor(Color.WHITE);
                mChart.setData(data);

                // undo all highlights
                mChart.highlightValues(null);

                // Forces a redraw now that data and highlights have changed.
                mChart.invalidate();
            }
            return view;
        } else if (getPollingType().equals("YN")) {
            // Yes/no poll, laid out like the agree/disagree branch: yes is stored as 1 and no as
            // 2.
            View view = inflater.inflate(R.layout.eip_poll_yes_no, parent);
            TextView desc = (TextView) view.findViewById(R.id.card_question);
            desc.setText(getDescription());
            AppCompatTextView header = (AppCompatTextView) view.findViewById(R.id.tvHeader);
            AppCompatTextView subheader = (AppCompatTextView) view.findViewById(R.id.tvSubheader);
            AppCompatTextView tvFooter = (AppCompatTextView) view.findViewById(R.id.tvFooter);
            AppCompatImageButton sendMail = (AppCompatImageButton) view.findViewById(R.id.mailBtn);

            header.setText("Vote");

            tvFooter.setText("Poll ends on " + Util.DateFormat.format(getPollingEndDate()));
            sendMail.setVisibility(View.VISIBLE);
            sendMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendVote(context);
                }
            });
            // The listener is again set before the restore below, so restoring rewrites the same
            // value.
            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_poll_selection);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.btn_yes)
                        setMySelection(1);
                    else if (i == R.id.btn_no)
                        setMySelection(2);
                }
            });
            if (getMySelection() != null && getMySelection() != 0) {
                if (getMySelection() == 1)
                    radioGroup.check(R.id.btn_yes);
                else if (getMySelection() == 2)
                    radioGroup.check(R.id.btn_no);
            }
            Date today = DateTimeHelper.getTodayDate();

            // Same inclusive result-window test as the agree/disagree branch.
            if (getShowResult() && (getResultStartDate().getTime() <= today.getTime() && getResultEndDate().getTime() >= today.getTime())) {
                PieChart mChart = (PieChart) view.findViewById(R.id.piechart);
                Description description = new Description();
                description.setEnabled(true);
                description.setText("Poll Result");
                mChart.setDescription(description);
                int totalCount = 0;

                int option1_Count = getOption1Count() == null ? 0 : getOption1Count();
                int option2_Count = getOption2Count() == null ? 0 : getOption2Count();
                // A zero total returns early and leaves the chart hidden, as in the branch above.
                totalCount = option1_Count + option2_Count;
                if (totalCount == 0)
                    return view;
                mChart.setVisibility(View.VISIBLE);
                mChart.setUsePercentValues(true);

                mChart.setDrawHoleEnabled(true);
                mChart.setHoleColor(Color.WHITE);

                mChart.setTransparentCircleColor(Color.WHITE);
                mChart.setTransparentCircleAlpha(110);

                double option1_percentage = 0 * 100 / totalCount;
                double option2_percentage = 0 * 100 / totalCount;

                ArrayList<PieEntry> entries = new ArrayList<>();
                // YES comes first, matching selection 1; NO is second, matching 2.
                entries.add(new PieEntry((float) (option1_percentage + option1_Count), "YES"));
                entries.add(new PieEntry((float) (option2_percentage + option2_Count), "NO"));

                PieDataSet dataSet = new PieDataSet(entries, "");

                ArrayList<Integer> colors = new ArrayList<Integer>();

                for (int c : ColorTemplate.VORDIPLOM_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.JOYFUL_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.COLORFUL_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.LIBERTY_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.PASTEL_COLORS)
                    colors.add(c);

                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                data.setValueFormatter(new PercentFormatter());
                data.setValueTextSize(11f);
                data.setValueTextColor(Color.WHITE);
                mChart.setData(data);

                // undo all highlights
                mChart.highlightValues(null);

                mChart.invalidate();
            }
            return view;
        } else if (getPollingType().equals("MC")) {
            // Multiple-choice poll with up to four labelled options.
            View view = inflater.inflate(R.layout.eip_poll_multiple_choice, parent);
            TextView desc = (TextView) view.findViewById(R.id.card_question);
            desc.setText(getDescription());
            AppCompatTextView header = (AppCompatTextView) view.findViewById(R.id.tvHeader);
            AppCompatTextView subheader = (AppCompatTextView) view.findViewById(R.id.tvSubheader);
            AppCompatTextView tvFooter = (AppCompatTextView) view.findViewById(R.id.tvFooter);
            AppCompatImageButton sendMail = (AppCompatImageButton) view.findViewById(R.id.mailBtn);

            header.setText("Vote");

            tvFooter.setText("Poll ends on " + Util.DateFormat.format(getPollingEndDate()));
            sendMail.setVisibility(View.VISIBLE);
            sendMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendVote(context);
                }
            });
            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_poll_selection);
            RadioButton btn_first = (RadioButton) view.findViewById(R.id.btn_first);
            RadioButton btn_second = (RadioButton) view.findViewById(R.id.btn_second);
            RadioButton btn_third = (RadioButton) view.findViewById(R.id.btn_third);
            RadioButton btn_fourth = (RadioButton) view.findViewById(R.id.btn_fourth);

            // A null or empty option hides its button with GONE. The remaining buttons keep their
            // fixed indices: if Option3 is empty, the fourth button still maps to 4.
            if (!StringUtil.isNullOrEmpty(getOption1()))
                btn_first.setText(getOption1());
            else
                btn_first.setVisibility(View.GONE);
            if (!StringUtil.isNullOrEmpty(getOption2()))
                btn_second.setText(getOption2());
            else
                btn_second.setVisibility(View.GONE);
            if (!StringUtil.isNullOrEmpty(getOption3()))
                btn_third.setText(getOption3());
            else
                btn_third.setVisibility(View.GONE);
            if (!StringUtil.isNullOrEmpty(getOption4()))
                btn_fourth.setText(getOption4());
            else
                btn_fourth.setVisibility(View.GONE);

            // Each button's id maps to its one-based position, whatever the option text says.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.btn_first)
                        setMySelection(1);
                    else if (i == R.id.btn_second)
                        setMySelection(2);
                    else if (i == R.id.btn_third)
                        setMySelection(3);
                    else if (i == R.id.btn_fourth)
                        setMySelection(4);
                }
            });
            // Restores any saved index from 1 to 4; values outside that range leave nothing
            // checked.
            if (getMySelection() != null && getMySelection() != 0) {
                if (getMySelection() == 1)
                    radioGroup.check(R.id.btn_first);
                else if (getMySelection() == 2)
                    radioGroup.check(R.id.btn_second);
                else if (getMySelection() == 3)
                    radioGroup.check(R.id.btn_third);
                else if (getMySelection() == 4)
                    radioGroup.check(R.id.btn_fourth);


            }

            Date today = DateTimeHelper.getTodayDate();

            if (getShowResult() && (getResultStartDate().getTime() <= today.getTime() && getResultEndDate().getTime() >= today.getTime())) {
                PieChart mChart = (PieChart) view.findViewById(R.id.piechart);
                Description description = new Description();
                description.setEnabled(true);
                description.setText("Poll Result");
                mChart.setDescription(description);
                int totalCount = 0;

                int option1_Count = getOption1Count() == null ? 0 : getOption1Count();
                int option2_Count = getOption2Count() == null ? 0 : getOption2Count();
                int option3_Count = getOption3Count() == null ? 0 : getOption3Count();
                int option4_Count = getOption4Count() == null ? 0 : getOption4Count();
                // The total covers all four options. For counts 2, 0, null and 1 the total is 3,
                // so the chart is drawn.
                totalCount = option1_Count + option2_Count + option3_Count + option4_Count;
                if (totalCount == 0)
                    return view;

                mChart.setVisibility(View.VISIBLE);
                mChart.setUsePercentValues(true);

                mChart.setDrawHoleEnabled(true);
                mChart.setHoleColor(Color.WHITE);

                mChart.setTransparentCircleColor(Color.WHITE);
                mChart.setTransparentCircleAlpha(110);

                double option1_percentage = 0 * 100 / totalCount;
                double option2_percentage = 0 * 100 / totalCount;
                double option3_percentage = 0 * 100 / totalCount;
                double option4_percentage = 0 * 100 / totalCount;

                ArrayList<PieEntry> entries = new ArrayList<>();
                // All four entries are added whichever buttons are hidden, each labelled with its
                // option text.
                entries.add(new PieEntry((float) (option1_percentage + option1_Count), getOption1()));
                entries.add(new PieEntry((float) (option2_percentage + option2_Count), getOption2()));
                entries.add(new PieEntry((float) (option3_percentage + option3_Count), getOption3()));
                entries.add(new PieEntry((float) (option4_percentage + option4_Count), getOption4()));

                PieDataSet dataSet = new PieDataSet(entries, "");

                ArrayList<Integer> colors = new ArrayList<Integer>();

                for (int c : ColorTemplate.VORDIPLOM_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.JOYFUL_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.COLORFUL_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.LIBERTY_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.PASTEL_COLORS)
                    colors.add(c);

                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                data.setValueFormatter(new PercentFormatter());
                data.setValueTextSize(11f);
                data.setValueTextColor(Color.WHITE);
                mChart.setData(data);

                // undo all highlights
                mChart.highlightValues(null);

                mChart.invalidate();
            }
            return view;
        }
        // Reached only when PollingType is not one of the three codes.
        return null;
    }

    /**
     * Inflates the shared dashboard footer into parent. As in getBody, the return value is the
     * parent itself.
     */
    @Override
    public View getFooter(Context context, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dashboard_footer, parent);
        return view;
    }

    /**
     * Uses the same path as the card's mail button.
     */
    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {
        sendVote(context);
    }

    /**
     * A vote is sent only when MySelection is positive; otherwise a "Select option" toast appears,
     * if a context is available. The choice lives only on this instance until the server reply is
     * stored.
     */
    public void sendVote(Context context) {
        if (getMySelection() != null && getMySelection() > 0) {
            sendPoll(context, getMySelection());
        } else {
            if (context != null)
                Util.showToast(context, "Select option", Toast.LENGTH_LONG);
        }
    }

    /**
     * Posts this poll's Id and the chosen index through EIPApiDataService. On success it rebuilds
     * the record from the returned PollingModel and writes it to the table; on error it only shows
     * the message.
     */
    private void sendPoll(final Context context, int option) {

        EIPApiDataService eipApiDataService = new EIPApiDataService(context);
        eipApiDataService.SendPollChoice(getId(), option, new RequestListener<Object>() {
            @Override
            public void onSuccess(String methodName, Object result) {
                // The confirmation toast is shown before the reply is parsed, so it appears even
                // if the database update below fails.
                if (context != null)
                    Util.showToast(context, "Vote Sent", Toast.LENGTH_SHORT);
                // Obtained outside the try block so the finally clause can close it on both
                // success and failure.
                TableHelper tableHelper = WalletDatabase.getHelper(context).getTableHelper(ApiPolling.class);
                try {
                    // If the result is not a PollingModel, the cast throws; the catch logs it and
                    // the table is left untouched.
                    PollingModel pollingModel = (PollingModel) result;

                    // A new instance is used, so only the fields copied below come from the reply.
                    // _id stays 0, and the notification flags stay null.
                    ApiPolling Polling = new ApiPolling();
                    Polling.setId(pollingModel.getPollingId());
                    Polling.setMySelection(pollingModel.getMySelection());
                    Polling.setActive(pollingModel.getActive());
                    Polling.setDescription(pollingModel.getDescription());
                    Polling.setOption1(pollingModel.getOption1());
                    Polling.setOption2(pollingModel.getOption2());
                    Polling.setOption3(pollingModel.getOption3());
                    Polling.setOption4(pollingModel.getOption4());
                    Polling.setOption1Count(pollingModel.getOption1Count());
                    Polling.setOption2Count(pollingModel.getOption2Count());
                    Polling.setOption3Count(pollingModel.getOption3Count());
                    Polling.setOption4Count(pollingModel.getOption4Count());
                    Polling.setPollingStartDate(pollingModel.getPollingStartDate());
                    Polling.setPollingEndDate(pollingModel.getPollingEndDate());
                    // The server's type name must be one of the codes getBody understands, or the
                    // card will render nothing.
                    Polling.setPollingType(pollingModel.getPollingTypeName());
                    Polling.setShowResult(pollingModel.getShowResult());
                    // The server field NotPolledCount is stored under UnpolledCount.
                    Polling.setUnpolledCount(pollingModel.getNotPolledCount());
                    Polling.setResultEndDate(pollingModel.getResultEndDate());
                    Polling.setResultStartDate(pollingModel.getResultStartDate());

                    // Writes the server's copy, including MySelection and the updated counts, over
                    // the stored row.
                    tableHelper.update(null, Polling);
                } catch (Exception ex) {
                    // Any failure while mapping or updating is logged and not shown to the user.
                    CrystalLog.e(TAG, "Response error: ", ex);
                } finally {
                    tableHelper.close();
                }
            }

            @Override
            public void onError(String error, int errorCode) {
                // Shows the service's error text. MySelection is not cleared, so the user can
                // press send again.
                if (context != null)
                    Util.showToast(context, error, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Decides whether the record being saved should notify, storing the answer in showNotification
     * for onChanged on the same instance. Both EIP notification settings must be enabled.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiPolling> iDatabaseHelper, SQLiteDatabase writableDatabase) {
        // Until the first manual sync has finished, the method marks the record notified and
        // returns without touching showNotification. The initial download therefore raises no
        // notifications, and onChanged returns at its null check.
        if (!ManualSync.firstSyncDone(context)) {
            this.setIsNotified(true);
            return;
        }
        // Reset first so that a true value left from an earlier save of this instance cannot carry
        // over.
        showNotification = false;
        boolean showNotificationEnabled = SettingsFragment.isEipShowNotificationEnabled(context);
        boolean pollingNotificationEnabled = SettingsFragment.isEipPollingNotificationEnabled(context);
        if (showNotificationEnabled && pollingNotificationEnabled) {
            try {
                // Looks up the currently stored row with the same server Id, inside the same
                // writable database the save uses.
                ApiPolling polling = iDatabaseHelper.getItem(writableDatabase, "Id = ?", new String[]{getId().toString()}, null);

                // For a new row, the incoming values are tested. For example, an active,
                // undismissed poll with a start date and no vote gets showNotification = true.
                if (polling == null) { // new
                    if (getActive() && !getIsNotified() && !getIsDismissed() && getPollingStartDate() != null && getMySelection() == null) {
                        showNotification = true;
                    }
                } else {//update
                    // For an existing row, the stored row's flags are tested, not the incoming
                    // ones. A row already marked notified by an earlier save blocks the
                    // notification even if other fields changed.
                    if (polling.getActive() && !polling.getIsNotified() && !polling.getIsDismissed() && polling.getPollingStartDate() != null && polling.getMySelection() == null) {
                        showNotification = true;
                    }
                }
            } catch (Exception e) {
                // The exception is not passed to the log, and showNotification stays false.
                CrystalLog.e(TAG, "Unable to retrieve from db");
            }
        }
        // Every path ends with the record marked notified, so the stored row reads as notified at
        // its next save.
        this.setIsNotified(true);
    }

    /**
     * Raises the notification that onBeforeSave approved, but first rechecks the current values.
     */
    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiPolling> iDatabaseHelper, SQLiteDatabase sqLiteDatabase) {
        // Null means onBeforeSave returned before deciding, for instance during the first sync.
        if (showNotification == null || !showNotification)
            return;
        // Suppresses the notification when the poll is inactive, dismissed, has no start date,
        // already has a vote, has a blank description, or ended before today. A null end date
        // never blocks it.
        if (!getActive() ||
                getIsDismissed() ||
                getPollingStartDate() == null ||
                getMySelection() != null ||
                StringUtil.isNullOrEmpty(getDescription()) ||
                (getPollingEndDate() != null && getPollingEndDate().getTime() < DateTimeHelper.getTodayDate().getTime())) {
            return;
        }
        // Only YN and AD polls get a notification, each with two answer labels from string
        // resources. MC polls raise none, and the row's _id serves as the notification id.
        if (getPollingType().equals("YN"))
            NotificationHelper.showPollNotification(context, get_id(), context.getString(R.string.eip), NotificationHelper.POLL_YES_NO, "com.crystal.wallethr.action.EIP_POLLING", context.getString(R.string.poll)
                    , getDescription(), context.getString(R.string.poll), context.getString(R.string.yes), context.getString(R.string.no));
        else if (getPollingType().equals("AD")) {
            NotificationHelper.showPollNotification(context, get_id(), context.getString(R.string.eip), NotificationHelper.POLL_AGREE_DISAGREE, "com.crystal.wallethr.action.EIP_POLLING", context.getString(R.string.poll)
                    , getDescription(), context.getString(R.string.poll), context.getString(R.string.agree), context.getString(R.string.disagree));
        }
    }
}
