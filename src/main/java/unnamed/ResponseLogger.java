package unnamed;

import android.util.Log;

import com.google.gson.Gson;

/** Logs the body of a settings response. */
public class ResponseLogger {

    public void r(Object body) {
        Log.i("ResponseLogger", new Gson().toJson(body));
    }
}
