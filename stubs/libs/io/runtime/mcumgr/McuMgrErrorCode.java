// Stand-in for mcumgr McuMgrErrorCode (stubs/): the return codes the stand-in device answers with.
package io.runtime.mcumgr;

public enum McuMgrErrorCode {
    UNKNOWN(1),
    NO_ENTRY(5),
    BAD_STATE(6);

    private final int mCode;

    McuMgrErrorCode(int code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return name() + " (" + mCode + ")";
    }
}
