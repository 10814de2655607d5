// Stand-in for mcumgr FirmwareUpgradeController (stubs/): pauses, resumes or cancels a running upgrade.
package io.runtime.mcumgr.dfu;

public interface FirmwareUpgradeController {
    void pause();

    void resume();

    void cancel();

    boolean isPaused();

    boolean isInProgress();
}
