// Small working replacement for OkDownload's NetworkPolicyException: the realCause of an ERROR end
// when a task wants Wi-Fi and the active network is not Wi-Fi.
package com.liulishuo.okdownload.core.exception;

import java.io.IOException;

public class NetworkPolicyException extends IOException {
    public NetworkPolicyException() {
        super("Only allows downloading this task on the wifi network type!");
    }
}
