// Stand-in for mcumgr McuMgrBleTransport (stubs/): no GATT link; it holds the device's two MCUboot image slots and answers image commands from them.
package io.runtime.mcumgr.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.runtime.mcumgr.McuMgrErrorCode;
import io.runtime.mcumgr.McuMgrTransport;
import io.runtime.mcumgr.exception.McuMgrErrorException;
import io.runtime.mcumgr.response.img.McuMgrImageStateResponse;
import io.runtime.mcumgr.response.img.McuMgrImageStateResponse.ImageSlot;

/**
 * The device side starts with nothing known about the running image. An upload lands in slot 1;
 * test marks it pending, confirm marks it pending and permanent; a reset swaps a pending slot 1
 * into slot 0 (confirmed only when permanent), or, when slot 0 runs unconfirmed, reverts to the
 * image in slot 1.
 */
public class McuMgrBleTransport implements McuMgrTransport {
    private static final int MCUBOOT_MAGIC = 0x96f3b83d;

    private ImageSlot mPrimary;
    private ImageSlot mSecondary;

    public McuMgrBleTransport(Context context, BluetoothDevice device) {
    }

    /** No GATT link is held here, so there is nothing to close. */
    @Override
    public void release() {
    }

    /** Image list command: copies of the filled slots. */
    public synchronized McuMgrImageStateResponse imageState() {
        List<ImageSlot> slots = new ArrayList<>();
        if (mPrimary != null)
            slots.add(copy(mPrimary));
        if (mSecondary != null)
            slots.add(copy(mSecondary));
        McuMgrImageStateResponse response = new McuMgrImageStateResponse();
        response.images = slots.toArray(new ImageSlot[0]);
        return response;
    }

    /** Image upload finished: the image replaces whatever slot 1 held. */
    public synchronized void writeImage(byte[] image, byte[] hash) {
        ImageSlot slot = new ImageSlot();
        slot.slot = 1;
        slot.version = version(image);
        slot.hash = hash.clone();
        mSecondary = slot;
    }

    /** Image test command: UNKNOWN for the image already in slot 0, NO_ENTRY for an unknown hash. */
    public synchronized void testImage(byte[] hash) throws McuMgrErrorException {
        if (mPrimary != null && Arrays.equals(mPrimary.hash, hash))
            throw new McuMgrErrorException(McuMgrErrorCode.UNKNOWN);
        if (mSecondary == null || !Arrays.equals(mSecondary.hash, hash))
            throw new McuMgrErrorException(McuMgrErrorCode.NO_ENTRY);
        mSecondary.pending = true;
    }

    /** Image confirm command: a null hash or slot 0's hash confirms the running image. */
    public synchronized void confirmImage(byte[] hash) throws McuMgrErrorException {
        if (mPrimary != null && (hash == null || Arrays.equals(mPrimary.hash, hash))) {
            mPrimary.confirmed = true;
        } else if (mSecondary != null && hash != null && Arrays.equals(mSecondary.hash, hash)) {
            mSecondary.pending = true;
            mSecondary.permanent = true;
        } else {
            throw new McuMgrErrorException(McuMgrErrorCode.NO_ENTRY);
        }
    }

    /** Image erase command: clears slot 1 unless it holds the image a revert would return to. */
    public synchronized void eraseImage() throws McuMgrErrorException {
        if (mSecondary != null && mSecondary.confirmed && mPrimary != null && !mPrimary.confirmed)
            throw new McuMgrErrorException(McuMgrErrorCode.BAD_STATE);
        mSecondary = null;
    }

    /** Reset command: the boot loader's swap or revert, then the device runs slot 0. */
    public synchronized void reset() {
        if (mSecondary != null && mSecondary.pending) {
            ImageSlot booted = mSecondary;
            booted.confirmed = booted.permanent;
            swap(booted);
        } else if (mPrimary != null && !mPrimary.confirmed && mSecondary != null) {
            swap(mSecondary);
        }
    }

    private void swap(ImageSlot booted) {
        ImageSlot previous = mPrimary;
        booted.slot = 0;
        booted.active = true;
        booted.pending = false;
        booted.permanent = false;
        mPrimary = booted;
        if (previous != null) {
            previous.slot = 1;
            previous.active = false;
            previous.pending = false;
            previous.permanent = false;
        }
        mSecondary = previous;
    }

    private static ImageSlot copy(ImageSlot s) {
        ImageSlot c = new ImageSlot();
        c.slot = s.slot;
        c.version = s.version;
        c.hash = s.hash.clone();
        c.active = s.active;
        c.confirmed = s.confirmed;
        c.pending = s.pending;
        c.permanent = s.permanent;
        return c;
    }

    // "major.minor.revision[.build]" from an MCUboot header, "0.0.0" for other data.
    private static String version(byte[] image) {
        if (image.length < 32 || le32(image, 0) != MCUBOOT_MAGIC)
            return "0.0.0";
        String version = (image[20] & 0xff) + "." + (image[21] & 0xff) + "."
                + ((image[22] & 0xff) | (image[23] & 0xff) << 8);
        long build = le32(image, 24) & 0xffffffffL;
        return build != 0 ? version + "." + build : version;
    }

    private static int le32(byte[] b, int offset) {
        return (b[offset] & 0xff) | (b[offset + 1] & 0xff) << 8 | (b[offset + 2] & 0xff) << 16 | (b[offset + 3] & 0xff) << 24;
    }
}
