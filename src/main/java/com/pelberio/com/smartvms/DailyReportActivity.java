/*
 * Builds a filter screen whose visible rows depend on a CHOICE code from the launching intent,
 * turns the entered filter values into a query URL for a web service, and opens ResultsActivity
 * with that URL. onCreate stores the code in the static choice field. It then calls initControl to
 * bind the views, setVisibility to show the rows for that code and start any list downloads it
 * needs, and setListeners to wire the check boxes, pickers and visitor field spinner. Lookup lists
 * arrive as JSON arrays of Data and are kept in fields whose order matches their spinners, so
 * buildURL can turn a spinner position into an id. Most filters that are not checked are sent as
 * -1.
 */
package com.pelberio.com.smartvms;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import classes.Data;
import classes.GlobalApp;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps view references, the downloaded lookup lists and the choice code as fields, so the
 * asynchronous loaders, the listeners and buildURL all read and write the same state.
 */
public class DailyReportActivity extends AppCompatActivity {
    ExpandableListView expandableListView;

    BottomSheetBehavior bottomSheetBehavior;

    GlobalApp globalApp;

    /**
     * Each check box decides whether buildURL sends its filter's value or -1. Checking the
     * category, location, employee, items or security status box also fills the matching spinner.
     */
    CheckBox nameCheckBox, natIDCheckBox, mobileCheckBox, cardNumberCheckBox, categoryCheckBox, locationCheckBox,
            dateCheckBox, timeCheckBox, empCheckBox, secStatusCheckBox, itemsCheckBox;

    /**
     * The period fields have no check box and are read only for code "2".
     */
    EditText nameEditText, nationalIDEditText, mobileEditText, cardEditText, periodFromEditText, periodToEditText;

    /**
     * These buttons act as date and time fields: the picker dialogs set their text, and buildURL
     * reads that text back unchanged.
     */
    Button dateFromButton, dateToButton, timeFromButton, timeToButton;

    /**
     * A spinner position indexes the list its adapter was built from (categories, locations, cars,
     * carTypes, emps, secStatuses, tools), so each list must keep the order used to build its
     * names.
     */
    Spinner categorySpinner, locationSpinner, carSpinner, carTypeSpinner, empSpinner, secSpinner, itemsSpinner;

    ImageView cancelView;

    LinearLayout hiddenLinearLayout, nameLinearLayout, nationalIdLinearLayout, mobileLinearLayout,
            cardNumberLinearLayout, categoryLinearLayout, destLinearLayout, dateLinearLayout, timeLinearLayout,
            periodLinearLayout, carLinearLayout, employeeLinearLayout, secLinearLayout, itemsLinearLayout;

    /**
     * Static, so every instance of the activity shares it and each onCreate overwrites it.
     * setVisibility and buildURL compare it with string codes such as "3" or "8".
     */
    static String choice = "";

    /**
     * categories, locations, carTypes and emps are assigned only after a successful download and
     * stay null until then, which pickedId maps to -1. cars is filled with fixed entries at the
     * start of getCarTypes.
     */
    List<Data> categories, locations, cars, carTypes, emps;
    /**
     * Set by getTools when the items box is checked; null before that.
     */
    List<Data> tools;
    /**
     * Fixed list with ids "0" to "2". The security status spinner is filled from it in the same
     * order, so buildURL reads the id at the selected position without any download.
     */
    static List<Data> secStatuses = Arrays.asList(new Data("0", "Accepted"), new Data("1", "Refused"), new Data("2", "Warning"));

    // Cars
    EditText carAEditText, carBEditText, carCEditText, carDEditText;

    /**
     * Built only for code "8". Each entry's id equals its position, "0" to "8", so the position
     * seen by the dataSpinner listener and the choice parameter in the URL agree.
     */
    ArrayList<Data> dataArrayList;

    /**
     * detailedDataList holds the companies shown in data2Spinner for visitor field 6. doorsList
     * backs both door spinners.
     */
    List<Data> detailedDataList, doorsList;
    /**
     * data2Spinner is refilled by getComps, getEmps and getLocations, so it shows whichever of
     * those lists loaded last.
     */
    Spinner dataSpinner, data2Spinner, doorsInSpinner, doorsOutSpinner;
    /**
     * Free-text value for the visitor report. Its input type is switched by the dataSpinner
     * listener.
     */
    EditText dataEditText;

