// Stand-in for the Paper server API, used to build and run the plugin here; a real server supplies the real one.
package org.bukkit.plugin;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

/** A plugin's plugin.yml. */
public class PluginDescriptionFile {
    private final ConfigurationSection yaml;

    public PluginDescriptionFile(ConfigurationSection yaml) {
        this.yaml = yaml;
    }

    public String getName() { return yaml.getString("name"); }
    public String getMain() { return yaml.getString("main"); }
    public String getVersion() { return yaml.getString("version"); }
    public List<String> getAuthors() { return yaml.getStringList("authors"); }
    public ConfigurationSection getCommands() { return yaml.getConfigurationSection("commands"); }
}
