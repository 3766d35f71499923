// Stand-in for the emoji library's keyboard result receiver: once the keyboard answers, the popup opens.
package d.l.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

public class g_2 extends ResultReceiver {
    public e_2 c;

    public g_2() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (c != null) {
            c.c();
        }
    }
}
