/*
 * Exercises the reminder manager inside a running game. Reminders are added directly with chosen
 * creation times and counts, the player is moved and ticked, and each test checks the pending and
 * warned states, merging, expiry, locate order, dismissal or per-world storage. Each test gets a
 * fresh game on its own temporary directory and uses the manager the client exposes. Chests are
 * real blocks placed in the level, so checks that look at the world find them.
 */
package dev.norvobex.detect;

import static dev.norvobex.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.norvobex.NorvoBexClient;
import dev.norvobex.detect.ForgottenReminder.State;
import dev.norvobex.tracking.ContainerLocation;
import dev.norvobex.tracking.ContainerLocation.Kind;
import dev.norvobex.tracking.InventorySnapshot;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReminderManagerTest {
    @TempDir
    Path dir;
    private Minecraft game;
    private ReminderManager manager;
    private ContainerLocation chest;

    @BeforeEach
    void startGame() throws Exception {
        game = start(dir);
        manager = NorvoBexClient.reminders();
        chest = chestAt(CHEST);
    }

    private ContainerLocation chestAt(BlockPos pos) {
        game.level.setBlock(pos, Blocks.CHEST.defaultBlockState());
        // An overworld chest location at pos, with the last field left null.
        return new ContainerLocation(Kind.CHEST, "minecraft:overworld", pos, null);
    }

    private ForgottenReminder add(String item, ContainerLocation where, long createdMs, int count) {
        var reminder = new ForgottenReminder("minecraft:" + item, "minecraft:" + item, Items.titleCase(item), "", false,
                false, 50, where, createdMs, count);
        manager.add(reminder);
        return reminder;
    }

    /** Stands {@code distance} blocks south of the chest's centre. */
    private void walk(double distance) {
        // The chest's centre is at z 0.5, so the distance is measured straight south along z.
        game.player.setPos(2.5, 64.5, 0.5 + distance);
    }

    @Test
    void depositsMergePerContainerAndReconcilingFollowsTheContents() {
        var first = add("diamond_pickaxe", chest, 1, 1);
        // The same item in the same chest merges into the first reminder (1 + 2 = 3), while the
        // chest at 9, 64, 0 keeps its own reminder.
        add("diamond_pickaxe", chest, 2, 2);
        var elsewhere = add("diamond_pickaxe", chestAt(new BlockPos(9, 64, 0)), 3, 1);
        assertEquals(List.of(first, elsewhere), manager.all());
        assertEquals(3, first.count());

        // Reconciling sets the count to what the chest now holds, 2; an empty chest removes the
        // reminder.
        manager.reconcileContainer(chest, InventorySnapshot.of(List.of(new ItemStack(Items.DIAMOND_PICKAXE, 2))));
        assertEquals(2, first.count());
        manager.reconcileContainer(chest, InventorySnapshot.of(List.of()));
        assertEquals(List.of(elsewhere), manager.all());
    }

    @Test
    void aReminderWarnsOnlyAfterItsDelayAndAtTheWarningDistance() {
        var reminder = add("elytra", chest, 1, 1);
        // At 39 blocks nothing warns, even after 110 ticks; one block further warns within 10
        // ticks.
        walk(39);
        tick(game, 110);
        assertEquals(State.PENDING, reminder.state());
        walk(40);
        tick(game, 10);
        assertEquals(State.WARNED, reminder.state());

        var late = add("totem_of_undying", chest, 2, 1);
        // Added later, this reminder is still pending 90 ticks on and warned by 110, so its delay
        // counts from its own addition.
        tick(game, 90);
        assertEquals(State.PENDING, late.state());
        tick(game, 20);
        assertEquals(State.WARNED, late.state());
    }

    @Test
    void leavingTheDimensionWarnsButAnEnderChestTravelsAlong() {
        var inChest = add("elytra", chest, 1, 1);
        var inEnder = add("totem_of_undying", new ContainerLocation(Kind.ENDER_CHEST, "minecraft:overworld", new BlockPos(2, 70, 0), null), 2, 1);
        tick(game, 110);
        // Moving to the Nether warns for the chest but not for the ender chest reminder.
        game.changeDimension(Level.NETHER);
        tick(game, 10);

        assertEquals(State.WARNED, inChest.state());
        assertEquals(State.PENDING, inEnder.state());
        assertTrue(hudText(game).contains("Chest • in the Overworl"), hudText(game).toString());
    }

    @Test
    void aReminderResolvesWhenItsContainerIsGoneFromALoadedChunk() {
        add("elytra", chest, 1, 1);
        // While the chunk is unloaded the reminder stays; once the chest is replaced with air, it
        // resolves.
        game.level.getChunkSource().unload(0, 0);
        tick(game, 10);
        assertEquals(1, manager.all().size());
        game.level.setBlock(CHEST, Blocks.AIR.defaultBlockState());
        tick(game, 10);
        assertTrue(manager.all().isEmpty());
    }

    @Test
    void aDeathDisarmsPendingRemindersUntilThePlayerComesBackNear() {
        var reminder = add("elytra", chest, 1, 1);
        tick(game, 110);
        // Dying after the delay disarms the reminder, so 60 blocks away it stays pending.
        game.player.setHealth(0);
        game.tick();
        game.player.setHealth(20);
        walk(60);
        tick(game, 20);
        assertEquals(State.PENDING, reminder.state());

        // Coming back within 20 blocks re-arms it, and the next walk out to 60 warns.
        walk(20);
        tick(game, 10);
        walk(60);
        tick(game, 10);
        assertEquals(State.WARNED, reminder.state());
    }

    @Test
    void aRepeatWithinTenMinutesStaysQuiet() {
        add("elytra", chest, 1, 1);
        walk(60);
        tick(game, 110);
        assertEquals(2, game.getSoundManager().played().size());

        // A second reminder for the same item and chest, added soon after a warning, is dropped
        // without a new sound.
        add("elytra", chest, 2, 1);
        tick(game, 110);
        assertTrue(manager.all().isEmpty());
        assertEquals(2, game.getSoundManager().played().size());
    }

    @Test
    void warnedAndPendingRemindersExpire() {
        add("elytra", chest, 1, 1);
        walk(60);
        tick(game, 110);
        // A warned reminder is gone 6020 ticks later.
        tick(game, 6020);
        assertTrue(manager.all().isEmpty());

        walk(10);
        add("elytra", chest, 2, 1);
        // A pending reminder 10 blocks away outlasts 35990 ticks but not 36010.
        tick(game, 35990);
        assertEquals(1, manager.all().size());
        tick(game, 20);
        assertTrue(manager.all().isEmpty());
    }

    @Test
    void locateGoesWarnedFirstThenNewestAndCycles() {
        var old = add("elytra", chest, 1000, 1);
        var newest = add("totem_of_undying", chestAt(new BlockPos(5, 64, 0)), 3000, 1);
        var warned = add("trident", chestAt(new BlockPos(8, 64, 0)), 2000, 1);
        // Sets the state directly instead of walking away.
        warned.state = State.WARNED;

        // Locate goes to the warned reminder first, then by newest creation time (3000 before
        // 1000), and then wraps around. In another dimension it returns null.
        assertSame(warned, manager.locate(game.player));
        assertSame(newest, manager.locate(game.player));
        assertSame(old, manager.locate(game.player));
        assertSame(warned, manager.locate(game.player));
        game.changeDimension(Level.NETHER);
        assertNull(manager.locate(game.player));
    }

    @Test
    void dismissTakesTheFocusElseTheMostRecentlyWarned() {
        var earlier = add("elytra", chest, 1, 1);
        var later = add("totem_of_undying", chestAt(new BlockPos(5, 64, 0)), 2, 1);
        earlier.state = later.state = State.WARNED;
        earlier.warnedTicks = 50;
        later.warnedTicks = 10;

        // With no focus, dismiss picks the reminder whose warnedTicks is 10 before the one with
        // 50.
        assertSame(later, manager.dismissFocused());
        manager.add(later);
        // After later is re-added, two locates leave the focus on earlier, and dismiss takes the
        // focused one ahead of the warnedTicks order.
        manager.locate(game.player);
        assertSame(earlier, manager.locate(game.player));
        assertSame(earlier, manager.dismissFocused());
        assertSame(later, manager.dismissFocused());
        assertNull(manager.dismissFocused());
    }

    @Test
    void remindersAreKeptPerWorld() throws Exception {
        add("elytra", chest, 1, 1);
        game.disconnect();
        game.joinServer("Example.ORG");
        assertTrue(manager.all().isEmpty());
        add("totem_of_undying", chest, 2, 1);
        game.disconnect();

        String saved = Files.readString(dir.resolve("norvobex/reminders.json"));
        // World keys are singleplayer/ plus the world name, and server/ plus the host in lower
        // case, so Example.ORG becomes example.org.
        assertTrue(saved.contains("\"singleplayer/World\"") && saved.contains("\"server/example.org\""), saved);
        game.joinSingleplayer("World");
        // Rejoining the singleplayer world brings back only that world's reminder.
        assertEquals("Elytra", manager.all().getFirst().name());
        assertEquals(1, manager.all().size());
    }
}
