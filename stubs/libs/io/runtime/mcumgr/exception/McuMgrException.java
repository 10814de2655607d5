// Stand-in for mcumgr McuMgrException (stubs/): a failed command, transfer or image check.
package io.runtime.mcumgr.exception;

public class McuMgrException extends Exception {
    public McuMgrException(String message) {
        super(message);
    }

    public McuMgrException(String message, Throwable cause) {
        super(message, cause);
    }
}
