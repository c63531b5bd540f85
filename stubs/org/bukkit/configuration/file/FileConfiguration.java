// Stand-in for the Bukkit API, which no registry here serves: only what JoinMessageUltra calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void load(Reader reader) {
        Map<String, Object> loaded = new Yaml().load(reader);
        if (loaded != null) {
            values.putAll(loaded);
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, writer);
        }
    }

    /**
     * Keys stay flat here, whereas Bukkit splits the path on dots into nested sections and removes
     * the key when the value is null.
     */
    public void set(String path, Object value) {
        values.put(path, value);
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return values.get(path) instanceof Boolean value && value;
    }
}
