/*
 * Reads and writes the important-item ledger and the carry history as one pretty-printed JSON
 * object under the keys "important" and "carry" in the config directory. Load and save take the
 * same pair of objects, and any failure is logged as a warning instead of being thrown.
 */
package dev.norvobex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.norvobex.NorvoBexClient;
import dev.norvobex.item.CarryHistory;
import dev.norvobex.item.ImportantItems;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Persists the important-item ledger and the carry-time history as a single JSON document.
 */
public final class NorvoBexData {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private NorvoBexData() {
	}

	private static Path file() {
		return NorvoBexConfig.directory().resolve("data.json");
	}

	public static void load(ImportantItems important, CarryHistory history) {
		// A missing file leaves both objects exactly as they were passed in.
		if (!Files.exists(file())) {
			return;
		}
		try (Reader reader = Files.newBufferedReader(file())) {
			JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
			// Each key is optional, so a file holding only one section still loads that section.
			if (root.has("important")) {
				important.fromJson(root.getAsJsonArray("important"));
			}
			if (root.has("carry")) {
				history.fromJson(root.getAsJsonArray("carry"));
			}
		} catch (Exception exception) {
			NorvoBexClient.LOGGER.warn("Could not read Forgotten Item data", exception);
		}
	}

	public static void save(ImportantItems important, CarryHistory history) {
		JsonObject root = new JsonObject();
		root.add("important", important.toJson());
		root.add("carry", history.toJson());
		try {
			// The parent directory is created first because opening a writer fails when it does
			// not exist.
			Files.createDirectories(file().getParent());
			try (Writer writer = Files.newBufferedWriter(file())) {
				GSON.toJson(root, writer);
			}
		} catch (Exception exception) {
			NorvoBexClient.LOGGER.warn("Could not save Forgotten Item data", exception);
		}
	}
}
