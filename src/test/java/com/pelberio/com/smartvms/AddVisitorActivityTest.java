/*
 * Drives AddVisitorActivity under Robolectric against a real database. One test fills the form,
 * supplies a photo result and checks the stored booking and image. The other stops the database
 * server and checks the failure toast. added blocks until the final toast appears.
 */
package com.pelberio.com.smartvms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import classes.GlobalApp;
import classes.SQLConnectionClass;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Needs the MariaDB database that stubs/start sets up. */
@RunWith(RobolectricTestRunner.class)
public class AddVisitorActivityTest {

    /** The toast that ends an Add. */
    static String added() throws InterruptedException {
        // String.valueOf turns a missing toast into "null", which matches neither pattern, so the
        // wait continues until THANKS or a FAILED message shows.
        Ui.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("THANKS|FAILED.*"));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addsTheBookingAndItsPhoto() throws Exception {
        AddVisitorActivity activity = Robolectric.setupActivity(AddVisitorActivity.class);
        // nanoTime makes the name unique to this run, so the name lookups below find only this
        // booking.
        String name = "Visitor " + System.nanoTime();
        Ui.type(activity, R.id.edt_name, name);
        Ui.type(activity, R.id.edt_national_id, "29001011234567");
        Ui.type(activity, R.id.edt_mobile, "01001234567");
        Ui.type(activity, R.id.edt_address, "12 Nile St");

        activity.findViewById(R.id.img_v_profile).performClick();
        // Clicking the profile image starts an activity for a result; the test answers that
        // request with an 8 by 8 red bitmap in the "data" extra.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        activity.findViewById(R.id.btn_add).performClick();
        // Another device adds a booking once this one's row is in, before its photo is stored: the wait
        // polls the database without Ui.until, whose looper would run the photo's tasks meanwhile.
        Connection connection = new SQLConnectionClass().CONN(activity);
        PreparedStatement inserted = connection.prepareStatement("select id from SMRT_Booking where name = ?");
        inserted.setString(1, name);
        // Polls every 20 ms for up to 20 seconds until the booking row exists.
        for (long end = System.currentTimeMillis() + 20000; !inserted.executeQuery().next(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        PreparedStatement other = connection.prepareStatement("insert into SMRT_Booking (name) values (?)");
        other.setString(1, "Another device");
        other.executeUpdate();
        // The Add must still end with THANKS after the extra row went in.
        assertEquals("THANKS", added());

        // The join finds the photo only if its detail row carries this booking's id, not the id of
        // the later "Another device" row.
        PreparedStatement booking = connection.prepareStatement(
                "select b.mobile, b.address, b.nationalID, d.image from SMRT_Booking b"
                        + " join SMRT_booking_detailss d on d.booking_id = b.id where b.name = ?");
        booking.setString(1, name);
        ResultSet row = booking.executeQuery();
        assertTrue(row.next());
        assertEquals("01001234567", row.getString(1));
        assertEquals("12 Nile St", row.getString(2));
        assertEquals("29001011234567", row.getString(3));
        byte[] png = Base64.decode(row.getString(4), Base64.DEFAULT);
        // Pixel (3, 3) lies inside the 8 by 8 photo, so red there shows the stored image came from
        // the supplied bitmap.
        assertEquals(Color.RED, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(3, 3));
    }

    @Test
    public void unreachableDatabaseShowsFailed1() throws Exception {
        // Stops the database server and requires exit code 0 before the activity starts.
        assertEquals(0, new ProcessBuilder("mariadb-admin", "shutdown").inheritIO().start().waitFor());
        try {
            AddVisitorActivity activity = Robolectric.setupActivity(AddVisitorActivity.class);
            // Starting without a reachable database leaves the shared connection null, and an Add
            // then ends with FAILED1.
            assertNull(((GlobalApp) activity.getApplication()).getConnection());
            Ui.type(activity, R.id.edt_name, "Nobody");
            activity.findViewById(R.id.btn_add).performClick();
            assertEquals("FAILED1", added());
        } finally {
            // Runs in finally so the database is back up for later tests even when an assertion
            // fails.
            assertEquals(0, new ProcessBuilder("bash", "stubs/start").inheritIO().start().waitFor());
        }
    }
}
