/*
 * Logs the launcher activity's class name through IxtafenLog at info level when the activity is
 * created.
 */
package check;

import android.app.Activity;

import com.ixtafen.lib.log.IxtafenLog;

/** Console-mode hook run when the launcher activity is created. */
public class LauncherHelper {
    public static void onLauncherCreate(Activity activity) {
        IxtafenLog.i("【埋点检查】启动页:" + activity.getClass().getName());
    }
}
