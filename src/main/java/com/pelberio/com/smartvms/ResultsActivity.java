/*
 * Shows the results of a filter request and lets the user drill into them. onCreate reads a
 * request URL and a choice code from the launching intent. Choice "8" fetches per-date counts,
 * shown as a list dialog with an optional bar chart, while every other code fetches records
 * straight into the list view. Tapping a date row or bar runs filter_by_date, and tapping a
 * visitor row runs get_visitor, which opens a profile dialog. Every request follows one pattern: a
 * progress dialog, an Ion GET for a string, server-down checks, then Gson parsing, with
 * setPredefined's lookup lists turning stored codes into readable text.
 */
package com.pelberio.com.smartvms;

import Adapters.VisitorAdapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import classes.Data;
import classes.DetailedVisitor;
import classes.Employee;
import classes.GlobalApp;
import classes.Tool;
import classes.Visitor;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.communication.IOnBarClickedListener;
import org.eazegraph.lib.models.BarModel;

public class ResultsActivity extends AppCompatActivity {

    /**
     * countList holds the latest count response; the other three are fixed lookup tables filled
     * once by setPredefined.
     */
    List<Data> countList, gendersList, religionList, socialList;
    /**
     * choice is set once in onCreate and compared as a string in each callback to pick the record
     * type to parse.
     */
    String url = "", choice;
    GlobalApp globalApp;
    ListView resultsListView;
    /**
     * visitors, filteredEmployees and toolList are reset to empty lists before each parse, so the
     * adapter always gets non-null lists and at most the one matching choice holds data.
     */
    List<Visitor> visitors;
    List<Employee> filteredEmployees;
    List<Tool> toolList;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        // requireNonNull turns a missing action bar into an immediate NullPointerException here
        // rather than a later one.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // Runs before the intent is read, so globalApp, the list view and the lookup tables exist
        // before any request can complete.
        initControls();
        // The launching intent must carry extras holding FILTER_URL and CHOICE; choice.equals
        // below throws if CHOICE is absent.
        url = getIntent().getExtras().getString("FILTER_URL");
        choice = getIntent().getExtras().getString("CHOICE");
        // Example: CHOICE "8" sends the URL to getCount, which parses date and count pairs; any
        // other value, such as "5", goes to filter and is parsed by record type.
        if (choice.equals("8")) {
            getCount(url);
        } else {
            filter(url);
        }
    }

    public void filter(String url) {

        final KProgressHUD hud = KProgressHUD.create(ResultsActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Filtering")
                .setCancellable(true).setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        Ion.with(this)
                .load("GET", url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onCompleted(Exception e, String result) {

                        // The dialog is dismissed first, so it closes even when the parsing below
                        // throws.
                        hud.dismiss();
                        // An exception only adds a toast and a log line; the null and SqlException
                        // checks still decide what happens next.
                        if (e != null) {
                            Toast.makeText(ResultsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }

                        if (result == null) {
                            globalApp.showMsg(ResultsActivity.this, "Database server is down1");
                        } else if (result.contains("SqlException")) {
                            globalApp.showMsg(ResultsActivity.this, "Database server is down2");
                        } else {



                            visitors = new ArrayList<>();
                            filteredEmployees = new ArrayList<>();
                            toolList = new ArrayList<>();

                            // Choices 1, 2, 3, 4 and 9 parse visitor records and make each row
                            // open that visitor's profile; the listener reads the visitors field,
                            // so it uses the list from the latest parse.
                            if (choice.equals("1") || choice.equals("2") || choice.equals("3") || choice.equals("4") || choice.equals("9")) {
                                visitors = Arrays.asList(new Gson().fromJson(result, Visitor[].class));
                                resultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        get_visitor(visitors.get(position).getId());
                                    }
                                });
                            }

                            // Choice 5 parses employees and choice 6 parses tools; any other value
                            // not listed above leaves all three lists empty.
                            if (choice.equals("5")) {
                                filteredEmployees = Arrays.asList(new Gson().fromJson(result, Employee[].class));
                            }

                            if (choice.equals("6")) {
                                toolList = Arrays.asList(new Gson().fromJson(result, Tool[].class));
                            }


                            // VisitorAdapter receives all three lists, the static secStatuses list
                            // read from DailyReportActivity, and the choice code.
                            resultsListView.setAdapter(new VisitorAdapter( ResultsActivity.this, visitors, filteredEmployees, DailyReportActivity.secStatuses, toolList, choice));
                        }

                    }


                });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void initControls() {

        globalApp = (GlobalApp) getApplicationContext();
        resultsListView = findViewById(R.id.lst_visit_result);
        // Lets the list scroll inside a nested scrolling parent; this call needs API 21, which is
        // what the Lollipop annotations on this method and onCreate cover.
        resultsListView.setNestedScrollingEnabled(true);
        // Fills the lookup lists that showProfile reads; they must exist before any profile can
        // open.
        setPredefined();
    }

    void getCount(String url) {
        final KProgressHUD hud = KProgressHUD.create(ResultsActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Filtering")
                .setCancellable(true).setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        Ion.with(ResultsActivity.this).load("GET", url).asString().setCallback(new FutureCallback<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCompleted(Exception e, String result) {

                hud.dismiss();
                if (e != null) {
                    Toast.makeText(ResultsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("tagE", "" + e.getMessage());
                }

                if (result == null) {
                    globalApp.showMsg(ResultsActivity.this, "Database server is down1");
                } else if (result.contains("SqlException")) {
                    globalApp.showMsg(ResultsActivity.this, "Database server is down2");
                } else {


                    // Each Data entry reuses its fields: the id holds the date and the name holds
                    // the count as text.
                    countList = Arrays.asList(new Gson().fromJson(result, Data[].class));
                    // An empty array means there are no visits for the filter, so only a message
                    // is shown and no dialog opens.
                    if (countList.size() == 0) {
                        globalApp.showMsg(ResultsActivity.this, "NO Visits");
                    } else {
                        showCounters(countList);
                    }
                }
            }
        });
    }

    void showCounters(final List<Data> countList) {

        final Dialog dialog = new Dialog(ResultsActivity.this);
        // Inflated with a null parent because the dialog becomes its container in setContentView.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.list_dialog, null);
        final ListView countersListView = view.findViewById(R.id.lst_dialog);
        final Button showChart = view.findViewById(R.id.btn_list_dialog);
        // The shared list_dialog button is made visible here and opens the chart in a new dialog
        // over this one, which stays open underneath.
        showChart.setVisibility(View.VISIBLE);
        showChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChart(countList);
            }
        });


        List<String> detailCountList = new ArrayList<>();
        for (Data d: countList) {
            // Example: an entry with id D and name "12" shows as "Date : D Count : 12".
            detailCountList.add("Date : " + d.getId() + " Count : " + d.getName());
        }


        ArrayAdapter<String> countersAdapter = new ArrayAdapter<>(ResultsActivity.this, android.R.layout.simple_list_item_1, detailCountList);
        countersListView.setAdapter(countersAdapter);

        countersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row positions follow countList order, so the tapped position gives back the date
                // id to filter by; the counts dialog is left open.
                filter_by_date(countList.get(position).getId());
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The NewApi suppression covers getColor(int), which needs API 23 on Context.
     */
    @SuppressLint("NewApi")
    void showChart(final List<Data> countList) {
        Dialog dialog = new Dialog(ResultsActivity.this);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.chart_dialog, null);
        BarChart chart = view.findViewById(R.id.chart_dialog);

        for (Data d: countList) {
            // Each bar is labelled with the date id and sized by parsing the count text, so a name
            // of "12" gives a bar of height 12.0; a non-numeric count throws
            // NumberFormatException.
            chart.addBar(new BarModel(d.getId(), Float.parseFloat(d.getName()), getColor(R.color.colorAccent)));
        }
        chart.setOnBarClickedListener(new IOnBarClickedListener() {
            @Override
            public void onBarClicked(int index) {
                // Bars are added in countList order, so the clicked index maps straight to an
                // entry.
                filter_by_date(countList.get(index).getId());
            }
        });
        chart.startAnimation();

        dialog.setContentView(view);
        dialog.show();
    }

    void filter_by_date(final String date) {
        final KProgressHUD hud = KProgressHUD.create(ResultsActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Filtering")
                .setCancellable(true).setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        // This endpoint is fixed and does not use the FILTER_URL from the intent; only the tapped
        // entry's date id varies.
        String url = "https://server.example/filter.asmx/filter_by_date?date=" + date;

        Ion.with(this)
                .load("GET", url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Logs the raw response, null included, before any of the checks run.
                        Log.i("FILTER_BY_DATE", "" + result);

                        hud.dismiss();
                        if (e != null) {
                            Toast.makeText(ResultsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("tagE", "" + e.getMessage());
                        }

                        if (result == null) {
                            globalApp.showMsg(ResultsActivity.this, "Database server is down1");
                        } else if (result.contains("SqlException")) {
                            globalApp.showMsg(ResultsActivity.this, "Database server is down2");
                        } else {


                            // Same reset and type choice as filter, except that choices 1 to 4 and
                            // 8 parse visitors here, and this method attaches no row click
                            // listener.
                            visitors = new ArrayList<>();
                            filteredEmployees = new ArrayList<>();
                            toolList = new ArrayList<>();

                            if (choice.equals("1") || choice.equals("2") || choice.equals("3") || choice.equals("4") || choice.equals("8")) {
                                visitors = Arrays.asList(new Gson().fromJson(result, Visitor[].class));
                            }

                            if (choice.equals("5")) {
                                filteredEmployees = Arrays.asList(new Gson().fromJson(result, Employee[].class));
                            }

                            if (choice.equals("6")) {
                                toolList = Arrays.asList(new Gson().fromJson(result, Tool[].class));
                            }

                            // Replaces the adapter, so the date-filtered records take the place of
                            // whatever the list showed before.
                            resultsListView.setAdapter(new VisitorAdapter(ResultsActivity.this, visitors, filteredEmployees,DailyReportActivity.secStatuses, toolList, choice));

                        }
                    }
                });
    }

    /**
     * Fetches one visitor's full record by id and hands it to showProfile.
     */
    void get_visitor(String visitorID) {

        final KProgressHUD hud = KProgressHUD.create(ResultsActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait")
                .setDetailsLabel("Downloading Visitor")
                .setCancellable(true).setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        String url = "https://server.example/filter.asmx/get_visitor?id=" + visitorID;
        Log.i("GET_VISITOR_URL", url);

        Ion.with(this).load("GET", url).asString().setCallback(new FutureCallback<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCompleted(Exception e, String result) {

                hud.dismiss();
                if (e != null) {
                    Toast.makeText(ResultsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("tagE", "" + e.getMessage());
                }

                if (result == null) {
                    globalApp.showMsg(ResultsActivity.this, "Database server is down1");
                } else if (result.contains("SqlException")) {
                    globalApp.showMsg(ResultsActivity.this, "Database server is down2");
                } else {
                    // A response that Gson maps to null, such as the JSON literal null, opens no
                    // dialog.
                    DetailedVisitor visitor = new Gson().fromJson(result, DetailedVisitor.class);
                    if (visitor != null) {
                        showProfile(visitor);
                    }
                }
            }
        });
    }

    /**
     * Fills the profile dialog from one record: each field gets its label prefix first, then every
     * row whose field is null or empty is hidden.
     */
    void showProfile(DetailedVisitor visitor) {

        final Dialog dialog = new Dialog(ResultsActivity.this);
        dialog.setContentView(R.layout.profile_layout);

        ImageView photoImageView = dialog.findViewById(R.id.img_v_profile);
        // Any exception from decoding or setting the image is only printed, so the rest of the
        // profile still shows.
        try {
            photoImageView.setImageBitmap(GlobalApp.decodeImage(visitor.getImage()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView nameTextView = dialog.findViewById(R.id.txt_name);
        TextView nationalIDTextView = dialog.findViewById(R.id.txt_national_id);
        TextView printedIDTextView = dialog.findViewById(R.id.txt_printed_id);
        TextView mobileTextView = dialog.findViewById(R.id.txt_mobile);
        TextView emailTextView = dialog.findViewById(R.id.txt_email);
        TextView addressTextView = dialog.findViewById(R.id.txt_address);
        TextView companyTextView = dialog.findViewById(R.id.txt_company);
        TextView genderTextView = dialog.findViewById(R.id.txt_gender);
        TextView birthDateTextView = dialog.findViewById(R.id.txt_birthdate);
        TextView editionDateTextView = dialog.findViewById(R.id.txt_edition_date);
        TextView expDateTextView = dialog.findViewById(R.id.txt_exp_date);
        TextView jobTextView = dialog.findViewById(R.id.txt_job);
        TextView religionTextView = dialog.findViewById(R.id.txt_religion);
        TextView socialStatusTextView = dialog.findViewById(R.id.txt_social_status);
        TextView noteTextView = dialog.findViewById(R.id.txt_note);

        nameTextView.setText(getString(R.string.name) + " " + visitor.getName());
        nationalIDTextView.setText(getString(R.string.national_id) + " " + visitor.getNationalID());
        printedIDTextView.setText(getString(R.string.printed_id) + " " + visitor.getPrintedID());
        mobileTextView.setText(getString(R.string.mobile) + " " + visitor.getMobile());
        emailTextView.setText(getString(R.string.prompt_email) + " " + visitor.getEmail());
        addressTextView.setText(getString(R.string.address) + " " + visitor.getAddress());
        companyTextView.setText(getString(R.string.company) + " " + visitor.getCompany());
        // Gender text is used as a position into gendersList, so "0" picks the male string and "1"
        // the female one; a value that is not a number, or lies outside 0 to 1, throws.
        if (visitor.getGender() != null && !visitor.getGender().isEmpty())
            genderTextView.setText(getString(R.string.gender) + " " + gendersList.get(Integer.valueOf(visitor.getGender())).getName());
        birthDateTextView.setText(getString(R.string.birthdate) + " " + visitor.getBirthDate());
        editionDateTextView.setText(getString(R.string.editiondate) + " " + visitor.getEditionDate());
        expDateTextView.setText(getString(R.string.exp_date) + " " + visitor.getExpirationDate());
        jobTextView.setText(getString(R.string.job) + " " + visitor.getJob());
        // Religion values are the ids in religionList ("1", "-1"), not positions.
        for (Data religion : religionList)
            if (religion.getId().equals(visitor.getReligion()))
                religionTextView.setText(getString(R.string.religion) + " " + religion.getName());
        // Social status is also a position into socialList: "2" picks its third entry, the single
        // string, and valid values run from 0 to 3.
        if (visitor.getSocial_status_id() != null && !visitor.getSocial_status_id().isEmpty())
            socialStatusTextView.setText(getString(R.string.social_status) + " " + socialList.get(Integer.valueOf(visitor.getSocial_status_id())).getName());
        noteTextView.setText(getString(R.string.note) + " " + visitor.getNote());

        // Rows are hidden after their text is set, because a null field would otherwise show as
        // its label followed by the word null.
        if (visitor.getName() == null || visitor.getName().isEmpty()) {
            nameTextView.setVisibility(View.GONE);
        }
        if (visitor.getNationalID() == null || visitor.getNationalID().isEmpty()) {
            nationalIDTextView.setVisibility(View.GONE);
        }
        if (visitor.getPrintedID() == null || visitor.getPrintedID().isEmpty()) {
            printedIDTextView.setVisibility(View.GONE);
        }
        if (visitor.getMobile() == null || visitor.getMobile().isEmpty()) {
            mobileTextView.setVisibility(View.GONE);
        }
        if (visitor.getEmail() == null || visitor.getEmail().isEmpty()) {
            emailTextView.setVisibility(View.GONE);
        }
        if (visitor.getAddress() == null || visitor.getAddress().isEmpty()) {
            addressTextView.setVisibility(View.GONE);
        }
        if (visitor.getCompany() == null || visitor.getCompany().isEmpty()) {
            companyTextView.setVisibility(View.GONE);
        }
        if (visitor.getGender() == null || visitor.getGender().isEmpty()) {
            genderTextView.setVisibility(View.GONE);
        }
        if (visitor.getBirthDate() == null || visitor.getBirthDate().isEmpty()) {
            birthDateTextView.setVisibility(View.GONE);
        }
        if (visitor.getEditionDate() == null || visitor.getEditionDate().isEmpty()) {
            editionDateTextView.setVisibility(View.GONE);
        }
        if (visitor.getExpirationDate() == null || visitor.getExpirationDate().isEmpty()) {
            expDateTextView.setVisibility(View.GONE);
        }
        if (visitor.getJob() == null || visitor.getJob().isEmpty()) {
            jobTextView.setVisibility(View.GONE);
        }
        // Religion hides only when null or empty; a non-empty value that matches no religionList
        // id leaves the row visible with no text set by this method.
        if (visitor.getReligion() == null || visitor.getReligion().isEmpty()) {
            religionTextView.setVisibility(View.GONE);
        }
        if (visitor.getSocial_status_id() == null || visitor.getSocial_status_id().isEmpty()) {
            socialStatusTextView.setVisibility(View.GONE);
        }

        dialog.show();
    }

    /**
     * Builds the fixed lookup lists: gender and social status ids equal their positions, which
     * showProfile relies on, while the religion ids "1" and "-1" are matched by value.
     */
    void setPredefined() {

        gendersList = new ArrayList<>();
        religionList = new ArrayList<>();
        socialList = new ArrayList<>();

        gendersList.add(new Data("0", getString(R.string.male)));
        gendersList.add(new Data("1", getString(R.string.female)));
        religionList.add(new Data("1", getString(R.string.christian)));
        religionList.add(new Data("-1", getString(R.string.unchristian)));
        socialList.add(new Data("0", getString(R.string.married)));
        socialList.add(new Data("1", getString(R.string.married_and)));
        socialList.add(new Data("2", getString(R.string.single)));
        socialList.add(new Data("3", getString(R.string.widow)));
    }
}
