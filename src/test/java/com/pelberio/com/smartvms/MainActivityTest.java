/*
 * Taps every launcher entry in order and, for each one, checks which activity starts, the CHOICE
 * it carries, and that the started screen shows its key view.
 */
package com.pelberio.com.smartvms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryStartsItsScreenWhichOpens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.getListView();
        // Each row holds the expected class, the CHOICE extra (null for the plain screens) and a
        // view that must be visible on that screen; the report choices run 1 to 6, then 8 and 9.
        Object[][] expected = {
                {AddVisitorActivity.class, null, R.id.btn_add}, {QRCodeActivity.class, null, R.id.btn_gen_qrcode},
                {VisitorReportActivity.class, null, R.id.edt_filter_df}, {DailyReportActivity.class, "1", R.id.ll_name},
                {DailyReportActivity.class, "2", R.id.ll_period}, {DailyReportActivity.class, "3", R.id.ll_car},
                {DailyReportActivity.class, "4", R.id.ll_name}, {DailyReportActivity.class, "5", R.id.ll_sec},
                {DailyReportActivity.class, "6", R.id.ll_items}, {DailyReportActivity.class, "8", R.id.ll_specific_filter},
                {DailyReportActivity.class, "9", R.id.ll_filter_doors}};
        // The list must hold exactly these entries, no more.
        assertEquals(expected.length, list.getCount());
        for (int i = 0; i < expected.length; i++) {
            list.performItemClick(null, i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) expected[i][0]).getName(), started.getComponent().getClassName());
            assertEquals(expected[i][1], started.getStringExtra("CHOICE"));
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) expected[i][0], started).setup().get();
            assertEquals(View.VISIBLE, screen.findViewById((Integer) expected[i][2]).getVisibility());
        }
    }
}
