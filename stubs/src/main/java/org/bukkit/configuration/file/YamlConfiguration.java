/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). A configuration kept as YAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Nested maps stay plain maps here, whereas Bukkit turns them into configuration sections, and bad
 * YAML throws SnakeYAML's own exception instead of InvalidConfigurationException.
 */
public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            if (file.exists()) {
                configuration.load(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return configuration;
    }

    @Override
    protected String saveToString(Map<String, Object> data) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return data.isEmpty() ? "" : new Yaml(options).dump(data);
    }

    @Override
    protected void loadFromString(String text) {
        Map<String, Object> loaded = new Yaml().load(text);
        values = loaded == null ? new LinkedHashMap<>() : loaded;
    }
}
