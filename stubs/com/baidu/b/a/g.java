package com.baidu.b.a;

/**
 * Stand-in for the Baidu SDK's internal digest stage (obfuscated com.baidu.b.a.g): a checksum of
 * the bytes read so far and how it goes into the state (see f).
 */
public abstract class g {
    /** The stage's checksum of len bytes from off. */
    abstract int a(byte[] data, int off, int len);

    /** The state word the checksum goes into. */
    abstract int a();

    /** Left rotation of the checksum before it goes in. */
    abstract int b();

    /** How it goes in: 0 xor, 1 add. */
    abstract int c();
}
