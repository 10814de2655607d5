// Stand-in for mcumgr McuMgrCallback (stubs/): receives a command's response or its error on the main looper.
package io.runtime.mcumgr;

import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.response.McuMgrResponse;

public interface McuMgrCallback<T extends McuMgrResponse> {
    void onResponse(T response);

    void onError(McuMgrException error);
}
