/*
 * Writes any object, serialized as JSON, to the log under the tag "ResponseLogger".
 */
package com.garravex.aronproplayer.Utils;

import android.util.Log;

import com.google.gson.Gson;

public class ResponseLogger {

    public void log(Object body) {
        Log.i("ResponseLogger", new Gson().toJson(body));
    }
}
