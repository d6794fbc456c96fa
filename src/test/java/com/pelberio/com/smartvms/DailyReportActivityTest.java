/*
 * Exercises DailyReportActivity for each report CHOICE. Each test ticks filters, types text or
 * picks spinner entries, presses the filter menu item, and builds ResultsActivity from the intent
 * that starts. It then checks the result rows, dialogs or toasts. The helpers share one order:
 * open builds the report screen, pick and results wait for service data before using it, and
 * filter hands the search to ResultsActivity.
 */
package com.pelberio.com.smartvms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import java.util.List;

import org.eazegraph.lib.charts.BarChart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Needs the web-service stand-in that stubs/start runs. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportActivityTest {

    static DailyReportActivity open(String choice) {
        // setup runs create, start and resume, so the screen's loads begin before the test touches
        // it.
        Intent intent = new Intent().putExtra("CHOICE", choice);
        return Robolectric.buildActivity(DailyReportActivity.class, intent).setup().get();
    }

    /** Waits for the spinner's list from the service, then picks an entry as a user would. */
    static void pick(DailyReportActivity activity, int spinnerId, int position) throws InterruptedException {
        Spinner spinner = activity.findViewById(spinnerId);
        // Waits first so that the position refers to an entry the service sent.
        Ui.until(() -> Ui.loaded(spinner));
        spinner.setSelection(position);
    }

    static ResultsActivity filter(DailyReportActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.filter_item);
        // Clicking the filter item must start an activity, and its CHOICE has to match the report
        // screen's own choice.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.choice, started.getStringExtra("CHOICE"));
        // Building ResultsActivity from the captured intent carries FILTER_URL and CHOICE over, as
        // a real start would.
        return Robolectric.buildActivity(ResultsActivity.class, started).setup().get();
    }

    static List<String> results(ResultsActivity results) throws InterruptedException {
        ListView list = results.findViewById(R.id.lst_visit_result);
        Ui.until(() -> Ui.loaded(list));
        return Ui.rows(list);
    }

    @Test
    public void dailyVisitsByNameAndCategoryOpenTheProfile() throws Exception {
        DailyReportActivity activity = open("1");
        // Ticking a box enables its filter; here the name "ahmed" and the category at position 1
        // narrow choice 1 to one visit.
        activity.findViewById(R.id.check_filter_name).performClick();
        Ui.type(activity, R.id.edt_filter_name, "ahmed");
        activity.findViewById(R.id.check_filter_category).performClick();
        pick(activity, R.id.spn_filter_category, 1);

        ResultsActivity results = filter(activity);
        List<String> rows = results(results);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Ahmed Ali\n"));
        assertTrue(rows.get(0), rows.get(0).contains("Destination : Reception\nDate from : 2026/12/02\n"));

        ListView list = results.findViewById(R.id.lst_visit_result);
        // Tapping the first row opens the visitor's profile dialog; the wait lasts until a dialog
        // containing txt_gender is showing.
        list.performItemClick(null, 0, 0);
        Ui.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_gender) != null);
        Dialog profile = ShadowDialog.getLatestDialog();
        assertEquals("Name Ahmed Ali", ((TextView) profile.findViewById(R.id.txt_name)).getText().toString());
        // Gender, religion and social status appear as words, not as the indexes DetailedVisitor
        // holds.
        assertEquals("Gender Male", ((TextView) profile.findViewById(R.id.txt_gender)).getText().toString());
        assertEquals("Religion Christian", ((TextView) profile.findViewById(R.id.txt_religion)).getText().toString());
        assertEquals("Social status Single", ((TextView) profile.findViewById(R.id.txt_social_status)).getText().toString());
    }

    @Test
    public void aTickedCategoryBeforeItsListArrivesIsAny() throws Exception {
        DailyReportActivity activity = open("1");
        // The category box is ticked and the search is sent before the category list arrives; the
        // URL must then carry cat=-1.
        activity.findViewById(R.id.check_filter_category).performClick();
        shadowOf(activity).clickMenuItem(R.id.filter_item);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("FILTER_URL");
        assertTrue(url, url.contains("&cat=-1&"));
        // Waits for the category list afterwards so that its loading finishes inside this test.
        Ui.until(() -> Ui.loaded(activity.findViewById(R.id.spn_filter_category)));
    }

    @Test
    public void datesAndTimesComeFromThePickers() throws Exception {
        DailyReportActivity activity = open("1");
        // Clicking the date field opens a CalendarDatePickerDialogFragment, the only fragment the
        // screen holds at that point.
        activity.findViewById(R.id.edt_filter_df).performClick();
        Ui.until(() -> activity.getSupportFragmentManager().getFragments().size() == 1);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof CalendarDatePickerDialogFragment);
        // Ui.pickTime sets 12:05 on the tt picker, which writes the time back in 12-hour form as
        // 12:05 PM.
        Ui.pickTime(activity, R.id.edt_filter_tt, 12, 5);
        assertEquals("12:05 PM", ((Button) activity.findViewById(R.id.edt_filter_tt)).getText().toString());
    }

    @Test
    public void visitsWithAPeriodAndTime() throws Exception {
        DailyReportActivity activity = open("2");
        // Choice 2 takes a period from 2 to 3 and, once the time box is ticked, times typed as
        // 10:0 AM and 11:0 AM with unpadded minutes; two visits match.
        Ui.type(activity, R.id.edt_filter_pf, "2");
        Ui.type(activity, R.id.edt_filter_pt, "3");
        activity.findViewById(R.id.check_filter_time).performClick();
        Ui.type(activity, R.id.edt_filter_tf, "10:0 AM");
        Ui.type(activity, R.id.edt_filter_tt, "11:0 AM");
        List<String> rows = results(filter(activity));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Laila Hassan\n"));
        assertTrue(rows.get(1), rows.get(1).contains("Date from : 2026/12/05\n"));
    }

    @Test
    public void carsByKindTypeAndPlate() throws Exception {
        DailyReportActivity activity = open("3");
        pick(activity, R.id.spn_car_type, 1);
        ((Spinner) activity.findViewById(R.id.spn_car)).setSelection(1);
        // The plate is split over four fields: the letters A, B and C, then the number 123.
        Ui.type(activity, R.id.edt_filter_plate1, "A");
        Ui.type(activity, R.id.edt_filter_plate2, "B");
        Ui.type(activity, R.id.edt_filter_plate3, "C");
        Ui.type(activity, R.id.edt_filter_plate4, "123");
        List<String> rows = results(filter(activity));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Ahmed Ali\nMobile : 01001234567\n"));
        assertTrue(rows.get(0), rows.get(0).contains("Date from : 2026/12/02\n"));
    }

    @Test
    public void repeatedVisitsShowTheirCount() throws Exception {
        DailyReportActivity activity = open("4");
        // Three rows come back for one mobile, and the first row shows Repeated : 3, which matches
        // that row count.
        activity.findViewById(R.id.check_filter_mobile).performClick();
        Ui.type(activity, R.id.edt_filter_mobile, "01001234567");
        List<String> rows = results(filter(activity));
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("\nRepeated : 3\n"));
    }

    @Test
    public void securityStatusRowsShowTheStatusName() throws Exception {
        DailyReportActivity activity = open("5");
        // With the status filter on, position 1 in the status list leaves one row, shown with the
        // status name Refused.
        activity.findViewById(R.id.check_filter_sec_status).performClick();
        pick(activity, R.id.spn_filter_sec_status, 1);
        List<String> rows = results(filter(activity));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Karim Said\n"));
        assertTrue(rows.get(0), rows.get(0).contains("Security status : Refused\n"));
    }

    @Test
    public void securityStatusWithTheBoxUncheckedStillNamesEachStatus() throws Exception {
        // With the box unticked, no status narrows the search, yet each row still shows a status
        // name; the third row shows Warning.
        List<String> rows = results(filter(open("5")));
        assertEquals(3, rows.size());
        assertTrue(rows.get(2), rows.get(2).contains("Security status : Warning\n"));
    }

    @Test
    public void toolsByItem() throws Exception {
        DailyReportActivity activity = open("6");
        activity.findViewById(R.id.check_filter_items).performClick();
        pick(activity, R.id.spn_filter_items, 1);
        ResultsActivity results = filter(activity);
        List<String> rows = results(results);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Drill\nEmployee : Karim Said\nSerial : DR-0913\n"));

        Dialog before = ShadowDialog.getLatestDialog();
        ListView list = results.findViewById(R.id.lst_visit_result);
        // A tap on a tool row is not handled, so performItemClick returns false.
        assertFalse(list.performItemClick(null, 0, 0));
        // Idling the main looper runs any posted work, so a dialog opened late would show up in
        // the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void doorsInAndOut() throws Exception {
        DailyReportActivity activity = open("9");
        // The door-in position 1 comes from the service list; the door-out position 0 is set
        // straight away.
        pick(activity, R.id.spn_door_in, 1);
        ((Spinner) activity.findViewById(R.id.spn_door_out)).setSelection(0);
        List<String> rows = results(filter(activity));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Ahmed Ali\nNational ID : 29001011234567\nMobile : 01001234567\n"));
    }

    @Test
    public void visitorCountsByEmployeeChartAndADatesVisitors() throws Exception {
        DailyReportActivity activity = open("8");
        Ui.type(activity, R.id.edt_filter_df, "2026/12/01");
        Ui.type(activity, R.id.edt_filter_dt, "2026/12/31");
        ((Spinner) activity.findViewById(R.id.spn_data)).setSelection(7);
        // With spn_data at position 7, picking the second spn_data2 entry yields choice=7 and
        // value=2 in FILTER_URL.
        pick(activity, R.id.spn_data2, 1);
        ResultsActivity results = filter(activity);
        String url = results.getIntent().getStringExtra("FILTER_URL");
        assertTrue(url, url.contains("&choice=7&value=2&"));

        // Choice 8 opens a dialog that lists visit counts per date in the range; each date with a
        // visit appears once with its count.
        Ui.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lst_dialog) != null);
        Dialog counts = ShadowDialog.getLatestDialog();
        ListView dates = counts.findViewById(R.id.lst_dialog);
        assertEquals(List.of("Date : 2026/12/01 Count : 1", "Date : 2026/12/05 Count : 1"), Ui.rows(dates));

        ((Button) counts.findViewById(R.id.btn_list_dialog)).performClick();
        // The dialog's button switches to a bar chart with one bar per listed date, two here.
        BarChart chart = ShadowDialog.getLatestDialog().findViewById(R.id.chart_dialog);
        assertEquals(2, chart.getData().size());

        // Tapping the second date fills ResultsActivity's list with that date's visitors, one
        // here.
        dates.performItemClick(null, 1, 1);
        List<String> rows = results(results);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Ahmed Ali\n"));
    }

    @Test
    public void visitorCountsWithNoVisitsSayNoVisits() throws Exception {
        DailyReportActivity activity = open("8");
        // A range with no visits makes the search end with the NO Visits toast.
        Ui.type(activity, R.id.edt_filter_df, "2025/01/01");
        Ui.type(activity, R.id.edt_filter_dt, "2025/01/31");
        filter(activity);
        Ui.untilToast("NO Visits");
    }
}
