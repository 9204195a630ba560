package dev.norvobex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.norvobex.NorvoBexClient;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.util.Mth;

/** Persisted user preferences and behavior. */
public final class NorvoBexConfig {
    /**
     * Pretty printing keeps the file readable for hand edits, which load() then clamps back into
     * range.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Allowed ranges of the tuning settings; {@link #clamp()} and {@link #load()} keep values within them. */
    public static final int MIN_DISTANCE = 20;
    public static final int MAX_DISTANCE = 200;

    public static final int MIN_DURATION = 3;
    public static final int MAX_DURATION = 30;

    public static final int MIN_THRESHOLD = 10;
    public static final int MAX_THRESHOLD = 100;

    /**
     * Gson keeps these defaults for any field missing from the JSON, so an older file still gets
     * new settings.
     */
    public boolean enabled = true;
    public int warningDistance = 40;
    public int notificationSeconds = 8;
    public boolean directionIndicator = true;
    public boolean sound = true;
    public boolean autoDetect = true;
    public boolean learning = true;
    public int minImportance = 40;
    public boolean debug = false;

    public static Path directory() {
        return FabricLoader.getInstance().getConfigDir().resolve("norvobex");
    }

    private static Path file() {
        return directory().resolve("config.json");
    }

    /**
     * Loads the config, falling back to defaults on any error, then clamps the tuning values to their
     * documented ranges and re-writes the file — so a hand-edited or stale config can't leave a setting
     * outside what the screen shows.
     */
    public static NorvoBexConfig load() {
        NorvoBexConfig config = null;
        if (Files.exists(file())) {
            try (Reader reader = Files.newBufferedReader(file())) {
                // Gson returns null for an empty file, which the null check below turns into
                // defaults.
                config = GSON.fromJson(reader, NorvoBexConfig.class);
            } catch (Exception e) {
                NorvoBexClient.LOGGER.warn("Could not read Forgotten Item config, using defaults", e);
            }
        }
        if (config == null) config = new NorvoBexConfig();
        config.clamp();
        // Writing back stores the clamped values and any defaults that were missing from the file.
        config.save();
        return config;
    }

    /** Clamps the tuning values to their {@code MIN_*}/{@code MAX_*} ranges. */
    public void clamp() {
        // For example, a hand-edited distance of 500 becomes 200 and one of 5 becomes 20.
        warningDistance = Mth.clamp(warningDistance, MIN_DISTANCE, MAX_DISTANCE);
        notificationSeconds = Mth.clamp(notificationSeconds, MIN_DURATION, MAX_DURATION);
        minImportance = Mth.clamp(minImportance, MIN_THRESHOLD, MAX_THRESHOLD);
    }

    public void save() {
        try {
            Files.createDirectories(directory());
            try (Writer writer = Files.newBufferedWriter(file())) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            NorvoBexClient.LOGGER.warn("Could not save Forgotten Item config", e);
        }
    }
}
