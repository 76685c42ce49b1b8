// Stand-in for the Paper server API, used to build and run the plugin here; a real server supplies the real one.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    /** Null asks the server for the online players' names. */
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
