// Stand-in for com.android.volley.Request (VolleyPlus API): a request a RequestQueue sends.
// Replaces VolleyPlus, whose packages real Volley does not have.
package com.android.volley;

import android.content.Context;

public abstract class Request<T> {
    protected final String url;
    protected final Response.ErrorListener errorListener;

    // The app only sends POST requests; method is the HTTP method of Method.
    protected Request(int method, String url, Response.ErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    protected abstract void send(Context context);

    public interface Method {
        int POST = 1;
    }
}
