// Stand-in for com.android.volley.Response (VolleyPlus API): the answer and error listeners.
// Replaces VolleyPlus, whose packages real Volley does not have.
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
