/*
 * Builds a visitor report screen: the user picks a date range, a time range and optionally one
 * visitor field with a value, and the filter menu item sends them as query parameters to get visit
 * counts per date. The counts appear in a list dialog that can also open a bar chart; tapping a
 * row or a bar asks the server for that date's visitors. Those visitors fill an expandable list
 * inside a bottom sheet. The field spinner's positions, the ids in dataArrayList and the branches
 * in the spinner listener must stay in step. The list for the second spinner, used to build the
 * query, lives in detailedDataList, which each of the three loaders overwrites.
 */
package com.pelberio.com.smartvms;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import classes.CustomExpandableListAdapter;
import classes.Data;
import classes.GlobalApp;
import classes.Visitor;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.communication.IOnBarClickedListener;
import org.eazegraph.lib.models.BarModel;

public class VisitorReportActivity extends AppCompatActivity {

    /**
     * dataSpinner's positions are indexes into dataArrayList; data2Spinner shows whichever list
     * getComps, getEmps or getLocations loaded last.
     */
    Spinner dataSpinner, data2Spinner;

    EditText dataEditText;
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    /**
     * Static, so every instance of this activity shares it; Expander replaces it on each date
     * result, and its keys are the group titles of the expandable list.
     */
    static HashMap<String, List<String>> expandableListDetail;
    ImageView cancelView;

    /**
     * detailedDataList holds the response of the last finished loader, and buildURL8 reads it at
     * data2Spinner's position, so the adapter and this list must come from the same response;
     * countList holds per-date rows where id is the date and name the count.
     */
    List<Data> detailedDataList, countList;
    Button resultButton;

    LinearLayout hiddenLinearLayout;
    /**
     * Controls the result panel; it is set to expanded when a date's visitors arrive and to
     * collapsed by cancelView.
     */
    BottomSheetBehavior bottomSheetBehavior;

    Button dateFromButton, dateToButton, timeFromButton, timeToButton;

    /**
     * Field choices: a Data's id is sent as the "choice" parameter and its index equals its
     * position in dataSpinner.
     */
    ArrayList<Data> dataArrayList;

    /**
     * Visitors returned by the last filter_by_date call, before Expander turns them into groups.
     */
    List<Visitor> visitors;

