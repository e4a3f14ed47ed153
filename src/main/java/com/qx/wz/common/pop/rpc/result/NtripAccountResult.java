/*
 * Wraps an NtripAccount as Result's typed data, with constructors for a success payload, a bare
 * code and message, or all three, each passed straight to the matching Result constructor.
 */
package com.qx.wz.common.pop.rpc.result;

import com.qx.wz.common.pop.rpc.dto.NtripAccount;

public class NtripAccountResult extends Result<NtripAccount> {

    public NtripAccountResult(){}
    public NtripAccountResult(NtripAccount ntripAccount) {
        super(ntripAccount);
    }

    public NtripAccountResult(int code, String message) {
        super(code, message);
    }
    public NtripAccountResult(int code, String message, NtripAccount dt) {
        super(code, message, dt);
    }
}
