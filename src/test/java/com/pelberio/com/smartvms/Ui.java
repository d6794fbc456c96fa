/*
 * Drives the app's screens from Robolectric tests and waits for answers that arrive from
 * background threads. until polls a condition, running the main looper's pending work in 20 ms
 * steps and sleeping between steps, and the waiting helpers build on it. type writes a view's text
 * directly, and pickTime clicks a button, waits for the time picker's view, sets its dial and
 * confirms it. rows reads an adapter view's rows back as text by walking each row's TextViews, and
 * loaded tells whether an adapter view has any rows yet.
 */
package com.pelberio.com.smartvms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.codetroopers.betterpickers.radialtimepicker.RadialPickerLayout;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** Runs the main looper (and its frames) until a background answer, such as Ion's, has arrived. */
final class Ui {

    private Ui() {
    }

    /**
     * Each turn advances main-looper time by 20 ms and then sleeps 20 ms of real time, so worker
     * threads can post results that the next turn will run. Polling stops after 20 seconds of
     * wall-clock time. The final assert checks done once more, so a condition met on the last turn
     * passes, and one never met fails with "timed out".
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Only the latest toast is compared, so a matching toast that a later toast has replaced does
     * not end the wait.
     */
    static void untilToast(String text) throws InterruptedException {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types into a field, or writes a picker button's text as the picker would. */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens a time button's picker, sets hourOfDay:minute on its dial and presses its done button. */
    static void pickTime(AppCompatActivity activity, int buttonId, int hourOfDay, int minute) throws InterruptedException {
        activity.findViewById(buttonId).performClick();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The picker is added after the click, and its view exists only once it has been created,
        // so both must hold before the dial can be looked up.
        until(() -> fragments.findFragmentByTag("") instanceof RadialTimePickerDialogFragment
                && fragments.findFragmentByTag("").getView() != null);
        RadialTimePickerDialogFragment picker = (RadialTimePickerDialogFragment) fragments.findFragmentByTag("");
        ((RadialPickerLayout) picker.getView().findViewById(com.codetroopers.betterpickers.R.id.time_picker))
                .setTime(hourOfDay, minute);
        // Confirms as the done button would, so the app's time-set callback runs and writes the
        // button's text.
        picker.doneClickValidateAndCallback();
    }

    /**
     * False while there is no adapter or it is empty, so it can be passed to until to wait for a
     * list to arrive.
     */
    static boolean loaded(AdapterView<?> view) {
        return view.getAdapter() != null && view.getAdapter().getCount() > 0;
    }

    /** Each row's text: its TextViews' texts joined by newlines. */
    static List<String> rows(AdapterView<?> view) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            // A null convertView makes the adapter build a fresh view for every row, so rows need
            // not be on screen.
            collect(adapter.getView(i, null, view), texts);
            rows.add(String.join("\n", texts));
        }
        return rows;
    }

    /**
     * Depth-first in child order, so texts come out in layout order. Buttons are TextViews too, so
     * their text is included.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
