package classes;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import com.pelberio.com.smartvms.R;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens the JDBC connection from the db_* string resources.
 */
public class SQLConnectionClass {

    /**
     * Called on the UI thread, so that thread may use the network here. Null when no connection
     * can be made.
     */
    public Connection CONN(Context context) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        try {
            // DriverManager hands a connection only to a driver that this class's loader sees.
            Class.forName(context.getString(R.string.db_driver));
            return DriverManager.getConnection(context.getString(R.string.db_url),
                    context.getString(R.string.db_user), context.getString(R.string.db_password));
        } catch (Exception e) {
            Log.e("SQL_CONNECTION", "" + e.getMessage());
            return null;
        }
    }
}