    /**
     * The application object, cast so its showMsg helper can report server errors.
     */
    GlobalApp globalApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_report);

        // The cast assumes the manifest declares GlobalApp as the application class; otherwise a
        // ClassCastException follows.
        globalApp = (GlobalApp) getApplicationContext();
        // initControl must run first: setListeners attaches to the views and bottomSheetBehavior
        // it assigns, and would hit nulls otherwise.
        initControl();
        setListeners();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu comes from filter_menu; other items fall through to the superclass.
        int id = item.getItemId();

        // Each empty picker gets its own error so all missing ones show at once; no request is
        // sent until all four hold text.
        if (id == R.id.filter_item) {

            if (TextUtils.isEmpty(dateFromButton.getText())) {
                dateFromButton.setError("Date is required!");
            }
            if (TextUtils.isEmpty(dateToButton.getText())) {
                dateToButton.setError("Date is required!");
            }
            if (TextUtils.isEmpty(timeFromButton.getText())) {
                timeFromButton.setError("Time is required!");
            }
            if (TextUtils.isEmpty(timeToButton.getText())) {
                timeToButton.setError("Time is required!");
            }

            if (!TextUtils.isEmpty(dateFromButton.getText()) &&
                    !TextUtils.isEmpty(dateToButton.getText()) &&
                    !TextUtils.isEmpty(timeFromButton.getText()) &&
                    !TextUtils.isEmpty(timeToButton.getText())) {
                // buildURL8 reads the widgets at tap time, so the query matches what is on screen
                // now.
                getCount(buildURL8());

            }

        }


        return super.onOptionsItemSelected(item);
    }


    void initControl() {

        expandableListView = findViewById(R.id.expandableListView);

        hiddenLinearLayout = findViewById(R.id.result_panel);
        // BottomSheetBehavior.from needs result_panel to be a child of a CoordinatorLayout with a
        // bottom-sheet behavior, or it throws IllegalArgumentException.
        bottomSheetBehavior = BottomSheetBehavior.from(hiddenLinearLayout);
        // Hideable lets the sheet be moved into the hidden state as well as collapsed.
        bottomSheetBehavior.setHideable(true);


        dateFromButton = findViewById(R.id.edt_filter_df);
        dateToButton = findViewById(R.id.edt_filter_dt);
        timeFromButton = findViewById(R.id.edt_filter_tf);
        timeToButton = findViewById(R.id.edt_filter_tt);


        dataSpinner = findViewById(R.id.spn_data);
        data2Spinner = findViewById(R.id.spn_data2);
        dataEditText = findViewById(R.id.edt_data);
        cancelView = findViewById(R.id.btn_cancel);
        resultButton = findViewById(R.id.btn_result);

        dataArrayList = new ArrayList<>();

        // Ids "0" to "8" match spinner positions 0 to 8, and the spinner listener branches on
        // those positions; "--" at 0 means no field filter, so reordering these rows changes both
        // the query and the input shown.
        dataArrayList.add(new Data("0", "--"));
        dataArrayList.add(new Data("1", getString(R.string.name)));
        dataArrayList.add(new Data("2", getString(R.string.card_number)));
        dataArrayList.add(new Data("3", getString(R.string.mobile)));
        dataArrayList.add(new Data("4", getString(R.string.nat_and_passport)));
        dataArrayList.add(new Data("5", getString(R.string.prompt_email)));
        dataArrayList.add(new Data("6", getString(R.string.com_name)));
        dataArrayList.add(new Data("7", getString(R.string.employee)));
        dataArrayList.add(new Data("8", getString(R.string.meet_room)));

        List<String> stringList = new ArrayList<>();

        // The spinner only shows names; ids stay in dataArrayList and are looked up by position.
        for (Data data : dataArrayList) {
            stringList.add(data.getName());
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_dropdown_item, stringList);
        dataSpinner.setAdapter(arrayAdapter);


    }

    void setListeners() {


        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View view, int i) {


                // A drag is answered by forcing the expanded state, so the user cannot drag the
                // sheet closed; collapsing comes from cancelView.
                if (i == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                // The close icon is shown only while the sheet is expanded and hidden once it
                // collapses.
                if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                    cancelView.setVisibility(View.INVISIBLE);
                }
                if (i == BottomSheetBehavior.STATE_EXPANDED) {
                    cancelView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing, not hiding, keeps the panel's collapsed part on screen.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        });


        dateFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh picker; the chosen date is written back into the
                // button's text, which is the value later sent.
                CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment()
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setDoneText("Yes")
                        .setCancelText("Cancel");
                cdp.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added; for example monthOfYear 2 and
                        // day 7 give "03" and "07".
                        int monthInt = monthOfYear + 1;
                        String month, day;
                        if (monthInt < 10) {
                            month = "0" + monthInt;
                        } else {
                            month = "" + monthInt;
                        }
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = "" + dayOfMonth;
                        }


                        // Written as year/MM/dd with zero padding; buildURL8 sends this text as df
                        // after URL encoding.
                        dateFromButton.setText(year + "/" + month + "/" + day);

                        // Clears the "Date is required!" error that a failed filter attempt may
                        // have set.
                        dateFromButton.setError(null);

                    }
                });
                cdp.show(getSupportFragmentManager(), "");
            }
        });


        dateToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker as the start date, but writes the end date, which is sent as dt.
                CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment()
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setDoneText("Yes")
                        .setCancelText("Cancel");
                cdp.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
                        int monthInt = monthOfYear + 1;
                        String month, day;
                        if (monthInt < 10) {
                            month = "0" + monthInt;
                        } else {
                            month = "" + monthInt;
                        }
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = "" + dayOfMonth;
                        }


                        // Same year/MM/dd form as the start date, so both dates share one format.
                        dateToButton.setText(year + "/" + month + "/" + day);

                        dateToButton.setError(null);

                    }
                });
                cdp.show(getSupportFragmentManager(), "");
            }
        });


        timeFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dial opens at 10:10 each time; the choice is written into the button as
                // 12-hour text.
                RadialTimePickerDialogFragment rtp = new RadialTimePickerDialogFragment()
                        .setStartTime(10, 10)
                        .setDoneText("Yes")
                        .setCancelText("Cancel");
                rtp.setOnTimeSetListener(new RadialTimePickerDialogFragment.OnTimeSetListener() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
                        // For example 13:05 becomes "1:05 PM", 0:30 becomes "12:30 AM" and 12:00
                        // becomes "12:00 PM".
                        String amPm = "AM";
                        // Noon and later are PM; the hour shows as 1-12, so midnight is 12 AM and noon 12 PM.
                        if (hourOfDay >= 12) {
                            hourOfDay -= 12;
                            amPm = "PM";
                        }
                        if (hourOfDay == 0) {
                            hourOfDay = 12;
                        }
                        // Minutes are zero padded but hours are not, so 9:05 in the morning reads
                        // "9:05 AM"; this text is sent as tf.
                        timeFromButton.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute + " " + amPm);

                        timeFromButton.setError(null);

                    }
                });
                rtp.show(getSupportFragmentManager(), "");
            }
        });

        timeToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same time picker as the start time, but its text is sent as tt.
                RadialTimePickerDialogFragment rtp = new RadialTimePickerDialogFragment()
                        .setStartTime(10, 10)
                        .setDoneText("Yes")
                        .setCancelText("Cancel");
                rtp.setOnTimeSetListener(new RadialTimePickerDialogFragment.OnTimeSetListener() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
                        String amPm = "AM";
                        // Noon and later are PM; the hour shows as 1-12, so midnight is 12 AM and noon 12 PM.
                        if (hourOfDay >= 12) {
                            hourOfDay -= 12;
                            amPm = "PM";
                        }
                        if (hourOfDay == 0) {
                            hourOfDay = 12;
                        }
                        // Same 12-hour form as the start time, with the same padding of minutes
                        // only.
                        timeToButton.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute + " " + amPm);

                        timeToButton.setError(null);

                    }
                });
                rtp.show(getSupportFragmentManager(), "");
            }
        });


        dataSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // "--" hides both inputs, so buildURL8 appends nothing after "value=".
                if (i == 0) {
                    dataEditText.setVisibility(View.GONE);
                    data2Spinner.setVisibility(View.GONE);
                } else if (i == 5) {
                    dataEditText.setVisibility(View.VISIBLE);
                    data2Spinner.setVisibility(View.GONE);
                    dataEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else if (i == 2 || i == 3 || i == 4) {
                    dataEditText.setVisibility(View.VISIBLE);
                    data2Spinner.setVisibility(View.GONE);
                    dataEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

                } else if (i == 6) {

                    // The request starts before the spinner is shown; until its answer replaces
                    // the adapter, data2Spinner still holds the previous list.
                    getComps(GlobalApp.COMPANIES_GETTER);
                    data2Spinner.setVisibility(View.VISIBLE);
                    dataEditText.setVisibility(View.GONE);

                } else if (i == 7) {

                    getEmps(GlobalApp.EMPLOYEES_GETTER);
                    data2Spinner.setVisibility(View.VISIBLE);
                    dataEditText.setVisibility(View.GONE);

                } else if (i == 8) {

                    getLocations(GlobalApp.LOCATIONS_GETTER);
                    data2Spinner.setVisibility(View.VISIBLE);
                    dataEditText.setVisibility(View.GONE);

                } else {
                    // The only position left is 1, the name, which takes free text.
                    dataEditText.setVisibility(View.VISIBLE);
                    data2Spinner.setVisibility(View.GONE);
                    dataEditText.setInputType(InputType.TYPE_CLASS_TEXT);

                }
                // Cleared on every change so text typed for one field is not sent as the value of
                // another.
                dataEditText.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * The three loaders differ only in HUD label and URL: each fills detailedDataList and
     * data2Spinner from a JSON array of Data.
     */
    void getLocations(String url) {
        // The cancellable HUD shows during the request and is dismissed first thing in the
        // callback, whatever the outcome.
        final KProgressHUD hud = KProgressHUD.create(VisitorReportActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading Destination")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        Ion.with(this)
                .load(url)
                .asString()
                .setCallback(new FutureCallback<String>() {

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onCompleted(Exception e, String result) {
                        hud.dismiss();
                        // An exception is shown and logged, and the result checks below still run
                        // on their own.
                        if (e != null) {
                            Toast.makeText(VisitorReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }

                        // The "1" and "2" suffixes tell a missing response apart from one
                        // containing "SqlException" text.
                        if (result == null) {


                            globalApp.showMsg(VisitorReportActivity.this, "Database server is down1");

                        } else if (result.contains("SqlException")) {

                            globalApp.showMsg(VisitorReportActivity.this, "Database server is down2");

                        } else {

                            // Gson parses the body as a JSON array of Data; Arrays.asList wraps it
                            // as a fixed-size list.
                            detailedDataList = Arrays.asList(new Gson().fromJson(result, Data[].class));

                            List<String> stringList = new ArrayList<>();

                            for (Data data : detailedDataList) {
                                stringList.add(data.getName());
                            }

                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>
                                    (VisitorReportActivity.this, android.R.layout.simple_spinner_dropdown_item, stringList);
                            // A new adapter each time, so the spinner shows only this response's
                            // names.
                            data2Spinner.setAdapter(arrayAdapter);


                        }


                    }
                });
    }


    /**
     * Loads the employee list for choice 7 into detailedDataList and data2Spinner, the same way
     * getLocations does.
     */
    void getEmps(String url) {
        final KProgressHUD hud = KProgressHUD.create(VisitorReportActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading Employees")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        Ion.with(this)
                .load(url)
                .asString()
                .setCallback(new FutureCallback<String>() {

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onCompleted(Exception e, String result) {
                        hud.dismiss();
                        if (e != null) {
                            Toast.makeText(VisitorReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }

                        if (result == null) {


                            globalApp.showMsg(VisitorReportActivity.this, "Database server is down1");

                        } else if (result.contains("SqlException")) {

                            globalApp.showMsg(VisitorReportActivity.this, "Database server is down2");

                        } else {

                            // Overwrites the list that buildURL8 reads for the value id.
                            detailedDataList = Arrays.asList(new Gson().fromJson(result, Data[].class));

                            List<String> stringList = new ArrayList<>();

                            for (Data data : detailedDataList) {
                                stringList.add(data.getName());
                            }

                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>
                                    (VisitorReportActivity.this, android.R.layout.simple_spinner_dropdown_item, stringList);
                            data2Spinner.setAdapter(arrayAdapter);


                        }


                    }
                });
    }


    /**
     * Loads the company list for choice 6 into detailedDataList and data2Spinner, the same way
     * getLocations does.
     */
    void getComps(String url) {
        final KProgressHUD hud = KProgressHUD.create(VisitorReportActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading Companies")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        Ion.with(this)
                .load(url)
                .asString()
                .setCallback(new FutureCallback<String>() {

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onCompleted(Exception e, String result) {
                        hud.dismiss();
                        if (e != null) {
                            Toast.makeText(VisitorReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }

                        if (result == null) {


                            globalApp.showMsg(VisitorReportActivity.this, "Database server is down1");

                        } else if (result.contains("SqlException")) {

                            globalApp.showMsg(VisitorReportActivity.this, "Database server is down2");

                        } else {

                            // Overwrites the list that buildURL8 reads for the value id.
                            detailedDataList = Arrays.asList(new Gson().fromJson(result, Data[].class));

                            List<String> stringList = new ArrayList<>();

                            for (Data data : detailedDataList) {
                                stringList.add(data.getName());
                            }

                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>
                                    (VisitorReportActivity.this, android.R.layout.simple_spinner_dropdown_item, stringList);
                            data2Spinner.setAdapter(arrayAdapter);


                        }


                    }
                });
    }

    /**
     * Turns visitors into groups: each group title is the visitor's name and its children are
     * eight "label:value" lines in a fixed order.
     */
    void Expander(List<Visitor> visitors) {
        // A new map on each call, so groups from an earlier date do not remain.
        expandableListDetail = new HashMap<>();

        for (Visitor visitor : visitors) {

            List<String> stringList = new ArrayList<>();
            stringList.add(getString(R.string.mobile) + ":" + visitor.getMobile());
            stringList.add(getString(R.string.national_id) + ":" + visitor.getNat_id());
            stringList.add(getString(R.string.card_number) + ":" + visitor.getCard_number());
            stringList.add(getString(R.string.destination) + ":" + visitor.getLocation());
            stringList.add(getString(R.string.date_from) + ":" + visitor.getDate_from());
            stringList.add(getString(R.string.date_to) + ":" + visitor.getDate_to());
            stringList.add(getString(R.string.time_from) + ":" + visitor.getTime_from());
            stringList.add(getString(R.string.time_to) + ":" + visitor.getTime_to());

            // A visitor's name can stand twice on a date: each visit keeps a group of its own, "Name:X (2)".
            String title = getString(R.string.name) + ":" + visitor.getName();
            // For three visitors named X the titles are "Name:X", "Name:X (2)" and "Name:X (3)";
            // without this, a later visit would overwrite an earlier one in the map.
            for (int n = 2; expandableListDetail.containsKey(title); n++) {
                title = getString(R.string.name) + ":" + visitor.getName() + " (" + n + ")";
            }
            expandableListDetail.put(title, stringList);


        }

    }

    /**
     * Builds the count query from df, dt, tf, tt, choice and value, each URL-encoded; for example
     * a 9:05 start time is sent as "9%3A05%20AM".
     */
    String buildURL8() {
        String urlLink = "https://reports.example/filter.asmx/visitor_filter?df=" + Uri.encode(dateFromButton.getText().toString());
        urlLink += "&dt=" + Uri.encode(dateToButton.getText().toString());
        urlLink += "&tf=" + Uri.encode(timeFromButton.getText().toString());
        urlLink += "&tt=" + Uri.encode(timeToButton.getText().toString());
        // The choice id comes from dataArrayList at the spinner's position, so "--" sends "0".
        urlLink += "&choice=" + Uri.encode(dataArrayList.get(dataSpinner.getSelectedItemPosition()).getId());
        // The value is appended only from a visible input; the spinner listener makes at most one
        // of the two visible.
        urlLink += "&value=";
        if (dataEditText.getVisibility() == View.VISIBLE) {
            urlLink += Uri.encode(dataEditText.getText().toString());
        }
        // No value (any) while the picked field's list has not arrived or failed to load.
        if (data2Spinner.getVisibility() == View.VISIBLE
                && data2Spinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
            // detailedDataList is read at data2Spinner's position, so this relies on the list and
            // the adapter coming from the same loader response.
            urlLink += Uri.encode(detailedDataList.get(data2Spinner.getSelectedItemPosition()).getId());
        }


        urlLink = urlLink.replaceAll(" ", "%20");

        // Logs the final query under its own tag.
        Log.i("VISITOR_REPORT_URL", urlLink);
        return urlLink;
    }


    /**
     * Sends the filter query; the reply is a JSON array of Data where id is a date and name that
     * date's visit count.
     */
    void getCount(String url) {
        final KProgressHUD hud = KProgressHUD.create(VisitorReportActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Filtering")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        Ion.with(this)
                .load(url)
                .asString()
                .setCallback(new FutureCallback<String>() {

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onCompleted(Exception e, String result) {
                        hud.dismiss();
                        if (e != null) {
                            Toast.makeText(VisitorReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }

                        if (result == null) {


                            globalApp.showMsg(VisitorReportActivity.this, "Database server is down1");

                        } else if (result.contains("SqlException")) {

                            globalApp.showMsg(VisitorReportActivity.this, "Database server is down2");

                        } else {

                            countList = Arrays.asList(new Gson().fromJson(result, Data[].class));

                            // An empty array means no visits matched, and a message is shown
                            // instead of an empty dialog.
                            if (countList.size() == 0) {
                                globalApp.showMsg(VisitorReportActivity.this, "NO Visits");
                            } else {
                                showCounters(countList);
                            }


                        }


                    }
                });
    }


    /**
     * Shows one row per date in a dialog; its button opens the same data as a chart, and tapping a
     * row loads that date's visitors.
     */
    void showCounters(List<Data> dataList) {

        final Dialog dialog = new Dialog(this);

        View view = getLayoutInflater().inflate(R.layout.list_dialog, null);


        ListView listView = view.findViewById(R.id.lst_dialog);
        final Button chart_button = view.findViewById(R.id.btn_list_dialog);

        // The dialog layout's button is made visible here to act as the chart button.
        chart_button.setVisibility(View.VISIBLE);

        chart_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChart(dataList);
            }
        });

        List<String> strings = new ArrayList<>();

        for (Data data : dataList) {

            // For example a row with id D and name "5" reads "Date : D Count : 5".
            strings.add("Date : " + data.getId() + " Count : " + data.getName());

        }

        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>
                (this, android.R.layout.simple_list_item_1, strings);
        listView.setAdapter(stringArrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows were added in dataList order, so position i is the same index in dataList.
                filter_by_date(dataList.get(i).getId());
            }
        });


        dialog.setContentView(view);

        dialog.show();
    }

    @SuppressLint("NewApi")
    void showChart(List<Data> dataList) {

        // A separate dialog is created on top of the list dialog, which stays open.
        final Dialog dialog = new Dialog(this);

        View view = getLayoutInflater().inflate(R.layout.chart_dialog, null);

        BarChart barChart = view.findViewById(R.id.chart_dialog);
        // Each bar is labelled with the date id, and its height is parsed from the count in name,
        // so name must be numeric text or parseFloat throws NumberFormatException.
        for (Data data : dataList) {
            barChart.addBar(new BarModel(data.getId(),
                    Float.parseFloat(data.getName()),
                    getColor(R.color.colorAccent)));
        }
        barChart.setOnBarClickedListener(new IOnBarClickedListener() {
            @Override
            public void onBarClicked(int i) {

                // Bars were added in dataList order, so bar index i maps to dataList.get(i).
                filter_by_date(dataList.get(i).getId());

            }
        });
        // Runs the chart's animation before the dialog is shown.
        barChart.startAnimation();
        dialog.setContentView(view);

        dialog.show();

    }

    /**
     * Fetches the visitors of one date, groups them with Expander and shows them in the bottom
     * sheet's expandable list.
     */
    public void filter_by_date(String date) {
        final KProgressHUD hud = KProgressHUD.create(VisitorReportActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Filtering")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        // Only the date is sent; the time range and field filter do not apply to this request.
        String urlLink = "https://reports.example/filter.asmx/filter_by_date?date=" + Uri.encode(date);

        Ion.with(this)
                .load(urlLink)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onCompleted(Exception e, String result) {

                        Log.i("FILTER_BY_DATE", "" + result);

                        hud.dismiss();
                        if (e != null) {
                            Toast.makeText(VisitorReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }

                        if (result == null) {


                            globalApp.showMsg(VisitorReportActivity.this, "Database server is down1");

                        } else if (result.contains("SqlException")) {

                            globalApp.showMsg(VisitorReportActivity.this, "Database server is down2");

                        } else {


                            // The body is parsed as a JSON array of Visitor.
                            visitors = Arrays.asList(new Gson().fromJson(result, Visitor[].class));
                            // Expander has to run before the key set is read below, since it
                            // replaces the static map that supplies the titles.
                            Expander(visitors);

                            // The sheet expands before the adapter is set, so the list opens with
                            // the new groups.
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                            // Titles come from the HashMap's key set, so group order follows the
                            // map and not the server's order.
                            expandableListTitle = new ArrayList<>(expandableListDetail.keySet());
                            // The adapter gets the titles and the map they are keys of, which link
                            // each group to its detail lines.
                            expandableListAdapter = new CustomExpandableListAdapter(VisitorReportActivity.this, expandableListTitle, expandableListDetail);
                            expandableListView.setAdapter(expandableListAdapter);


                        }

                    }
                });
    }

}
