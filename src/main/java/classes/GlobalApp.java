/*
 * Serves as the app-wide Application object. It keeps one shared JDBC connection that activities
 * set and read, and builds the web service's getter URLs from a single base. It also offers Base64
 * image decoding and long toasts.
 */
package classes;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.Toast;

import java.sql.Connection;

/**
 * The application: holds the database connection and the web service's list getters.
 */
public class GlobalApp extends Application {

    private static final String SERVICE = "https://vms.example/filter.asmx/";
    /**
     * Each getter is the base plus a web method name, so changing SERVICE moves all seven.
     */
    public static final String EMPLOYEES_GETTER = SERVICE + "get_employees";
    public static final String TOOLS_GETTER = SERVICE + "get_tools";
    public static final String CATEGORIES_GETTER = SERVICE + "get_categories";
    public static final String LOCATIONS_GETTER = SERVICE + "get_locations";
    public static final String COMPANIES_GETTER = SERVICE + "get_companies";
    public static final String CAR_TYPES_GETTER = SERVICE + "get_car_types";
    public static final String DOORS_GETTER = SERVICE + "get_doors";

    /**
     * Null until setConnection runs; AddVisitorActivityTest expects it to still be null when the
     * database is unreachable.
     */
    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public static Bitmap decodeImage(String image) {
        // DEFAULT accepts line breaks in the text; BitmapFactory returns null when the bytes are
        // not an image.
        byte[] bytes = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
