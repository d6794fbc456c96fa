/*
 * Checks QRCodeActivity against the employee list from the web service. A generated code must
 * decode back to the expected text, and an unreachable service must produce the down toast.
 */
package com.pelberio.com.smartvms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Needs the web-service stand-in that stubs/start runs. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    @Test
    public void generatesTheChosenEmployeesId() throws Exception {
        // Only onCreate runs, which is enough for the button and the spinner used here.
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).create().get();
        activity.findViewById(R.id.btn_gen_qrcode).performClick();
        assertNull("nothing to generate before the employees arrive",
                ((ImageView) activity.findViewById(R.id.img_qrcode)).getDrawable());
        Spinner employees = activity.findViewById(R.id.spn_qr_emp);
        Ui.until(() -> Ui.loaded(employees));
        assertEquals("Karim Said", employees.getAdapter().getItem(1));
        employees.setSelection(1);

        activity.findViewById(R.id.btn_gen_qrcode).performClick();

        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // Reads the image back through zxing: the bitmap's ARGB pixels become luminance,
        // HybridBinarizer thresholds them, and QRCodeReader decodes the text, which must be 2.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("2", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void serviceDownShowsDown1() throws Exception {
        QRCodeActivity activity = Robolectric.setupActivity(QRCodeActivity.class);
        // Points getEmps at port 1 on localhost, where the request is expected to fail, so the
        // activity shows its down toast.
        activity.getEmps("http://localhost:1/filter.asmx/get_employees");
        Ui.untilToast("Database server is down1");
    }
}
