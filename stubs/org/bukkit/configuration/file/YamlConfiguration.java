// Stand-in for the Bukkit 1.12 API: reads a YAML file into a configuration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                Object data = new Yaml().load(in);
                if (data instanceof Map) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                        config.set(String.valueOf(entry.getKey()), entry.getValue());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }
}
