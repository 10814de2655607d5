// Stand-in for mcumgr ImageManager (stubs/): image list, test, confirm and erase commands answered by the stand-in BLE transport's device.
package io.runtime.mcumgr.managers;

import android.os.Handler;
import android.os.Looper;

import io.runtime.mcumgr.McuMgrCallback;
import io.runtime.mcumgr.McuMgrTransport;
import io.runtime.mcumgr.ble.McuMgrBleTransport;
import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.response.McuMgrResponse;
import io.runtime.mcumgr.response.img.McuMgrImageStateResponse;

/**
 * Every command answers through its callback on the main looper. Test and confirm answer with the
 * image list as it stands after the command.
 */
public class ImageManager {
    private final McuMgrTransport mTransport;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public ImageManager(McuMgrTransport transport) {
        mTransport = transport;
    }

    public void list(McuMgrCallback<McuMgrImageStateResponse> callback) {
        try {
            respond(callback, device().imageState());
        } catch (McuMgrException e) {
            fail(callback, e);
        }
    }

    public void test(byte[] hash, McuMgrCallback<McuMgrImageStateResponse> callback) {
        try {
            McuMgrBleTransport device = device();
            device.testImage(hash);
            respond(callback, device.imageState());
        } catch (McuMgrException e) {
            fail(callback, e);
        }
    }

    // A null hash confirms the running image.
    public void confirm(byte[] hash, McuMgrCallback<McuMgrImageStateResponse> callback) {
        try {
            McuMgrBleTransport device = device();
            device.confirmImage(hash);
            respond(callback, device.imageState());
        } catch (McuMgrException e) {
            fail(callback, e);
        }
    }

    public void erase(McuMgrCallback<McuMgrResponse> callback) {
        try {
            device().eraseImage();
            respond(callback, new McuMgrResponse());
        } catch (McuMgrException e) {
            fail(callback, e);
        }
    }

    private McuMgrBleTransport device() throws McuMgrException {
        if (!(mTransport instanceof McuMgrBleTransport))
            throw new McuMgrException("Unsupported transport");
        return (McuMgrBleTransport) mTransport;
    }

    private <T extends McuMgrResponse> void respond(final McuMgrCallback<T> callback, final T response) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }

    private void fail(final McuMgrCallback<?> callback, final McuMgrException error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
