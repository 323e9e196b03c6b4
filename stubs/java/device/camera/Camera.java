// Stand-in for the device camera: there is no sensor here, so the frame the camera "sees" is the
// picture in an image file the host names. No file named, or one that does not decode, means no
// frame.
package device.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class Camera {

    private static volatile String framePath;

    private Camera() {
    }

    /** The host points the camera at an image file; null means the camera sees nothing. */
    public static void setFramePath(String path) {
        framePath = path;
    }

    /** The current frame, or null when there is none. */
    public static Bitmap takeFrame() {
        String path = framePath;
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
