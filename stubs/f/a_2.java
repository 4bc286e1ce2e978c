package f;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for AppCompat's text view, which NotificationHelper's text helpers take. */
public class a_2 extends TextView {
    public a_2(Context context) {
        super(context);
    }
}
