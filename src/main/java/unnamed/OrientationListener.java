/*
 * Turns each rotation-vector sensor event into a 4x4 rotation matrix adjusted for the current
 * display rotation, and hands it with the device roll to every consumer. The first matrix
 * processed is inverted and kept, so each later matrix is reported relative to that first pose.
 * The four float arrays are scratch and output buffers reused on every event.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;
import android.view.Surface;

public final class OrientationListener implements SensorEventListener {
  public final Display display;
  public final OrientationConsumer[] listeners;
  /**
   * Handed to the consumers on each event and overwritten by the next one, so a consumer must copy
   * it to keep it.
   */
  public final float[] rotationMatrix = new float[16];
  public final float[] remappedMatrix = new float[16];
  public final float[] referenceMatrix = new float[16];
  public final float[] orientationAngles = new float[3];
  public boolean hasReferenceMatrix;

  /**
   * Constructs a new listener.
   *
   * @param display The {@link #display}
   * @param listeners The {@link #listeners}.
   */
  public OrientationListener(Display display, OrientationConsumer... listeners) {
    this.display = display;
    this.listeners = listeners;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
    int rotation = display.getRotation();
    // For a rotated screen the sensor axes are first swapped to match the display. At ROTATION_90,
    // for example, device X maps to Y and Y maps to minus X.
    if (rotation != Surface.ROTATION_0) {
      int axisSwapX;
      int axisSwapY;
      switch (rotation) {
        case Surface.ROTATION_90:
          axisSwapX = SensorManager.AXIS_Y;
          axisSwapY = SensorManager.AXIS_MINUS_X;
          break;
        case Surface.ROTATION_180:
          axisSwapX = SensorManager.AXIS_MINUS_X;
          axisSwapY = SensorManager.AXIS_MINUS_Y;
          break;
        case Surface.ROTATION_270:
          axisSwapX = SensorManager.AXIS_MINUS_Y;
          axisSwapY = SensorManager.AXIS_X;
          break;
        default:
          // No consumer is notified for a rotation value outside the three handled cases.
          Failures.unexpectedState();
          return;
      }
      // The input is copied to remappedMatrix first so that remapCoordinateSystem reads and writes
      // different arrays.
      System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, remappedMatrix.length);
      SensorManager.remapCoordinateSystem(remappedMatrix, axisSwapX, axisSwapY, rotationMatrix);
    }
    // Roll comes from a copy remapped so its Y axis is the device's minus Z. It is
    // orientationAngles[2], in radians, taken before the 90-degree turn below.
    SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Z, remappedMatrix);
    SensorManager.getOrientation(remappedMatrix, orientationAngles);
    float roll = orientationAngles[2];
    // Rotates the unflipped matrix in place by 90 degrees about X. This turned matrix is the one
    // that is referenced and reported.
    Matrix.rotateM(rotationMatrix, 0, 90, 1, 0, 0);
    // The inverse of the first reading becomes the fixed reference, so every later matrix is
    // relative to the first reading.
    if (!hasReferenceMatrix) {
      Matrix.invertM(referenceMatrix, 0, rotationMatrix, 0);
      hasReferenceMatrix = true;
    }
    // The copy is needed because multiplyMM writes its product into rotationMatrix, which must not
    // also be an input.
    System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, remappedMatrix.length);
    Matrix.multiplyMM(rotationMatrix, 0, remappedMatrix, 0, referenceMatrix, 0);
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].onOrientationChanged(rotationMatrix, roll);
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
