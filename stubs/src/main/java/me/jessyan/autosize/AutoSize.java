// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: starts the screen
// adaptation that AutoSizeConfig carries out.
package me.jessyan.autosize;

import android.app.Application;
import android.content.Context;

public final class AutoSize {
    private AutoSize() {
    }

    /** Safe to call from every process of the app, as each process runs its own Application. */
    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().init((Application) context.getApplicationContext());
    }
}
