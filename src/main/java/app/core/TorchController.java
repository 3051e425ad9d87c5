/*
 * Switches the camera flashlight on and off through one shared instance. On Android M and later it
 * sets torch mode on camera id "0" through CameraManager. On older versions it opens the legacy
 * Camera, sets torch flash mode and starts preview. The open flag tracks the expected state for
 * isOpen.
 */
package app.core;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import cm.logic.tool.CMApplication;

public class TorchController implements FlashlightController {

    public static TorchController instance;
    public boolean open = false;

    public Context context;
    public Camera camera;
    public CameraManager cameraManager;

    public static TorchController getInstance() {
        if (instance == null)
            instance = new TorchController();
        return instance;
    }

    public TorchController() {
        context = CMApplication.getApplication();
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

    }

    @Override
    public void turnOff() {
        try {
            // The legacy branch only acts when turnOn left a camera open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    cameraManager.setTorchMode("0", false);
                    open = false;
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            } else {
                if (camera != null) {
                    open = false;
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        } catch (Exception e) {
            // On an unexpected failure the torch is assumed to still be on.
            open = true;
        }
    }

    @Override
    public void turnOn() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // Set before the call and reverted on failure, so isOpen reports false if the
                    // torch could not be enabled.
                    open = true;
                    cameraManager.setTorchMode("0", true);
                } catch (CameraAccessException e) {
                    open = false;
                    e.printStackTrace();
                }
            } else {
                open = true;
                camera = Camera.open();
                Camera.Parameters p = camera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(p);
                camera.startPreview();
            }
        } catch (Exception e) {
            open = false;
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    public boolean isOpen() {
        return open;
    }
}
