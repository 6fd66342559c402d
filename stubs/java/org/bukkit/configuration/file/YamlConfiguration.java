// Stand-in for Bukkit's YamlConfiguration: reads a YAML settings file, empty when there is none.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	private YamlConfiguration(Map<String, Object> root) {
		super(root);
	}

	public static YamlConfiguration loadConfiguration(File file) {
		Map<String, Object> root = null;
		if (file.exists()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				// Malformed YAML throws out of this method here, whereas Bukkit logs it and
				// returns an empty configuration.
				root = new Yaml().load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new YamlConfiguration(root == null ? new LinkedHashMap<String, Object>() : root);
	}

}
