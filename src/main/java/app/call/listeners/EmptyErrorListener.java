/*
 * Stateless Volley error listener shared through INSTANCE; its callback takes no action on any
 * error.
 */
package app.call.listeners;

import com.android.volley.VolleyError;

public final class EmptyErrorListener implements com.android.volley.Response.ErrorListener {
    public static final EmptyErrorListener INSTANCE = new EmptyErrorListener();

    /**
     * The private constructor keeps INSTANCE as the only object.
     */
    private EmptyErrorListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }

}
