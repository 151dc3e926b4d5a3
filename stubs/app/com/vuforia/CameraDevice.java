/*
 * Stand-in for Vuforia's camera (com.vuforia), which is neither served nor rebuilt here. It
 * recognises no images: while started, it sees whatever target a run or a test puts before it.
 */
package com.vuforia;

public class CameraDevice {

    private static final CameraDevice INSTANCE = new CameraDevice();

    private boolean started;
    private String targetInView;

    public static CameraDevice getInstance() {
        return INSTANCE;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    /** Puts a target (its name) before the camera, or nothing with null. */
    public void setTargetInView(String targetName) {
        targetInView = targetName;
    }

    String targetSeen() {
        return started ? targetInView : null;
    }
}
