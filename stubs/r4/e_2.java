// Stand-in for the analytics and crash SDK's start call (not the real library): keeps the
// application context.
package r4;

import android.content.Context;

public class e_2 {
    private static Context context;

    public static void p(Context context) {
        e_2.context = context.getApplicationContext();
    }
}
