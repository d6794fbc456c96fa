/*
 * Collects a visitor's name, national id, mobile and address, plus an optional camera photo, and
 * writes them to a database over a JDBC connection held by the application object. Tapping the
 * image starts the camera, and onActivityResult shows the thumbnail and sets isImageSelected.
 * Tapping add runs DoAddVisitorBooking. Its onPostExecute either finishes or, when a photo exists,
 * starts DoGetAdded, which then starts DoAddImage. The last two share the booking id through the
 * activity field addedID, so they must run in that order. The progress dialog stays open until the
 * final task of whichever path runs dismisses it.
 */
package com.pelberio.com.smartvms;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import classes.GlobalApp;
import classes.SQLConnectionClass;

import java.io.ByteArrayOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Form for adding a visitor booking: one booking row is inserted, then, only if a photo was taken,
 * the id that this connection's insert generated is read and the photo is stored against it.
 */
public class AddVisitorActivity extends AppCompatActivity {

    ImageView profileImageView;
    /**
     * Request code used for both the permission request and the camera launch, and
     * onActivityResult acts only on this value.
     */
    static int CAMERA_PIC_REQUEST = 1888;
    /**
     * Set only after a successful camera result, and it decides in
     * DoAddVisitorBooking.onPostExecute whether the photo tasks run at all.
     */
    boolean isImageSelected;
    GlobalApp globalApp;
    ProgressDialog progressDialog;

