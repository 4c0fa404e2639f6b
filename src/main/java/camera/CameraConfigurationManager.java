/*
 * Keeps the display size and reads or sets the torch through the camera's parameters.
 */
package camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

/** The screen size the scanner crops to, and the camera's torch. */
public final class CameraConfigurationManager {
    private final Context context;
    /**
     * Null until initFromCameraParameters runs.
     */
    public Point screenResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters() {
        screenResolution = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenResolution);
    }

    public boolean getTorchState(Camera camera) {
        String mode = camera.getParameters().getFlashMode();
        // FLASH_MODE_ON counts as lit too, so a camera in that mode reports true.
        return Camera.Parameters.FLASH_MODE_TORCH.equals(mode) || Camera.Parameters.FLASH_MODE_ON.equals(mode);
    }

    public void setTorch(Camera camera, boolean on) {
        Camera.Parameters parameters = camera.getParameters();
        // Switching off writes FLASH_MODE_OFF, so a mode set earlier, such as auto, is not
        // restored.
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
