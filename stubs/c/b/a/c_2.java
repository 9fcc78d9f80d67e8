// Stand-in for the error-reporting SDK that ErrorHandler hands messages to (its name is
// shortened and no registry serves it): it writes each message to the log.
package c.b.a;

import android.content.Context;
import android.util.Log;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(Context context, String message) {
        Log.w("ErrorReport", message);
    }
}
