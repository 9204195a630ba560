// Stand-in for Fabric Loader's FabricLoader (not served by any registry reached here): reads every fabric.mod.json on the class path, makes
// its entrypoints and hands them to whoever asks. The config folder is the system property
// fabric.configDir, else ./config.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.configDir", "config"));
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object entrypoint : entrypoints.getOrDefault(key, List.of())) {
            found.add(type.cast(entrypoint));
        }
        return found;
    }

    /** Loads the mods on the class path and returns their ids. */
    public List<String> load() throws Exception {
        entrypoints.clear();
        List<String> ids = new ArrayList<>();
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            ids.add(mod.get("id").getAsString());
            if (!mod.has("entrypoints")) continue;
            for (var entry : mod.getAsJsonObject("entrypoints").entrySet()) {
                for (var value : entry.getValue().getAsJsonArray()) {
                    Object entrypoint = Class.forName(value.getAsString()).getDeclaredConstructor().newInstance();
                    entrypoints.computeIfAbsent(entry.getKey(), key -> new ArrayList<>()).add(entrypoint);
                }
            }
        }
        return ids;
    }
}
