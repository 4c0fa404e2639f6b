/*
 * Focuses in a loop: focus asks the camera to auto-focus, onAutoFocus posts focus again 2000 ms
 * later on the main looper, and stop breaks the loop.
 */
package camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/** Focuses the camera again every two seconds while it is in an auto-focus mode, until stopped. */
public final class AutoFocusManager implements Camera.AutoFocusCallback {
    private final Camera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable focus = this::focus;
    private boolean stopped;

    AutoFocusManager(Camera camera) {
        this.camera = camera;
        String mode = camera.getParameters().getFocusMode();
        // Any mode but auto or macro, continuous-picture for instance, starts stopped, so
        // autoFocus is never called.
        stopped = !Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) && !Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
        focus();
    }

    private synchronized void focus() {
        if (!stopped) {
            camera.autoFocus(this);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera theCamera) {
        handler.postDelayed(focus, 2000L);
    }

    public synchronized void stop() {
        if (!stopped) {
            stopped = true;
            // Removing the queued runnable keeps a pending focus from running after stop; the
            // stopped flag covers a callback that arrives later.
            handler.removeCallbacks(focus);
            camera.cancelAutoFocus();
        }
    }
}
