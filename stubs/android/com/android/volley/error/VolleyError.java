// Stand-in for com.android.volley.error.VolleyError (VolleyPlus API): why a request failed.
// Replaces VolleyPlus, whose packages real Volley does not have.
package com.android.volley.error;

public class VolleyError extends Exception {
    public VolleyError(Throwable cause) {
        super(cause);
    }
}
