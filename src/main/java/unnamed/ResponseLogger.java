package unnamed;

import android.util.Log;

import com.google.gson.Gson;

public class ResponseLogger {

    public void r(Object body) {
        Log.i("ResponseLogger", new Gson().toJson(body));
    }
}
