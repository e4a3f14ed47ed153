package com.melvilor.device.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The setting-command queue: one command in flight, the next one only after the reply matched,
 * resends and a timeout when the receiver stays silent.
 */
public class CommandSenderTest {

    /** Records what the queue hands to the link; a reply is fed back through expectedResponse. */
    static class RecordingSender extends CommandSender {
        final List<String> sent = new ArrayList<>();
        final List<SendState> states = new ArrayList<>();

        RecordingSender() {
            setListener((state, name) -> states.add(state));
        }

        @Override
        protected void doSend(CommandItem item) {
            sent.add(item.command);
        }

        void reply(String matchedCommand) {
            expectedResponse = matchedCommand;
            completeCurrent();
        }
    }

    private static CommandItem item(String command, int waitTicks) {
        CommandItem item = new CommandItem();
        item.command = command;
        item.responseHeader = command + ",OK";
        item.sendMode = 0;
        item.waitMode = waitTicks;
        return item;
    }

    @Test
    public void nextCommandGoesOutOnlyAfterTheReplyMatched() {
        RecordingSender sender = new RecordingSender();
        sender.addItems(Arrays.asList(item("SET,GPS.SBAS,ENABLE", 5), item("SET,GPS.QZSS,ENABLE", 5)));

        sender.onTick();
        assertEquals(Arrays.asList("SET,GPS.SBAS,ENABLE"), sender.sent);

        sender.reply("SET,WRONG");
        sender.onTick();
        assertEquals(1, sender.sent.size());

        sender.reply("SET,GPS.SBAS,ENABLE");
        assertEquals(Arrays.asList("SET,GPS.SBAS,ENABLE", "SET,GPS.QZSS,ENABLE"), sender.sent);

        sender.reply("SET,GPS.QZSS,ENABLE");
        assertEquals(0, sender.getQueueSize());
        assertEquals(CommandSender.SendState.STATE_SEND_FINISH, sender.states.get(sender.states.size() - 1));
    }

    @Test
    public void silentReceiverTimesOutAfterTheWaitTicks() {
        RecordingSender sender = new RecordingSender();
        sender.addItems(Arrays.asList(item("GET,DEVICE.INFO", 1)));
        sender.onTick();
        sender.onTick();
        assertFalse(sender.states.contains(CommandSender.SendState.STATE_SEND_ITEM_TIMEOUT));
        sender.onTick();
        sender.onTick();
        assertTrue(sender.states.contains(CommandSender.SendState.STATE_SEND_ITEM_TIMEOUT));
    }

    @Test
    public void emptyQueueDoesNotStart() {
        RecordingSender sender = new RecordingSender();
        assertFalse(sender.startSending());
        sender.onTick();
        assertTrue(sender.sent.isEmpty());
    }
}
