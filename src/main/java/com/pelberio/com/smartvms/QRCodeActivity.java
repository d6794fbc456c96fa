/*
 * Lets the user pick an employee and shows a QR code that encodes that employee's id. On create it
 * binds the views, attaches listeners, then requests the employee list from
 * GlobalApp.EMPLOYEES_GETTER with Ion. The callback stores the parsed records in emps and fills
 * the spinner with their names in the same order. The generate button relies on that shared order:
 * the spinner's selected position indexes straight into emps, and DoGenerate turns the chosen id
 * into a bitmap for the image view.
 */
package com.pelberio.com.smartvms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import classes.Data;
import classes.GlobalApp;
import classes.QRCodeHelper;

import com.google.gson.Gson;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QRCodeActivity extends Activity {

    /**
     * Holds the employee names in emps order, so a selected position is also an index into emps.
     */
    Spinner empSpinner;
    Button genButton;
    GlobalApp globalApp;
    /**
     * Null until a load callback parses a response, then replaced as a whole on each successful
     * load.
     */
    List<Data> emps;
    ImageView codeImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initControl();
        initListeners();
        // Must run after initControl, because the callback reads globalApp and writes into
        // empSpinner.
        getEmps(GlobalApp.EMPLOYEES_GETTER);

    }

    public void getEmps(String url) {

        final KProgressHUD hud = KProgressHUD.create(QRCodeActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
             .setLabel("Please wait")
             .setDetailsLabel("Loading Employees")
             .setCancellable(true).setAnimationSpeed(2)
             .setDimAmount(0.5f)
             .show();

        Ion.with(this).load("GET", url)
            .asString()
            .setCallback(new FutureCallback<String>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onCompleted(Exception e, String result) {

                    // An exception is only reported; the result checks below still run, and a null
                    // result then adds the server-down message too.
                    hud.dismiss();
                    if (e != null) {
                        Toast.makeText(QRCodeActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        Log.i("tagE", "" + e.getMessage());
                    }

                    if (result == null) {
                        globalApp.showMsg(QRCodeActivity.this, "Database server is down1");
                    } else if (result.contains("SqlException")) {
                        globalApp.showMsg(QRCodeActivity.this, "Database server is down2");
                    } else {

                        // Gson parses a JSON array of records, and Arrays.asList wraps it as a
                        // fixed-size list; an empty array leaves the spinner with no items.
                        emps = Arrays.asList(new Gson().fromJson(result, Data[].class));
                        List<String> namesList = new ArrayList<>();
                        for (Data emp: emps) {
                            namesList.add(emp.getName());
                        }
                        ArrayAdapter<String> namesAdapter = new ArrayAdapter<>(QRCodeActivity.this, android.R.layout.simple_spinner_dropdown_item, namesList);
                        empSpinner.setAdapter(namesAdapter);

                    }
                }
            });
    }

    void initControl() {

        globalApp = (GlobalApp) getApplicationContext();
        empSpinner = findViewById(R.id.spn_qr_emp);
        genButton = findViewById(R.id.btn_gen_qrcode);
        codeImageView = findViewById(R.id.img_qrcode);
    }

    void initListeners() {

        empSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        genButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing to pick while the employees have not loaded, failed to load or came back empty.
                if (empSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                    return;
                }
                // Example: picking the third name selects position 2, so emps.get(2).getId()
                // becomes the QR content.
                Bitmap myImage = DoGenerate(emps.get(empSpinner.getSelectedItemPosition()).getId());
                codeImageView.setImageBitmap(myImage);
            }
        });
    }

    Bitmap DoGenerate(String empId) {

        QRCodeHelper qrCodeHelper = QRCodeHelper.newInstance(this);
        // Error correction level Q keeps the code readable with about a quarter of its codewords
        // damaged; margin 2 sets the quiet-zone width given to the helper.
        return qrCodeHelper.setContent(empId)
            .setErrorCorrectionLevel(ErrorCorrectionLevel.Q)
            .setMargin(2)
            .getQRCode();
    }
}
