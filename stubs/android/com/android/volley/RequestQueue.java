// Stand-in for com.android.volley.RequestQueue (VolleyPlus API): sends the requests added to it.
// Replaces VolleyPlus; each request is sent at once on loopj's own threads.
package com.android.volley;

import android.content.Context;

public class RequestQueue {
    private final Context context;

    public RequestQueue(Context context) {
        this.context = context;
    }

    public <T> Request<T> add(Request<T> request) {
        // Sent at once; Volley would queue it for its dispatcher threads.
        request.send(context);
        return request;
    }
}
