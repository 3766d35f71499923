// Stand-in for the emoji library's keyboard result receiver: once the keyboard answers, the popup opens.
package d.l.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

public class EmojiResultReceiver extends ResultReceiver {
    public EmojiPopup popup;

    public EmojiResultReceiver() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (popup != null) {
            popup.showPending();
        }
    }
}