    LinearLayout specificFilterLinearLayout;
    LinearLayout doorsLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daily_report);

        // The launching intent must carry extras with a CHOICE string; a null from getExtras()
        // would throw here.
        choice = getIntent().getExtras().getString("CHOICE");
        // Views and globalApp are bound first because setVisibility changes the layouts and may
        // start downloads whose callbacks use globalApp and the spinners. setListeners then
        // attaches to the same views.
        initControl();
        setVisibility();
        setListeners();

    }

    /**
     * Binds every view and, for code "8", fills the visitor field spinner. The cast throws unless
     * the application object is a GlobalApp.
     */
    private void initControl() {
        globalApp = (GlobalApp) getApplicationContext();
        expandableListView = findViewById(R.id.expandableListView);

        hiddenLinearLayout = findViewById(R.id.result_panel);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the result panel's
        // layout params are CoordinatorLayout params holding a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(hiddenLinearLayout);


        nameCheckBox = findViewById(R.id.check_filter_name);
        natIDCheckBox = findViewById(R.id.check_filter_nat_id);
        mobileCheckBox = findViewById(R.id.check_filter_mobile);
        cardNumberCheckBox = findViewById(R.id.check_filter_card_number);
        categoryCheckBox = findViewById(R.id.check_filter_category);
        locationCheckBox = findViewById(R.id.check_filter_location);
        dateCheckBox = findViewById(R.id.check_filter_date);
        timeCheckBox = findViewById(R.id.check_filter_time);
        empCheckBox = findViewById(R.id.check_filter_emp);
        secStatusCheckBox = findViewById(R.id.check_filter_sec_status);
        itemsCheckBox = findViewById(R.id.check_filter_items);

        dateFromButton = findViewById(R.id.edt_filter_df);
        dateToButton = findViewById(R.id.edt_filter_dt);
        timeFromButton = findViewById(R.id.edt_filter_tf);
        timeToButton = findViewById(R.id.edt_filter_tt);

        nameEditText = findViewById(R.id.edt_filter_name);
        nationalIDEditText = findViewById(R.id.edt_filter_national_id);
        mobileEditText = findViewById(R.id.edt_filter_mobile);
        cardEditText = findViewById(R.id.edt_filter_card_number);

        categorySpinner = findViewById(R.id.spn_filter_category);
        locationSpinner = findViewById(R.id.spn_filter_location);
        carSpinner = findViewById(R.id.spn_car);
        carTypeSpinner = findViewById(R.id.spn_car_type);
        empSpinner = findViewById(R.id.spn_filter_emp);
        secSpinner = findViewById(R.id.spn_filter_sec_status);
        itemsSpinner = findViewById(R.id.spn_filter_items);

        cancelView = findViewById(R.id.btn_cancel);

        periodFromEditText = findViewById(R.id.edt_filter_pf);
        periodToEditText = findViewById(R.id.edt_filter_pt);

        nameLinearLayout = findViewById(R.id.ll_name);
        nationalIdLinearLayout = findViewById(R.id.ll_national_id);
        mobileLinearLayout = findViewById(R.id.ll_mobile);
        cardNumberLinearLayout = findViewById(R.id.ll_card_number);
        categoryLinearLayout = findViewById(R.id.ll_category);
        destLinearLayout = findViewById(R.id.ll_destination);
        dateLinearLayout = findViewById(R.id.ll_date);
        timeLinearLayout = findViewById(R.id.ll_time);
        periodLinearLayout = findViewById(R.id.ll_period);
        carLinearLayout = findViewById(R.id.ll_car);
        secLinearLayout = findViewById(R.id.ll_sec);
        itemsLinearLayout = findViewById(R.id.ll_items);
        employeeLinearLayout = findViewById(R.id.ll_emp);

        specificFilterLinearLayout = findViewById(R.id.ll_specific_filter);

        doorsLinearLayout = findViewById(R.id.ll_filter_doors);


        // cars
        carAEditText = findViewById(R.id.edt_filter_plate1);
        carBEditText = findViewById(R.id.edt_filter_plate2);
        carCEditText = findViewById(R.id.edt_filter_plate3);
        carDEditText = findViewById(R.id.edt_filter_plate4);

        dataSpinner = findViewById(R.id.spn_data);
        data2Spinner = findViewById(R.id.spn_data2);
        dataEditText = findViewById(R.id.edt_data);

        doorsInSpinner = findViewById(R.id.spn_door_in);
        doorsOutSpinner = findViewById(R.id.spn_door_out);


        // Visitor Report
        if (choice.equals("8")) {
            // Order matters here: the dataSpinner listener switches on these positions and
            // buildURL sends the id at the selected position, so inserting or reordering entries
            // changes both.
            dataArrayList = new ArrayList<>();
            dataArrayList.add(new Data("0", "--"));
            dataArrayList.add(new Data("1", getString(R.string.name)));
            dataArrayList.add(new Data("2", getString(R.string.card_number)));
            dataArrayList.add(new Data("3", getString(R.string.mobile)));
            dataArrayList.add(new Data("4", getString(R.string.nat_and_passport)));
            dataArrayList.add(new Data("5", getString(R.string.prompt_email)));
            dataArrayList.add(new Data("6", getString(R.string.com_name)));
            dataArrayList.add(new Data("7", getString(R.string.employee)));
            dataArrayList.add(new Data("8", getString(R.string.meet_room)));

            // Names are copied in list order, so adapter position i is dataArrayList.get(i).
            ArrayList<String> spinnerNames = new ArrayList<>();
            for (Data data : dataArrayList) {
                spinnerNames.add(data.getName());
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, spinnerNames);

            dataSpinner.setAdapter(arrayAdapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the filter_item action that onOptionsItemSelected reacts to.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The URL is built when the item is tapped, from the widgets' current state, and passed
        // with the choice code to ResultsActivity. Every item, this one included, still goes
        // through the superclass.
        if (item.getItemId() == R.id.filter_item) {
            Bundle bundle = new Bundle();
            bundle.putString("FILTER_URL", buildURL());
            bundle.putString("CHOICE", choice);

            Intent resultsIntent = new Intent(DailyReportActivity.this, ResultsActivity.class);
            resultsIntent.putExtras(bundle);
            startActivity(resultsIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts from the daily filter endpoint and appends one parameter per filter in a fixed order,
     * with -1 for unchecked filters. Codes "5", "6" and "8" then discard what was built and start
     * from their own endpoints, and the door parameters come last for every code. Example: code
     * "1" with only the name box checked and text "a b" gives name=a%20b, then nat, mobile, card,
     * cat, location, df, dt, tf, tt, pt, pf, car, pChar, pNum, car_type, din and dout, all -1.
     */
    private String buildURL() {
        String url;

        if (!nameCheckBox.isChecked()) {
            url = "https://vms.example/filter.asmx/daily_filter?name=-1";
        } else {
            // Uri.encode keeps reserved characters such as & and = from splitting or adding query
            // parameters; a space becomes %20.
            url = "https://vms.example/filter.asmx/daily_filter?name=" + Uri.encode(nameEditText.getText().toString());
        }

        if (!natIDCheckBox.isChecked()) {
            url += "&nat=-1";
        } else {
            url += "&nat=" + Uri.encode(nationalIDEditText.getText().toString());
        }

        if (!mobileCheckBox.isChecked()) {
            url += "&mobile=-1";
        } else {
            url += "&mobile=" + Uri.encode(mobileEditText.getText().toString());
        }

        if (!cardNumberCheckBox.isChecked()) {
            url += "&card=-1";
        } else {
            url += "&card=" + Uri.encode(cardEditText.getText().toString());
        }

        if (!categoryCheckBox.isChecked()) {
            url += "&cat=-1";
        } else {
            // pickedId returns -1 while categories has not loaded, so tapping filter before the
            // download finishes still yields a well-formed URL.
            url += "&cat=" + pickedId(categories, categorySpinner);
        }

        if (!locationCheckBox.isChecked()) {
            url += "&location=-1";
        } else {
            // Same rule as the category filter, reading the locations list.
            url += "&location=" + pickedId(locations, locationSpinner);
        }

        if (!dateCheckBox.isChecked()) {
            url += "&df=-1";
            url += "&dt=-1";
        } else {
            // The button text is sent as displayed. A picked date in year/MM/dd form has its
            // slashes encoded as %2F.
            url += "&df=" + Uri.encode(dateFromButton.getText().toString());
            url += "&dt=" + Uri.encode(dateToButton.getText().toString());
        }

        if (!timeCheckBox.isChecked()) {
            url += "&tf=-1";
            url += "&tt=-1";
        } else {
            // A time shown as "1:05 PM" is sent as 1%3A05%20PM.
            url += "&tf=" + Uri.encode(timeFromButton.getText().toString());
            url += "&tt=" + Uri.encode(timeToButton.getText().toString());
        }

        // Only code "2" sends period values. There is no check box for them, so an empty field
        // goes out as an empty value such as pt=.
        if (choice.equals("2")) {
            url += "&pt=" + Uri.encode(periodToEditText.getText().toString());
            url += "&pf=" + Uri.encode(periodFromEditText.getText().toString());
        } else {
            url += "&pt=-1";
            url += "&pf=-1";
        }

        if (choice.equals("3")) {
            // For code "3", setVisibility has already called getCarTypes, which fills cars
            // synchronously with two entries. cars is therefore set here and the spinner has a
            // selection.
            url += "&car=" + cars.get(carSpinner.getSelectedItemPosition()).getId();
            // The three letter fields are joined into a single value: "A", "B", "C" become
            // pChar=ABC. The number field goes in pNum.
            url += "&pChar=" + Uri.encode(carAEditText.getText().toString() + carBEditText.getText().toString() + carCEditText.getText().toString());
            url += "&pNum=" + Uri.encode(carDEditText.getText().toString());
            url += "&car_type=" + pickedId(carTypes, carTypeSpinner);
        } else {
            url += "&car=-1";
            url += "&pChar=-1";
            url += "&pNum=-1";
            url += "&car_type=-1";
        }

        // Code "5" replaces the URL with the security status endpoint, dropping every parameter
        // built above. Only the employee and security level remain, plus the door parameters
        // appended at the end.
        if (choice.equals("5")) {
            if (empCheckBox.isChecked()) {
                url = "https://vms.example/filter.asmx/filter_sec_status?emp_id=" + pickedId(emps, empSpinner);
            } else {
                url = "https://vms.example/filter.asmx/filter_sec_status?emp_id=-1";
            }
            if (secStatusCheckBox.isChecked()) {
                // If this box is checked, its listener has already filled secSpinner from
                // secStatuses in the same order, so the position maps straight to an id from "0"
                // to "2".
                url += "&sec_level=" + secStatuses.get(secSpinner.getSelectedItemPosition()).getId();
            } else {
                url += "&sec_level=-1";
            }
        }

        // Code "6" likewise restarts from the tools endpoint and keeps only card number, employee
        // and item.
        if (choice.equals("6")) {
            if (cardNumberCheckBox.isChecked()) {
                url = "https://vms.example/filter.asmx/tools_filter?card_number=" + Uri.encode(cardEditText.getText().toString());
            } else {
                url = "https://vms.example/filter.asmx/tools_filter?card_number=-1";
            }

            if (empCheckBox.isChecked()) {
                url += "&employeeID=" + pickedId(emps, empSpinner);
            } else {
                url += "&employeeID=-1";
            }
            if (itemsCheckBox.isChecked()) {
                // tools is loaded by the items check box, so it is non-null only after that
                // download succeeded; otherwise pickedId gives -1.
                url += "&item=" + pickedId(tools, itemsSpinner);
            } else {
                url += "&item=-1";
            }
        }

        if (choice.equals("8")) {
            // Code "8" sends date and time with no check box test, because its date check box is
            // hidden by setVisibility and its time row is not shown. The times come from whatever
            // text the time buttons hold.
            url = "https://vms.example/filter.asmx/visitor_filter?df=" + Uri.encode(dateFromButton.getText().toString());
            url += "&dt=" + Uri.encode(dateToButton.getText().toString());
            url += "&tf=" + Uri.encode(timeFromButton.getText().toString());
            url += "&tt=" + Uri.encode(timeToButton.getText().toString());
            // Sends the id of the field picked in dataSpinner, "0" when "--" is selected.
            url += "&choice=" + dataArrayList.get(dataSpinner.getSelectedItemPosition()).getId();
            url += "&value=";

            // The value comes from whichever input the dataSpinner listener made visible. When
            // neither is visible, which happens at position 0, value stays empty.
            if (dataEditText.getVisibility() == View.VISIBLE) {
                url += Uri.encode(dataEditText.getText().toString());
            }
            if (data2Spinner.getVisibility() == View.VISIBLE) {
                // data2Spinner is visible only for fields 6, 7 and 8. Position 7 maps to emps, 8
                // to locations, and the remaining case, 6, to the companies in detailedDataList.
                int field = dataSpinner.getSelectedItemPosition();
                List<Data> picked = field == 7 ? emps : field == 8 ? locations : detailedDataList;
                url += pickedId(picked, data2Spinner);
            }
        }

        if (choice.equals("9")) {
            // Only code "9" loads doorsList (in setVisibility), and both door spinners index that
            // one list.
            url += "&din=" + pickedId(doorsList, doorsInSpinner);
            url += "&dout=" + pickedId(doorsList, doorsOutSpinner);
        } else {
            // Every code reaches this step, including 5, 6 and 8 whose URLs were rebuilt above, so
            // their URLs also end with din=-1&dout=-1.
            url += "&din=-1";
            url += "&dout=-1";
        }

        // Logs the finished URL under the DAILY_FILTER_URL tag.
        Log.i("DAILY_FILTER_URL", url);

        return url;
    }

    /**
     * The id of the entry picked from a list that the service loaded, or -1 (any) while the list has
     * not arrived, failed to load or came back empty.
     */
    private static String pickedId(List<Data> list, Spinner spinner) {
        // Position i refers to element i of list, which holds because each loader builds the
        // adapter's names from that same list in order. An empty adapter reports INVALID_POSITION.
        if (list == null || spinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            return "-1";
        }
        return list.get(spinner.getSelectedItemPosition()).getId();
    }

    /**
     * Downloads the category list with a GET and, on success, replaces categories and the category
     * spinner's adapter. A cancellable progress HUD covers the request. The loaders below repeat
     * this shape with other lists and spinners.
     */
    public void getCats(String url) {
        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading Categories")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        Ion.with(this)
                .load("GET", url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Dismissed before any branch, so the HUD goes away on success and failure
                        // alike.
                        hud.dismiss();
                        // This branch does not return, so the result checks below still run after
                        // the toast.
                        if (e != null)
                        {
                            Toast.makeText(DailyReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }
                        if (result == null) {
                            globalApp.showMsg(DailyReportActivity.this, "Database server is down1");
                        } else {
                            // A body containing SqlException is treated as a server-side database
                            // error. Any other body is parsed as a JSON array of Data; text that
                            // is not such an array makes Gson throw inside this callback.
                            if (result.contains("SqlException")) {
                                globalApp.showMsg(DailyReportActivity.this, "Database server is down2");
                            } else {
                                // The list and the adapter come from the same array in the same
                                // order, which is the position-to-id mapping pickedId depends on.
                                categories = Arrays.asList(new Gson().fromJson(result, Data[].class));
                                ArrayList<String> spinnerNames = new ArrayList<>();

                                for (Data data : categories) {
                                    spinnerNames.add(data.getName());
                                }

                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(DailyReportActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, spinnerNames);

                                categorySpinner.setAdapter(arrayAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Fills cars with two fixed plate formats before any network work, so buildURL can always read
     * the car spinner for code "3". It then downloads the car types the way getCats does.
     */
    public void getCarTypes(String url) {
        cars = new ArrayList<>();
        // These ids, "1" and "2", are what buildURL sends as the car parameter.
        cars.add(new Data("1", "Numbers"));
        cars.add(new Data("2", "Numbers & Letters"));

        ArrayList<String> carNames = new ArrayList<>();
        for (Data car: cars) {
            carNames.add(car.getName());
        }

        ArrayAdapter<String> carsArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, carNames);

        carSpinner.setAdapter(carsArrayAdapter);

        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading Car Types")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        Ion.with(this)
                .load("GET", url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Dismissed first, as in getCats, whatever the outcome.
                        hud.dismiss();
                        if (e != null)
                        {
                            Toast.makeText(DailyReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }
                        if (result == null) {
                            globalApp.showMsg(DailyReportActivity.this, "Database server is down1");
                        } else {
                            if (result.contains("SqlException")) {
                                globalApp.showMsg(DailyReportActivity.this, "Database server is down2");
                            } else {
                                // carTypes stays null if this download fails, and pickedId then
                                // sends car_type=-1.
                                carTypes = Arrays.asList(new Gson().fromJson(result, Data[].class));
                                ArrayList<String> spinnerNames = new ArrayList<>();

                                for (Data data : carTypes) {
                                    spinnerNames.add(data.getName());
                                }

                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(DailyReportActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, spinnerNames);

                                carTypeSpinner.setAdapter(arrayAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Triggered by the items check box. Fills tools and itemsSpinner, which buildURL reads for
     * code "6".
     */
    public void getTools(String url) {
        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading Tools")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        Ion.with(this)
                .load("GET", url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Dismissed first, whatever the outcome.
                        hud.dismiss();
                        if (e != null)
                        {
                            Toast.makeText(DailyReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }
                        if (result == null) {
                            globalApp.showMsg(DailyReportActivity.this, "Database server is down1");
                        } else {
                            if (result.contains("SqlException")) {
                                globalApp.showMsg(DailyReportActivity.this, "Database server is down2");
                            } else {
                                // Replaces any earlier list, so re-checking the box downloads
                                // again and resets the item spinner's entries.
                                tools = Arrays.asList(new Gson().fromJson(result, Data[].class));
                                ArrayList<String> spinnerNames = new ArrayList<>();

                                for (Data data : tools) {
                                    spinnerNames.add(data.getName());
                                }

                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(DailyReportActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, spinnerNames);

                                itemsSpinner.setAdapter(arrayAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Called by the location check box and when visitor field 8 is picked. It fills locations for
     * both the destination spinner and data2Spinner.
     */
    public void getLocations(String url) {
        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading Destination")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        Ion.with(this)
                .load("GET", url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Dismissed first, whatever the outcome.
                        hud.dismiss();
                        if (e != null)
                        {
                            Toast.makeText(DailyReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }
                        if (result == null) {
                            globalApp.showMsg(DailyReportActivity.this, "Database server is down1");
                        } else {
                            if (result.contains("SqlException")) {
                                globalApp.showMsg(DailyReportActivity.this, "Database server is down2");
                            } else {
                                // buildURL maps both locationSpinner and, for visitor field 8,
                                // data2Spinner positions into this list.
                                locations = Arrays.asList(new Gson().fromJson(result, Data[].class));
                                ArrayList<String> spinnerNames = new ArrayList<>();

                                for (Data data : locations) {
                                    spinnerNames.add(data.getName());
                                }

                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(DailyReportActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, spinnerNames);

                                locationSpinner.setAdapter(arrayAdapter);
                                // A separate adapter instance over the same names. It replaces
                                // whatever getComps or getEmps last put into data2Spinner.
                                data2Spinner.setAdapter(new ArrayAdapter<>(DailyReportActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, spinnerNames));
                            }
                        }
                    }
                });
    }

    /**
     * Started only from setVisibility for code "9". Fills doorsList for both door spinners.
     */
    public void getDoors(String url) {
        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading Doors")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        Ion.with(this)
                .load("GET", url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Dismissed first, whatever the outcome.
                        hud.dismiss();
                        if (e != null)
                        {
                            Toast.makeText(DailyReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }
                        if (result == null) {
                            globalApp.showMsg(DailyReportActivity.this, "Database server is down1");
                        } else {
                            if (result.contains("SqlException")) {
                                globalApp.showMsg(DailyReportActivity.this, "Database server is down2");
                            } else {
                                doorsList = Arrays.asList(new Gson().fromJson(result, Data[].class));
                                ArrayList<String> spinnerNames = new ArrayList<>();

                                for (Data data : doorsList) {
                                    spinnerNames.add(data.getName());
                                }

                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(DailyReportActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, spinnerNames);

                                // The in and out spinners each get their own adapter over the same
                                // names, so both positions index doorsList.
                                doorsInSpinner.setAdapter(arrayAdapter);
                                doorsOutSpinner.setAdapter(new ArrayAdapter<>(DailyReportActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, spinnerNames));
                            }
                        }
                    }
                });
    }

    /**
     * Called by the employee check box and when visitor field 7 is picked. It fills emps for
     * empSpinner and data2Spinner.
     */
    public void getEmps(String url) {
        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading Employees")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        Ion.with(this)
                .load("GET", url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Dismissed first, whatever the outcome.
                        hud.dismiss();
                        if (e != null)
                        {
                            Toast.makeText(DailyReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }
                        if (result == null) {
                            globalApp.showMsg(DailyReportActivity.this, "Database server is down1");
                        } else {
                            if (result.contains("SqlException")) {
                                globalApp.showMsg(DailyReportActivity.this, "Database server is down2");
                            } else {
                                // buildURL reads this list for the employee filters of codes "5"
                                // and "6" and for visitor field 7.
                                emps = Arrays.asList(new Gson().fromJson(result, Data[].class));
                                ArrayList<String> spinnerNames = new ArrayList<>();

                                for (Data data : emps) {
                                    spinnerNames.add(data.getName());
                                }

                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(DailyReportActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, spinnerNames);

                                empSpinner.setAdapter(arrayAdapter);
                                // Replaces data2Spinner's adapter even when the load came from the
                                // employee check box, so data2Spinner always shows the most recent
                                // of the companies, employees or locations lists.
                                data2Spinner.setAdapter(new ArrayAdapter<>(DailyReportActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, spinnerNames));
                            }
                        }
                    }
                });
    }

    /**
     * Lookup lists are downloaded only when their box is checked, and again on every re-check,
     * which replaces the list and its adapter. Unchecking does nothing because buildURL ignores a
     * spinner whose box is off.
     */
    void setListeners() {
        categoryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    getCats(GlobalApp.CATEGORIES_GETTER);
                }
            }
        });
        locationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    getLocations(GlobalApp.LOCATIONS_GETTER);
                }
            }
        });
        empCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    getEmps(GlobalApp.EMPLOYEES_GETTER);
                }
            }
        });
        itemsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    getTools(GlobalApp.TOOLS_GETTER);
                }
            }
        });
        // Security statuses need no download; an adapter is rebuilt from the fixed list each time
        // the box is checked.
        secStatusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ArrayList<String> spinnerNames = new ArrayList<>();
                    for (Data data : secStatuses) {
                        spinnerNames.add(data.getName());
                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(DailyReportActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, spinnerNames);

                    secSpinner.setAdapter(arrayAdapter);
                }
            }
        });

        // Opens a calendar picker with weeks starting on Sunday and writes the picked date into
        // the button.
        dateFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment()
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setDoneText("Yes")
                        .setCancelText("Cancel");

                calendarDatePickerDialogFragment.setOnDateSetListener(
                        new CalendarDatePickerDialogFragment.OnDateSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(CalendarDatePickerDialogFragment dialog,
                                          int year, int monthOfYear, int dayOfMonth) {
                        String month;
                        String day;
                        // The picker's monthOfYear is zero-based, hence the +1. Month and day are
                        // zero-padded to two digits.
                        if ((monthOfYear + 1) < 10) {
                            month = "0" + String.valueOf(monthOfYear + 1);
                        } else {
                            month = String.valueOf(monthOfYear + 1);
                        }

                        if (dayOfMonth < 10) {
                            day = "0" + String.valueOf(dayOfMonth);
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }

                        // Example: monthOfYear 2 and dayOfMonth 7 give "03" and "07", so the
                        // button reads year/03/07. buildURL sends this text unchanged.
                        dateFromButton.setText(year + "/" + month + "/" + day);
                    }
                });
                calendarDatePickerDialogFragment.show(getSupportFragmentManager(), "");
            }
        });
        // Mirrors the from-date picker, writing into the to-date button.
        dateToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment()
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setDoneText("Yes")
                        .setCancelText("Cancel");

                calendarDatePickerDialogFragment.setOnDateSetListener(
                        new CalendarDatePickerDialogFragment.OnDateSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(CalendarDatePickerDialogFragment dialog,
                                          int year, int monthOfYear, int dayOfMonth) {
                        String month;
                        String day;
                        // Same zero-based month and padding rules as the from-date picker.
                        if ((monthOfYear + 1) < 10) {
                            month = "0" + String.valueOf(monthOfYear + 1);
                        } else {
                            month = String.valueOf(monthOfYear + 1);
                        }

                        if (dayOfMonth < 10) {
                            day = "0" + String.valueOf(dayOfMonth);
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }

                        dateToButton.setText(year + "/" + month + "/" + day);
                    }
                });
                calendarDatePickerDialogFragment.show(getSupportFragmentManager(), "");
            }
        });
        // The picker opens preset at 10:10 and returns a 24-hour time, which the callback shows in
        // 12-hour form.
        timeFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadialTimePickerDialogFragment radialTimePickerDialogFragment =
                        new RadialTimePickerDialogFragment()
                                .setStartTime(10, 10)
                                .setDoneText("Yes")
                                .setCancelText("Cancel");

                radialTimePickerDialogFragment.setOnTimeSetListener(
                        new RadialTimePickerDialogFragment.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(RadialTimePickerDialogFragment dialog,
                                          int hourOfDay, int minute) {
                        String amPm = "AM";

                        // Noon and later are PM; the hour shows as 1-12, so midnight is 12 AM and noon 12 PM.
                        if (hourOfDay >= 12) {
                            hourOfDay -= 12;
                            amPm = "PM";
                        }
                        if (hourOfDay == 0) {
                            hourOfDay = 12;
                        }
                        // Minutes are padded and hours are not: hour 13 and minute 5 give "1:05
                        // PM"; hour 0 and minute 30 give "12:30 AM".
                        timeFromButton.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute + " " + amPm);
                    }
                });
                radialTimePickerDialogFragment.show(getSupportFragmentManager(), "");
            }
        });
        // Mirrors the from-time picker, writing into the to-time button.
        timeToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadialTimePickerDialogFragment radialTimePickerDialogFragment =
                        new RadialTimePickerDialogFragment()
                                .setStartTime(10, 10)
                                .setDoneText("Yes")
                                .setCancelText("Cancel");

                radialTimePickerDialogFragment.setOnTimeSetListener(
                        new RadialTimePickerDialogFragment.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(RadialTimePickerDialogFragment dialog,
                                          int hourOfDay, int minute) {
                        String amPm = "AM";

                        // Noon and later are PM; the hour shows as 1-12, so midnight is 12 AM and noon 12 PM.
                        if (hourOfDay >= 12) {
                            hourOfDay -= 12;
                            amPm = "PM";
                        }
                        if (hourOfDay == 0) {
                            hourOfDay = 12;
                        }
                        // Same conversion as the from-time picker, for example hour 12 and minute
                        // 0 give "12:00 PM".
                        timeToButton.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute + " " + amPm);
                    }
                });
                radialTimePickerDialogFragment.show(getSupportFragmentManager(), "");
            }
        });

        // Positions match dataArrayList. Position 0 hides both inputs; 2 to 4 take digits; 5 takes
        // an email; 6 to 8 switch to data2Spinner and start the companies, employees or locations
        // download; 1, the else branch, takes plain text.
        dataSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    dataEditText.setVisibility(View.GONE);
                    data2Spinner.setVisibility(View.GONE);
                } else if (i == 2 || i == 3 || i == 4) {
                    dataEditText.setVisibility(View.VISIBLE);
                    data2Spinner.setVisibility(View.GONE);
                    dataEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (i == 5) {
                    dataEditText.setVisibility(View.VISIBLE);
                    data2Spinner.setVisibility(View.GONE);
                    dataEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else if (i == 6) {
                    // The download is asynchronous, so data2Spinner keeps its previous adapter
                    // until getComps' callback replaces it.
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
                    dataEditText.setVisibility(View.VISIBLE);
                    data2Spinner.setVisibility(View.GONE);
                    dataEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                // Clears text typed for the previous field so it is not sent as the value of the
                // new one.
                dataEditText.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Hides every filter row first, then shows the rows for the current code. The blocks are
     * separate ifs, so code "9" gets the shared detail rows from the first block and the door row
     * from the last. Any other code leaves every row hidden.
     */
    void setVisibility() {
        nameLinearLayout.setVisibility(View.GONE);
        nationalIdLinearLayout.setVisibility(View.GONE);
        mobileLinearLayout.setVisibility(View.GONE);
        cardNumberLinearLayout.setVisibility(View.GONE);
        categoryLinearLayout.setVisibility(View.GONE);
        destLinearLayout.setVisibility(View.GONE);
        dateLinearLayout.setVisibility(View.GONE);
        timeLinearLayout.setVisibility(View.GONE);
        periodLinearLayout.setVisibility(View.GONE);
        employeeLinearLayout.setVisibility(View.GONE);
        carLinearLayout.setVisibility(View.GONE);
        secLinearLayout.setVisibility(View.GONE);
        itemsLinearLayout.setVisibility(View.GONE);
        specificFilterLinearLayout.setVisibility(View.GONE);
        doorsLinearLayout.setVisibility(View.GONE);

        if (choice.equals("1") || choice.equals("4") || choice.equals("9")) {
            nameLinearLayout.setVisibility(View.VISIBLE);
            nationalIdLinearLayout.setVisibility(View.VISIBLE);
            mobileLinearLayout.setVisibility(View.VISIBLE);
            cardNumberLinearLayout.setVisibility(View.VISIBLE);
            categoryLinearLayout.setVisibility(View.VISIBLE);
            destLinearLayout.setVisibility(View.VISIBLE);
            dateLinearLayout.setVisibility(View.VISIBLE);
            timeLinearLayout.setVisibility(View.VISIBLE);
        }
        // Code "2" gets the same rows as the first block plus the period row, whose values
        // buildURL sends for this code only.
        if (choice.equals("2")) {
            nameLinearLayout.setVisibility(View.VISIBLE);
            nationalIdLinearLayout.setVisibility(View.VISIBLE);
            mobileLinearLayout.setVisibility(View.VISIBLE);
            cardNumberLinearLayout.setVisibility(View.VISIBLE);
            categoryLinearLayout.setVisibility(View.VISIBLE);
            destLinearLayout.setVisibility(View.VISIBLE);
            dateLinearLayout.setVisibility(View.VISIBLE);
            timeLinearLayout.setVisibility(View.VISIBLE);
            periodLinearLayout.setVisibility(View.VISIBLE);
        }
        if (choice.equals("3")) {
            nameLinearLayout.setVisibility(View.VISIBLE);
            nationalIdLinearLayout.setVisibility(View.VISIBLE);
            mobileLinearLayout.setVisibility(View.VISIBLE);
            cardNumberLinearLayout.setVisibility(View.VISIBLE);
            categoryLinearLayout.setVisibility(View.VISIBLE);
            destLinearLayout.setVisibility(View.VISIBLE);
            dateLinearLayout.setVisibility(View.VISIBLE);
            timeLinearLayout.setVisibility(View.VISIBLE);
            carLinearLayout.setVisibility(View.VISIBLE);
            // Started here rather than from a check box because the car row has none, and buildURL
            // reads both car spinners for code "3" without checking anything.
            getCarTypes(GlobalApp.CAR_TYPES_GETTER);
        }
        if (choice.equals("5")) {
            // Only the security row is shown here. The employee filter sent for code "5" stays at
            // -1 unless its box is checked, and its row is hidden for this code.
            secLinearLayout.setVisibility(View.VISIBLE);
        }
        if (choice.equals("6")) {
            cardNumberLinearLayout.setVisibility(View.VISIBLE);
            itemsLinearLayout.setVisibility(View.VISIBLE);
            employeeLinearLayout.setVisibility(View.VISIBLE);
        }

        if (choice.equals("8")) {
            dateLinearLayout.setVisibility(View.VISIBLE);
            specificFilterLinearLayout.setVisibility(View.VISIBLE);
            // The date check box is hidden because buildURL always sends the dates for code "8"
            // without looking at it.
            dateCheckBox.setVisibility(View.GONE);
        }

        if (choice.equals("9")) {
            doorsLinearLayout.setVisibility(View.VISIBLE);
            // The door lists load as soon as the screen opens, since the door spinners have no
            // check box.
            getDoors(GlobalApp.DOORS_GETTER);

            // Appends the code to the current title, so the title ends in "9".
            setTitle(getTitle() + choice);
        }
    }

    /**
     * Called when visitor field 6 is picked. It fills detailedDataList and data2Spinner with
     * companies, using the same request and error handling as the other loaders.
     */
    void getComps(String url) {
        // Comps
        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading Companies")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        Ion.with(this)
                .load("GET", url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Dismissed first, whatever the outcome.
                        hud.dismiss();
                        if (e != null)
                        {
                            Toast.makeText(DailyReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }
                        if (result == null) {
                            globalApp.showMsg(DailyReportActivity.this, "Database server is down1");
                        } else {
                            if (result.contains("SqlException")) {
                                globalApp.showMsg(DailyReportActivity.this, "Database server is down2");
                            } else {
                                // This is the list buildURL uses for any data2Spinner field other
                                // than 7 and 8.
                                detailedDataList = Arrays.asList(new Gson().fromJson(result, Data[].class));
                                ArrayList<String> spinnerNames = new ArrayList<>();

                                for (Data data : detailedDataList) {
                                    spinnerNames.add(data.getName());
                                }

                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(DailyReportActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, spinnerNames);

                                // Only data2Spinner receives this list; no other spinner shows
                                // companies.
                                data2Spinner.setAdapter(arrayAdapter);

                            }
                        }
                    }
                });
    }

}