    EditText nameEditText,nationalEditText,mobileEditText,addressEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visitor);
        initControl();
       globalApp=(GlobalApp)getApplicationContext();
        // All three tasks read the connection stored here and check it for null before preparing
        // any query.
        globalApp.setConnection(new SQLConnectionClass().CONN(this));
    }


    /**
     * Compresses the bitmap to PNG, which is lossless so the quality argument has no effect, then
     * returns it as Base64 text. The DEFAULT flag wraps the output with line breaks, and the text
     * is about 4/3 of the PNG size, so 3000 bytes become roughly 4000 characters.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        Log.i("ENCODED", encoded);
        Log.i("ENCODED_LENGTH", String.valueOf(encoded.length()));
        return encoded;
    }

    void initControl() {
        profileImageView = findViewById(R.id.img_v_profile);
        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });

        nameEditText=findViewById(R.id.edt_name);
        nationalEditText=findViewById(R.id.edt_national_id);
        mobileEditText=findViewById(R.id.edt_mobile);
        addressEditText=findViewById(R.id.edt_address);
        progressDialog=new ProgressDialog(this);

        Button btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh task is built on each tap because an AsyncTask instance can execute only
                // once, and its constructor reads the fields at tap time.
                new DoAddVisitorBooking().execute();
            }
        });
    }

    void takePhoto() {
        // Both branches start the camera intent. When permission is missing, the request is issued
        // first and the camera is launched without waiting for the user's answer.
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, CAMERA_PIC_REQUEST);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
        } else {
            // Start the activity
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK && data != null) {
            // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small thumbnail under the
            // "data" extra, and that thumbnail is what DoAddImage later encodes. A cancelled
            // capture leaves the view and the flag unchanged.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            profileImageView.setImageBitmap(photo);
            isImageSelected=true;

        }
    }
    /**
     * Written by DoGetAdded on a background thread and read by DoAddImage. If the id query fails,
     * it keeps its earlier value, which is null on first use or the id from a previous booking.
     */
    String addedID;
    class DoAddVisitorBooking extends AsyncTask<String,String,String>{

        String message="";
        Boolean isSuccess=false;
        String nationalID,name,mobile,address;

        /**
         * Field values are copied here, on the UI thread, so that doInBackground never touches the
         * views.
         */
        DoAddVisitorBooking()
        {
            nationalID=nationalEditText.getText().toString();
            name=nameEditText.getText().toString();
            address=addressEditText.getText().toString();
            mobile=mobileEditText.getText().toString();
        }

        @Override
        protected void onPreExecute() {

            progressDialog.setTitle("Uploading");
            progressDialog.setMessage(name);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {

            // Only a successful insert with a photo leaves the dialog showing, because the chained
            // tasks are still to run.
            if(isSuccess)
            {
                if(isImageSelected) {
                    new DoGetAdded().execute();
                }
                else
                {
                    Toast.makeText(AddVisitorActivity.this,"THANKS",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
            else
            {
                Toast.makeText(AddVisitorActivity.this,"FAILED1",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            if(globalApp.getConnection()!=null)
            {
                String query="insert into SMRT_Booking (name,mobile,address,nationalID) values (?,?,?,?)";
                Log.i("UPLOAD_QUERY",query);
                try {
                    // The generated key is not read from this statement, and DoGetAdded fetches
                    // the id with a separate query on the same connection.
                    PreparedStatement statement=globalApp.getConnection().prepareStatement(query,Statement.RETURN_GENERATED_KEYS);
                    statement.setString(1,name);
                    statement.setString(2,mobile);
                    statement.setString(3,address);
                    statement.setString(4,nationalID);

                   statement.executeUpdate();
                    statement.close();

                    // Reached only if executeUpdate did not throw. On SQLException, isSuccess
                    // stays false and message stays empty.
                    isSuccess=true;
                    // onPostExecute decides by isSuccess, not by this returned message.
                    message="SUCCESS";

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            else
            {

                message="CONNECTION IS NULL";
            }

            return message;
        }
    }

    class DoGetAdded extends AsyncTask<String,String,String>{

        String message="";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            // message is non-empty only when the connection was null. DoAddImage starts either way.
            Toast.makeText(AddVisitorActivity.this,message,Toast.LENGTH_SHORT).show();
            new DoAddImage().execute();
        }

        @Override
        protected String doInBackground(String... strings) {
            if(globalApp.getConnection()!=null)
            {
                // The id that this connection inserted last: another device's booking can't take its place.
                String query="select LAST_INSERT_ID() as id_max";
                try {
                    ResultSet resultSet=globalApp.getConnection().createStatement().executeQuery(query);
                    // LAST_INSERT_ID yields a single row, so this loop assigns addedID at most
                    // once.
                    while (resultSet.next())
                    {
                        addedID=resultSet.getString("id_max");
                    }
                    // Closing the statement that produced the result set also releases the result
                    // set.
                    resultSet.getStatement().close();

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            else
            {

                message="CONNECTION IS NULL";
            }

            return message;
        }
    }
    class DoAddImage extends AsyncTask<String,String,String>{

        String message="";
        Boolean isSuccess=false;
        String image;

        DoAddImage()
        {
               // isImageSelected guarantees that setImageBitmap ran, so the drawable is a
               // BitmapDrawable holding the camera thumbnail. Encoding happens here on the UI
               // thread, when the task is constructed.
               image=bitmapToBase64(((BitmapDrawable)(profileImageView.getDrawable())).getBitmap());
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {

            // As the last task of the photo path, it closes the dialog whether or not the image
            // insert succeeded.
            progressDialog.dismiss();
            if(isSuccess)
            {
                Toast.makeText(AddVisitorActivity.this,"THANKS",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(AddVisitorActivity.this,"FAILED3",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            if(globalApp.getConnection()!=null)
            {
                String query="insert into SMRT_booking_detailss (booking_id,image) values (?,?)";
                Log.i("UPLOAD_QUERY",query);
                try {
                    PreparedStatement statement=globalApp.getConnection().prepareStatement(query,Statement.RETURN_GENERATED_KEYS);
                    // The id is bound as text, exactly as DoGetAdded read it.
                    statement.setString(1,addedID);
                    statement.setString(2,image);

                     statement.executeUpdate();
                     statement.close();

                    isSuccess=true;
                    message="SUCCESS";

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            else
            {

                message="CONNECTION IS NULL";
            }

            return message;
        }
    }
}
