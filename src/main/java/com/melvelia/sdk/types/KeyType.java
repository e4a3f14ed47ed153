package com.melvelia.sdk.types;

/**
 * Kind of key the SDK authenticates with. Look values up through getValue(), not ordinal().
 */
public enum KeyType {
    /**
     * 设备密钥（DSK）
     */
    QXWZ_SDK_KEY_TYPE_DSK(0x00),

    /**
     * 外部账号，不需要设备ID和设备类型
     */
    QXWZ_SDK_KEY_TYPE_EXTERNAL(0x01);

    private int value;

    KeyType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
