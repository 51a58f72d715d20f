// Stand-in for com.android.volley.request.SimpleMultiPartRequest (VolleyPlus API).
// Replaces VolleyPlus: POSTs a multipart/form-data body with the files added (loopj
// AsyncHttpClient + RequestParams) and hands the answer text to the Response.Listener, or the
// failure (also a file that cannot be read) to the Response.ErrorListener, on the main thread.
package com.android.volley.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import cz.msebera.android.httpclient.Header;

public class SimpleMultiPartRequest extends Request<String> {
    private final Response.Listener<String> listener;
    private final RequestParams params = new RequestParams();
    private FileNotFoundException missingFile;

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public void addFile(String name, String filePath) {
        try {
            params.put(name, new File(filePath));
        } catch (FileNotFoundException e) {
            missingFile = e;
        }
    }

    @Override
    protected void send(Context context) {
        if (missingFile != null) {
            new Handler(Looper.getMainLooper()).post(() -> errorListener.onErrorResponse(new VolleyError(missingFile)));
            return;
        }
        // Always a POST, whatever method was given, unlike Volley, which uses the request's
        // method.
        new AsyncHttpClient().post(context, url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                listener.onResponse(new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorListener.onErrorResponse(new VolleyError(error));
            }
        });
    }
}
