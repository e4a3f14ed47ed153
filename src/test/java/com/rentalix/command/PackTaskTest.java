package com.rentalix.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rentalix.command.chain.provider.IProvider;
import com.rentalix.command.chain.provider.SingleTaskProvider;

import org.junit.Test;

public class PackTaskTest {

    @Test
    public void stopAfterCallLeavesThreadUninterrupted() {
        PackTask<String> task = new PackTask<>(new SingleTaskProvider(null));
        task.setMyCommand(new Command<String>() {
            @Override
            public String execute(IProvider provider) {
                return "done";
            }

            @Override
            public void onStateChanged(IProvider provider, TaskState state) {
            }
        });

        assertEquals("done", task.call());
        task.stop();

        assertFalse(Thread.interrupted());
    }
}
