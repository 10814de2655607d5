// Stand-in for mcumgr McuMgrErrorException (stubs/): the device answered a command with an error code.
package io.runtime.mcumgr.exception;

import io.runtime.mcumgr.McuMgrErrorCode;

public class McuMgrErrorException extends McuMgrException {
    private final McuMgrErrorCode mCode;

    public McuMgrErrorException(McuMgrErrorCode code) {
        super("Mcu Mgr Error: " + code);
        mCode = code;
    }

    public McuMgrErrorCode getCode() {
        return mCode;
    }
}
