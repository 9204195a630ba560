/*
 * Checks CarryHistory, which counts how long each item key has been carried in the player's
 * inventory and, only while learning, samples carrying into a frequency, a confidence and a score
 * adjustment. Each test drives the history by calling tick once per game tick with a LocalPlayer
 * whose slot 0 holds or lacks a diamond pickaxe, then reads carriedTicks, get, adjustment or the
 * JSON form. The scorer and the history refer to each other: the scorer holds the history and each
 * tick is handed the scorer.
 */
package dev.norvobex.item;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import dev.norvobex.Play;
import dev.norvobex.config.NorvoBexConfig;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class CarryHistoryTest {
    /**
     * History key of a plain diamond pickaxe; an enchanted one gets a longer key with the
     * enchantment appended, as the JSON test shows.
     */
    private static final String KEY = "minecraft:diamond_pickaxe";

    private final CarryHistory history = new CarryHistory();
    private final ItemImportance importance = new ItemImportance(new NorvoBexConfig(), new ImportantItems(), history);
    private final LocalPlayer player = new LocalPlayer(new Level(Level.OVERWORLD));
    private final ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);

    /**
     * Ticks every number from from to to, both ends included, so run(1000, 1039) is 40 ticks.
     */
    private void run(long from, long to, boolean learning) {
        for (long tick = from; tick <= to; tick++) history.tick(player, tick, importance, learning);
    }

    /**
     * Only slot 0 is switched; anything a test put in other slots stays.
     */
    private void carry(boolean carried) {
        player.getInventory().setItem(0, carried ? pickaxe : ItemStack.EMPTY);
    }

    @Test
    void aNewPlayerWaitsOutTheGraceThenBackdatesWhatItCarries() {
        carry(true);
        player.getInventory().setItem(1, new ItemStack(Items.DIAMOND, 3));
        history.onPlayerChanged(1000);
        run(1000, 1039, false);
        // For 40 ticks after the player change nothing is counted, even though the pickaxe was
        // held the whole time.
        assertEquals(0, history.carriedTicks(KEY, 1039));
        run(1040, 1040, false);
        // On the 41st tick the pickaxe is credited 900 ticks at once, while the three plain
        // diamonds in slot 1 get nothing.
        assertEquals(900, history.carriedTicks(KEY, 1040));
        assertEquals(0, history.carriedTicks("minecraft:diamond", 1040));

        carry(false);
        run(1041, 1060, false);
        // Taking the pickaxe out resets its count to 0 rather than pausing it.
        assertEquals(0, history.carriedTicks(KEY, 1060));
        carry(true);
        run(1061, 1080, false);
        // Ticks 1061 to 1080 are 20 ticks; asking at 1100 still gives 20, so the count grows with
        // ticks run, not with the time asked about.
        assertEquals(20, history.carriedTicks(KEY, 1100));
    }

    @Test
    void samplesAreTakenOnlyWhileLearningAndOlderOnesWeighLess() {
        carry(true);
        run(1, 1000, false);
        assertNull(history.get(KEY));
        assertFalse(history.consumeDirty());
        run(1001, 2000, true);
        assertEquals(1.0, history.get(KEY).frequency());
        // A thousand learning ticks reach 10/120 of full confidence, while 12000 ticks in the next
        // test reach the full +35.
        assertEquals(10 / 120.0, history.get(KEY).confidence(), 1e-3);
        carry(false);
        run(2001, 3000, true);
        double frequency = history.get(KEY).frequency();
        // Half the samples are carried, yet the result falls just under 0.5 because the older,
        // carried samples count slightly less.
        assertTrue(frequency < 0.5 && frequency > 0.499, String.valueOf(frequency));
        assertTrue(history.consumeDirty());

        carry(true);
        run(3001, 3020, false);
        // Drops the learned samples; the carried-tick count survives, as the 980 below shows.
        history.clearLearned();
        assertNull(history.get(KEY));
        assertEquals(980, history.carriedTicks(KEY, 4000));
    }

    @Test
    void theAdjustmentRunsFromMinusFifteenToThirtyFiveWithConfidence() {
        assertEquals(0, history.adjustment(KEY));
        carry(true);
        run(1, 12000, true);
        assertEquals(35, history.adjustment(KEY));
        carry(false);
        run(12001, 48000, true);
        // Carried in the oldest quarter of the samples, which have decayed a little: 0.24 × 50 − 15.
        assertEquals(-3, history.adjustment(KEY));

        CarryHistory once = new CarryHistory();
        carry(true);
        // A single carried sample is too little to move the adjustment from 0.
        once.tick(player, 100, importance, true);
        assertEquals(0, once.adjustment(KEY));
        carry(false);
        for (long tick = 200; tick <= 40000; tick += 100) once.tick(player, tick, importance, true);
        // Roughly 400 samples not carried push it to the floor of -15.
        assertEquals(-15, once.adjustment(KEY));
    }

    @Test
    void theHistoryRoundTripsThroughJson() {
        player.getInventory().setItem(0, Play.enchanted(Items.DIAMOND_PICKAXE, Enchantments.EFFICIENCY, 5));
        run(1, 3100, true);
        String key = "minecraft:diamond_pickaxe|e=minecraft:efficiency=5";
        CarryHistory copy = new CarryHistory();
        // Rebuilds a fresh history from the first one's JSON; loading must not mark it dirty.
        copy.fromJson(history.toJson());

        assertEquals(history.get(key).frequency(), copy.get(key).frequency());
        assertEquals("Efficiency V", copy.topCarried(15).getFirst().detail());
        assertFalse(copy.consumeDirty());
        // Loading a second array replaces every earlier entry, and a record without a detail field
        // reads back with an empty detail.
        copy.fromJson(JsonParser.parseString("[{\"key\": \"k\", \"item\": \"minecraft:stick\", \"name\": \"Stick\","
                + " \"presence\": 1, \"observed\": 2, \"lastSeen\": 0}]").getAsJsonArray());
        assertNull(copy.get(key));
        assertEquals("", copy.get("k").detail());
        // Frequency is presence over observed, here 1 / 2.
        assertEquals(0.5, copy.get("k").frequency());
    }
}
