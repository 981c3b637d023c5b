/*
 * Keys here are flat: a dotted path is one literal key, where Bukkit reads nested sections.
 * Loading a missing file adds nothing, where Bukkit's load(File) throws FileNotFoundException.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YamlConfiguration on SnakeYAML: top-level keys, as the plug-in uses them. */
public class YamlConfiguration {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        config.load(file);
        return config;
    }

    /** Adds the file's keys over those already here; a missing file adds none. */
    public void load(File file) {
        if (!file.exists()) return;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void load(Reader reader) {
        Map<String, Object> map = new Yaml().load(reader);
        if (map != null) values.putAll(map);
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }

    public int getInt(String path) {
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, writer);
        }
    }
}
