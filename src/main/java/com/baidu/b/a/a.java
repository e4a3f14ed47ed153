/*
 * Runs the input through four fixed stages in order, updating one shared state, and returns that
 * state's first f.a bytes.
 */
package com.baidu.b.a;

import java.util.Arrays;

public class a {
    g a[] = {
        new h(8, 0),
        new j_2(0, 1),
        new j_2(1, 1),
        new h(7, 1),
    };

    public a() {}

    public byte[] a(byte[] data) {
        f state = new f();
        // Room for the input plus five f.a-sized slots, one for the starting state and one per
        // stage: 10 input bytes give 10 + 5*f.a.
        byte[] buffer = c.a(data, data.length + (a.length + 1) * f.a);
        c.a(buffer, state.a(), data.length);
        // each stage reads everything written so far and appends the new state
        for (int i = 0; i < a.length; i++) {
            g stage = a[i];
            int offset = data.length + (i + 1) * f.a;
            state.a(stage.a(buffer, 0, offset),
                         stage.a(), stage.b(), stage.c());
            c.a(buffer, state.a(), offset);
        }
        return Arrays.copyOf(state.a(), f.a);
    }
}
