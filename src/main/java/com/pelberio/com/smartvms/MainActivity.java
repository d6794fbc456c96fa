/*
 * Lists the screens from R.array.screens and starts the one tapped. The first entries open
 * activities directly; the rest open DailyReportActivity with a report choice.
 */
package com.pelberio.com.smartvms;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: one entry a screen, and one a DailyReportActivity CHOICE from R.array.report_choices.
 */
public class MainActivity extends ListActivity {

    static final Class<?>[] SCREENS = {AddVisitorActivity.class, QRCodeActivity.class, VisitorReportActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.screens)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Positions below SCREENS.length map one to one onto SCREENS, so R.array.screens must list
        // those screens first and in the same order. With three screens, position 3 opens
        // report_choices[0], which MainActivityTest expects to be "1".
        if (position < SCREENS.length) {
            startActivity(new Intent(this, SCREENS[position]));
        } else {
            startActivity(new Intent(this, DailyReportActivity.class)
                    .putExtra("CHOICE", getResources().getStringArray(R.array.report_choices)[position - SCREENS.length]));
        }
    }
}
