// Stand-in for mcumgr McuMgrImage (stubs/): the image hash is a plain SHA-256 of all the bytes, not read from an MCUboot TLV.
package io.runtime.mcumgr.image;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.runtime.mcumgr.exception.McuMgrException;

public class McuMgrImage {
    private McuMgrImage() {
    }

    // Throws for a missing or empty image.
    public static byte[] getHash(byte[] data) throws McuMgrException {
        if (data == null || data.length == 0)
            throw new McuMgrException("Image is empty");
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new McuMgrException("SHA-256 not available", e);
        }
    }
}
