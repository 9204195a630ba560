// Stand-in for Minecraft's Language (the game can't be had here): en_us lines read from
// assets/<namespace>/lang/en_us.json on the class path, for the game's and each loaded mod's namespace.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Language instance = new Language(Map.of());

    private final Map<String, String> lines;

    private Language(Map<String, String> lines) {
        this.lines = lines;
    }

    public static Language getInstance() {
        return instance;
    }

    public static void load(Iterable<String> namespaces) {
        Map<String, String> lines = new HashMap<>();
        for (String namespace : namespaces) {
            var in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
            if (in == null) continue;
            try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                        .forEach(entry -> lines.put(entry.getKey(), entry.getValue().getAsString()));
            } catch (Exception e) {
                // A file that cannot be read stops all loading in this stub, while Minecraft logs
                // the failure and goes on.
                throw new IllegalStateException("Could not read the " + namespace + " language file", e);
            }
        }
        instance = new Language(lines);
    }

    public String getOrDefault(String key) {
        return lines.getOrDefault(key, key);
    }
}
