// Stand-in for the Bukkit 1.12 API: what plugin.yml says of a plugin.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> data;

    public PluginDescriptionFile(InputStream stream) {
        data = new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(data.get("name"));
    }

    public String getVersion() {
        return String.valueOf(data.get("version"));
    }

    public String getMain() {
        return String.valueOf(data.get("main"));
    }

    /** Each command's name with its keys (usage, permission). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = data.get("commands");
        return commands == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) commands;
    }
}
