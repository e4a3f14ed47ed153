package com.melvilor.device.command;

import java.util.ArrayList;
import java.util.List;

/** The commands a sender holds, head first: what it would write to the receiver, one by one. */
public final class QueuedCommands {

    private QueuedCommands() {
    }

    public static List<String> of(CommandSender sender) {
        List<String> commands = new ArrayList<>();
        synchronized (CommandSender.LOCK) {
            for (CommandItem item : sender.commandQueue) {
                commands.add(item.command);
            }
        }
        return commands;
    }
}
