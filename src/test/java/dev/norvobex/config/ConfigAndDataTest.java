/*
 * Checks loading and saving of the mod's two files. config.json has its tuning values clamped into
 * range and written back, and data.json fills the important-item marks and the carry history.
 * Before each test, fabric.configDir points at that test's temporary directory, so
 * NorvoBexConfig.directory() resolves inside it.
 */
package dev.norvobex.config;

import static org.junit.jupiter.api.Assertions.*;

import dev.norvobex.item.CarryHistory;
import dev.norvobex.item.ImportantItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigAndDataTest {
    /**
     * One marked elytra entry, in the shape data.json stores.
     */
    private static final String MARK = "{\"key\": \"minecraft:elytra\", \"item\": \"minecraft:elytra\", \"name\": \"Elytra\"}";

    @TempDir
    Path dir;
    /**
     * JUnit builds a new instance for each test, so these stores start empty every time.
     */
    private final ItemStack elytra = new ItemStack(Items.ELYTRA);
    private final ImportantItems marks = new ImportantItems();
    private final CarryHistory history = new CarryHistory();

    @BeforeEach
    void pointTheConfigFolderHere() throws Exception {
        System.setProperty("fabric.configDir", dir.toString());
        Files.createDirectories(NorvoBexConfig.directory());
    }

    private void write(String name, String text) throws Exception {
        Files.writeString(NorvoBexConfig.directory().resolve(name), text);
    }

    private String read(String name) throws Exception {
        return Files.readString(NorvoBexConfig.directory().resolve(name));
    }

    @Test
    void tuningValuesAreClampedAndWrittenBackAndMissingSettingsKeepTheirDefaults() throws Exception {
        // 5, 99 and 0 are out of range and load as 20, 30 and 10. sound keeps the file's false,
        // and the absent learning keeps its default of true.
        write("config.json", "{\"warningDistance\": 5, \"notificationSeconds\": 99, \"minImportance\": 0, \"sound\": false}");
        NorvoBexConfig config = NorvoBexConfig.load();

        assertEquals(20, config.warningDistance);
        assertEquals(30, config.notificationSeconds);
        assertEquals(10, config.minImportance);
        assertFalse(config.sound);
        assertTrue(config.learning);
        assertTrue(read("config.json").contains("\"notificationSeconds\": 30"));
    }

    @Test
    void aBrokenOrEmptyConfigFallsBackToDefaults() throws Exception {
        // Unparsable text falls back to the defaults (warningDistance 40) and rewrites the file;
        // an empty file falls back the same way.
        write("config.json", "{ warningDistance: [");
        assertEquals(40, NorvoBexConfig.load().warningDistance);
        assertTrue(read("config.json").contains("\"warningDistance\": 40"));
        write("config.json", "");
        assertTrue(NorvoBexConfig.load().enabled);
    }

    @Test
    void aMissingDataFileLeavesBothStoresAsTheyAre() {
        marks.toggle(elytra);
        // No data.json exists in the fresh directory, so the mark set by toggle survives the load.
        NorvoBexData.load(marks, history);
        assertTrue(marks.isMarked("minecraft:elytra"));
    }

    @Test
    void aPartialDataFileFillsWhatItHoldsUpToAnUnreadableSection() throws Exception {
        // Preloads one history entry keyed k, so the later loads show whether history gets
        // replaced.
        history.fromJson(com.google.gson.JsonParser.parseString("[{\"key\": \"k\", \"item\": \"minecraft:stick\","
                + " \"name\": \"Stick\", \"presence\": 1, \"observed\": 1, \"lastSeen\": 0}]").getAsJsonArray());
        write("data.json", "{\"important\": [" + MARK + "]}");
        // A file holding only an important section leaves history's entry in place.
        NorvoBexData.load(marks, history);
        assertTrue(marks.mayBeMarked(Items.ELYTRA) && marks.isMarked("minecraft:elytra"));
        assertNotNull(history.get("k"));

        ImportantItems fresh = new ImportantItems();
        // This carry entry lacks its other fields. The marks still load, but afterwards history no
        // longer holds k.
        write("data.json", "{\"important\": [" + MARK + "], \"carry\": [{\"key\": \"broken\"}]}");
        NorvoBexData.load(fresh, history);
        assertTrue(fresh.isMarked("minecraft:elytra"));
        assertNull(history.get("k"));

        // Saving and then loading into new stores gives back the same entries in the same order.
        NorvoBexData.save(fresh, history);
        ImportantItems reloaded = new ImportantItems();
        NorvoBexData.load(reloaded, new CarryHistory());
        assertEquals(fresh.entries().stream().toList(), reloaded.entries().stream().toList());
    }
}
