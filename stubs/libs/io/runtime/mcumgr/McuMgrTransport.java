// Stand-in for mcumgr McuMgrTransport (stubs/): the link managers send their commands over.
package io.runtime.mcumgr;

public interface McuMgrTransport {
    /** Releases the transport connection; does nothing when it is already closed. */
    void release();
}
