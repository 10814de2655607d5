// Stand-in for mcumgr McuMgrImageStateResponse (stubs/): the device's image slots as the image list command reports them.
package io.runtime.mcumgr.response.img;

import io.runtime.mcumgr.response.McuMgrResponse;

public class McuMgrImageStateResponse extends McuMgrResponse {
    // Filled slots only, primary (slot 0) first.
    public ImageSlot[] images;

    public static class ImageSlot {
        public int slot;
        public String version;
        public byte[] hash;
        public boolean active;
        public boolean confirmed;
        public boolean pending;
        public boolean permanent;
    }
}
