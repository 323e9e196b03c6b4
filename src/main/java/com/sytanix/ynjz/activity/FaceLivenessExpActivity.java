package com.sytanix.ynjz.activity;

/**
 * Liveness variant of the face capture: asks the user for an action first, gives a moment for it,
 * then captures the frame the same way (same results).
 */
public class FaceLivenessExpActivity extends FaceDetectExpActivity {

    private static final long ACTION_TIME = 2000;

    @Override
    protected String getHint() {
        return "请眨眨眼";
    }

    @Override
    protected long getFirstCheckDelay() {
        return ACTION_TIME;
    }
}
