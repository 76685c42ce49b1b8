// Stand-in for the Paper server API, used to build and run the plugin here; a real server supplies the real one.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/**
 * A player or the console. Ops and the console hold every permission, others none. Everything the
 * sender receives is recorded, each entry headed by its kind ("chat: ", "action bar: ", ...).
 */
public class CommandSender {
    private final String name;
    private final boolean op;
    private final List<Component> received = new ArrayList<>();

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        sendMessage(LegacyComponentSerializer.legacySection().deserialize(message));
    }

    public void sendMessage(Component message) {
        record("chat", message);
    }

    protected void record(String kind, Component what) {
        received.add(Component.text(kind + ": ").append(what));
    }

    /** What this sender received, with its colours; clear it to start afresh. */
    public List<Component> getReceived() {
        return received;
    }

    /** What this sender received, as plain text. */
    public List<String> receivedText() {
        return received.stream().map(PlainTextComponentSerializer.plainText()::serialize).toList();
    }
}
