// Stand-in for mcumgr FirmwareUpgradeManager (stubs/): runs validate, upload, test, reset and confirm against the stand-in BLE transport's device, in steps on the main looper.
package io.runtime.mcumgr.dfu;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

import io.runtime.mcumgr.McuMgrTransport;
import io.runtime.mcumgr.ble.McuMgrBleTransport;
import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.image.McuMgrImage;
import io.runtime.mcumgr.response.img.McuMgrImageStateResponse;

/**
 * Validation skips the upload when slot 1 already holds the image, and finishes at once when the
 * device already runs it confirmed. The upload reports progress every CHUNK_SIZE bytes. Modes:
 * TEST_AND_CONFIRM runs test, reset, then confirm of the booted image; TEST_ONLY stops after the
 * reset; CONFIRM_ONLY confirms before the reset. After the reset it waits the estimated swap time
 * and checks that the device booted the new image. All callbacks come on the main looper; an empty
 * image fails in VALIDATE.
 */
public class FirmwareUpgradeManager implements FirmwareUpgradeController {
    private static final String TAG = "FirmwareUpgradeManager";
    private static final int CHUNK_SIZE = 512;

    public enum State {
        NONE, VALIDATE, UPLOAD, TEST, RESET, CONFIRM
    }

    public enum Mode {
        TEST_ONLY, CONFIRM_ONLY, TEST_AND_CONFIRM
    }

    private final McuMgrTransport mTransport;
    // Only this manager's steps are queued on it, so cancel can drop them all.
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FirmwareUpgradeCallback mCallback;
    private Mode mMode = Mode.TEST_AND_CONFIRM;
    private int mEstimatedSwapTime = 0;

    private volatile State mState = State.NONE;
    private volatile boolean mPaused;
    private Runnable mPausedStep;
    private byte[] mImage;
    private byte[] mHash;
    private int mBytesSent;

    public FirmwareUpgradeManager(McuMgrTransport transport, FirmwareUpgradeCallback callback) {
        mTransport = transport;
        mCallback = callback;
    }

    public void setFirmwareUpgradeCallback(FirmwareUpgradeCallback callback) {
        mCallback = callback;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    // Milliseconds to wait after the reset before checking the booted image.
    public void setEstimatedSwapTime(int swapTime) {
        mEstimatedSwapTime = Math.max(swapTime, 0);
    }

    /**
     * Throws for a null image. A second start while one runs is ignored.
     */
    public synchronized void start(byte[] imageData) throws McuMgrException {
        if (mState != State.NONE) {
            Log.i(TAG, "Firmware upgrade is already in progress");
            return;
        }
        if (imageData == null)
            throw new McuMgrException("Image is null");
        mImage = imageData;
        mHash = imageData.length > 0 ? McuMgrImage.getHash(imageData) : null;
        mBytesSent = 0;
        mPaused = false;
        mPausedStep = null;
        mState = State.VALIDATE;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onUpgradeStarted(FirmwareUpgradeManager.this);
                mCallback.onStateChanged(State.NONE, State.VALIDATE);
                validate();
            }
        });
    }

    private void validate() {
        if (mImage.length == 0) {
            fail(new McuMgrException("Image is empty"));
            return;
        }
        if (!(mTransport instanceof McuMgrBleTransport)) {
            fail(new McuMgrException("Unsupported transport"));
            return;
        }
        McuMgrImageStateResponse.ImageSlot[] images = device().imageState().images;
        for (McuMgrImageStateResponse.ImageSlot image : images) {
            if (!Arrays.equals(image.hash, mHash))
                continue;
            if (image.slot == 0) {
                if (image.confirmed || mMode == Mode.TEST_ONLY)
                    success();
                else
                    next(confirmBooted());
                return;
            }
            Log.i(TAG, "Image already in slot 1, skipping upload");
            afterUpload();
            return;
        }
        setState(State.UPLOAD);
        next(upload());
    }

    private Runnable upload() {
        return new Runnable() {
            @Override
            public void run() {
                // Nothing is sent over a link: each step only adds CHUNK_SIZE to the count and
                // reports it, so a 1300-byte image reports 512, 1024, then 1300. The library's
                // upload of the image to the device over the transport is replaced by one
                // writeImage call at the end.
                mBytesSent = Math.min(mBytesSent + CHUNK_SIZE, mImage.length);
                mCallback.onUploadProgressChanged(mBytesSent, mImage.length, System.currentTimeMillis());
                if (mBytesSent < mImage.length) {
                    next(this);
                } else {
                    device().writeImage(mImage, mHash);
                    afterUpload();
                }
            }
        };
    }

    private void afterUpload() {
        try {
            if (mMode == Mode.CONFIRM_ONLY) {
                setState(State.CONFIRM);
                device().confirmImage(mHash);
            } else {
                setState(State.TEST);
                device().testImage(mHash);
            }
        } catch (McuMgrException e) {
            fail(e);
            return;
        }
        setState(State.RESET);
        // The reset swaps the slots in memory at once rather than rebooting a device over the
        // link, so the wait of mEstimatedSwapTime that follows is only a delay.
        device().reset();
        final Runnable booted = new Runnable() {
            @Override
            public void run() {
                McuMgrImageStateResponse.ImageSlot[] images = device().imageState().images;
                if (images.length == 0 || !Arrays.equals(images[0].hash, mHash)) {
                    fail(new McuMgrException("Device did not boot the new image"));
                } else if (mMode == Mode.TEST_AND_CONFIRM) {
                    confirmBooted().run();
                } else {
                    success();
                }
            }
        };
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                next(booted);
            }
        }, mEstimatedSwapTime);
    }

    private Runnable confirmBooted() {
        return new Runnable() {
            @Override
            public void run() {
                setState(State.CONFIRM);
                try {
                    device().confirmImage(mHash);
                } catch (McuMgrException e) {
                    fail(e);
                    return;
                }
                success();
            }
        };
    }

    private McuMgrBleTransport device() {
        return (McuMgrBleTransport) mTransport;
    }

    // While paused the step waits for resume.
    private void next(Runnable step) {
        if (mState == State.NONE)
            return;
        if (mPaused) {
            mPausedStep = step;
            return;
        }
        mHandler.post(step);
    }

    private void setState(State newState) {
        State prevState = mState;
        mState = newState;
        mCallback.onStateChanged(prevState, newState);
    }

    private void success() {
        mState = State.NONE;
        mPaused = false;
        mCallback.onUpgradeCompleted();
    }

    private void fail(McuMgrException error) {
        State state = mState;
        mState = State.NONE;
        mPaused = false;
        mCallback.onUpgradeFailed(state, error);
    }

    @Override
    public synchronized void pause() {
        if (mState != State.NONE)
            mPaused = true;
    }

    @Override
    public synchronized void resume() {
        if (!mPaused)
            return;
        mPaused = false;
        Runnable step = mPausedStep;
        mPausedStep = null;
        if (step != null)
            mHandler.post(step);
    }

    @Override
    public synchronized void cancel() {
        if (mState == State.NONE)
            return;
        final State state = mState;
        mState = State.NONE;
        mPaused = false;
        mPausedStep = null;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onUpgradeCanceled(state);
            }
        });
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public boolean isInProgress() {
        return mState != State.NONE;
    }
}
