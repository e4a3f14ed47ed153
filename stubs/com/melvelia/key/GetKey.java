package com.melvelia.key;

/**
 * Stand-in for the receiver maker's key-derivation library (com.melvelia.key.GetKey, native and not
 * published): it derived the IV and the key that decrypt the correction-account secret a receiver
 * reports. That key material is the vendor's and is not rebuilt here: both calls refuse with an
 * exception, which the caller (magic.receiver.bean.Link) catches, keeping the secret as received.
 */
public class GetKey {

    public String generateIV(String key, String deviceId, String randomStr) throws Exception {
        throw new Exception("no key: the vendor key library is not available");
    }

    public String generateKey(String key, String deviceId, String randomStr) throws Exception {
        throw new Exception("no key: the vendor key library is not available");
    }
}
