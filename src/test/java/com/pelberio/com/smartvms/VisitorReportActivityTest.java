/*
 * Robolectric tests of VisitorReportActivity's filtering. They cover the required-field errors,
 * the dialog that counts visits per date along with its chart, the bottom sheet of visitors for
 * one date, and the value a field takes before its list of choices arrives. Each test fills fields
 * with Ui.type or Ui.pickTime and starts the filter, then uses Ui.until to wait for the
 * web-service answers to reach the dialogs, the sheet and the spinners. The expected counts, names
 * and mobile number depend on the data that the service returns.
 */
package com.pelberio.com.smartvms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.BottomSheetBehavior;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.List;

import org.eazegraph.lib.charts.BarChart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Needs the web-service stand-in that stubs/start runs. */
@RunWith(RobolectricTestRunner.class)
public class VisitorReportActivityTest {

    /**
     * The order is date from, date to, time from, time to, matching the range array that the
     * second test writes in pairs.
     */
    static final int[] RANGE = {R.id.edt_filter_df, R.id.edt_filter_dt, R.id.edt_filter_tf, R.id.edt_filter_tt};

    @Test
    public void emptyRangeFieldsShowTheirErrors() {
        VisitorReportActivity activity = Robolectric.setupActivity(VisitorReportActivity.class);
        Ui.type(activity, R.id.edt_filter_dt, "2026/12/31");
        // Only date-to is filled, so the other three fields get errors and no dialog opens.
        shadowOf(activity).clickMenuItem(R.id.filter_item);
        assertEquals("Date is required!", ((Button) activity.findViewById(R.id.edt_filter_df)).getError().toString());
        assertNull(((Button) activity.findViewById(R.id.edt_filter_dt)).getError());
        assertEquals("Time is required!", ((Button) activity.findViewById(R.id.edt_filter_tf)).getError().toString());
        assertEquals("Time is required!", ((Button) activity.findViewById(R.id.edt_filter_tt)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void countsByNameChartAndADatesVisitorsInTheSheet() throws Exception {
        VisitorReportActivity activity = Robolectric.setupActivity(VisitorReportActivity.class);
        // The "0:0 AM" typed here is replaced by the picker two steps later.
        String[] range = {"2026/12/01", "2026/12/31", "0:0 AM", "11:59 PM"};
        for (int i = 0; i < RANGE.length; i++) {
            Ui.type(activity, RANGE[i], range[i]);
        }
        // Setting the dial to 0:00 makes the button read "12:00 AM".
        Ui.pickTime(activity, R.id.edt_filter_tf, 0, 0);
        assertEquals("12:00 AM", ((Button) activity.findViewById(R.id.edt_filter_tf)).getText().toString());
        ((Spinner) activity.findViewById(R.id.spn_data)).setSelection(1);
        // Choosing position 1 in the field spinner reveals the value box. The box has to be shown
        // before the name can be typed into it.
        Ui.until(() -> activity.findViewById(R.id.edt_data).isShown());
        Ui.type(activity, R.id.edt_data, "laila");
        shadowOf(activity).clickMenuItem(R.id.filter_item);

        // The count dialog comes from a service answer, so the test waits until the dialog exists
        // and holds its list.
        Ui.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lst_dialog) != null);
        Dialog counts = ShadowDialog.getLatestDialog();
        ListView dates = counts.findViewById(R.id.lst_dialog);
        // Only one date in the range has a visit under the name, with a count of 1, so the chart
        // then has one bar.
        assertEquals(List.of("Date : 2026/12/01 Count : 1"), Ui.rows(dates));
        ((Button) counts.findViewById(R.id.btn_list_dialog)).performClick();
        BarChart chart = ShadowDialog.getLatestDialog().findViewById(R.id.chart_dialog);
        assertEquals(1, chart.getData().size());

        // Clicking the date's row loads that date's visitors into the bottom sheet's expandable
        // list and expands the sheet.
        dates.performItemClick(null, 0, 0);
        ExpandableListView sheet = activity.findViewById(R.id.expandableListView);
        Ui.until(() -> sheet.getExpandableListAdapter() != null);
        ExpandableListAdapter visitors = sheet.getExpandableListAdapter();
        assertEquals(2, visitors.getGroupCount());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(activity.findViewById(R.id.result_panel)).getState());
        // The test does not rely on group order: it finds the index of Laila's group first.
        int laila = "Name:Laila Hassan".equals(visitors.getGroup(0)) ? 0 : 1;
        assertEquals("Name:Laila Hassan", visitors.getGroup(laila));
        assertEquals("Mobile:01112345678", visitors.getChild(laila, 0));
        assertEquals(8, visitors.getChildrenCount(laila));
    }

    @Test
    public void twoVisitsUnderOneNameOnADateKeepAGroupEach() throws Exception {
        VisitorReportActivity activity = Robolectric.setupActivity(VisitorReportActivity.class);
        // The date filter is called directly. The two visits under one name on that date must show
        // up as two separate groups.
        activity.filter_by_date("2026/12/10");
        ExpandableListView sheet = activity.findViewById(R.id.expandableListView);
        Ui.until(() -> sheet.getExpandableListAdapter() != null);
        assertEquals(2, sheet.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aFieldsValueBeforeItsListArrivesIsAny() throws Exception {
        VisitorReportActivity activity = Robolectric.setupActivity(VisitorReportActivity.class);
        Spinner fields = activity.findViewById(R.id.spn_data);
        // Picks position 6 in the field spinner before that field's list of values has loaded. The
        // URL then ends with an empty value.
        fields.getOnItemSelectedListener().onItemSelected(fields, null, 6, 6);
        String url = activity.buildURL8();
        assertTrue(url, url.endsWith("&value="));
        // Waits for the value list so that its request completes inside the test.
        Ui.until(() -> Ui.loaded(activity.findViewById(R.id.spn_data2)));
    }
}
