/*
 * Array of runtime permissions to request; it holds only CAMERA.
 */
package app.capture.flow;

import android.Manifest;

public final class CameraPermissions {
  public static final String[] permissions = new String[]{Manifest.permission.CAMERA};

}
