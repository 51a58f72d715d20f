// Stand-in for com.android.volley.toolbox.Volley (VolleyPlus API): makes a RequestQueue.
// Replaces VolleyPlus, whose packages real Volley does not have.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        // Unlike Volley, no cache or network dispatcher threads are started.
        return new RequestQueue(context);
    }
}
