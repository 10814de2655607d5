// Stand-in for mcumgr McuMgrResponse (stubs/): a successful answer from the device.
package io.runtime.mcumgr.response;

public class McuMgrResponse {
}
