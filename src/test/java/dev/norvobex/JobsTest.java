/*
 * Drives the mod end to end through the game. Each test starts a fresh game whose config folder is
 * the per-test temporary directory, plays a scene with the helpers from Play, and checks what a
 * player would observe: chat, action bar, HUD and screen text, and sounds. It also checks the
 * mod's state read through NorvoBexClient and the JSON files written under norvobex/.
 */
package dev.norvobex;

import static dev.norvobex.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.norvobex.screen.ImportantItemsScreen;
import dev.norvobex.screen.NorvoBexConfigScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** One test for each job in JOBS.md, with the mod started and driven through the stand-in game. */
class JobsTest {
    /**
     * JUnit gives each test a new empty directory, so no file or saved reminder carries over
     * between tests.
     */
    @TempDir
    Path dir;

    private Path file(String name) {
        return dir.resolve("norvobex").resolve(name);
    }

    @Test
    void startLoadsClampedConfigAndDataAndRegistersEverything() throws Exception {
        Files.createDirectories(dir.resolve("norvobex"));
        // 500 is above the allowed range, so starting clamps it to 200 and writes the clamped
        // value back to the file.
        Files.writeString(file("config.json"), "{\"warningDistance\": 500}");
        Files.writeString(file("data.json"), "{\"important\": [{\"key\": \"minecraft:diamond\", \"item\": \"minecraft:diamond\","
                + " \"name\": \"Diamond\"}]}");
        Minecraft game = start(dir);

        assertEquals(200, NorvoBexClient.config().warningDistance);
        assertTrue(Files.readString(file("config.json")).contains("\"warningDistance\": 200"));
        assertTrue(NorvoBexClient.importantItems().isMarked("minecraft:diamond"));
        // Exactly one HUD element is registered.
        assertEquals(1, HudElementRegistry.elements().size());
        // The list command returns 0 here with nothing tracked;
        // listSaysEachReminderOrThatThereAreNone sees 1 with one reminder.
        assertEquals(0, game.runCommand("norvobex list"));
        game.pressKey(LOCATE_KEY);
        game.tick();
        assertEquals("No forgotten items in this dimension", actionBar(game));
    }

    @Test
    void anImportantItemLeftInAChestMakesAReminderAndOthersAreSkippedWithTheirReason() throws Exception {
        Minecraft game = start(dir);
        // Turns debug output on so the skipped wooden pickaxe's reason reaches chat.
        game.runCommand("norvobex debug");
        game.player.getInventory().setItem(1, new ItemStack(Items.WOODEN_PICKAXE));
        carryPickaxe(game);
        // Moves hotbar slots 0 and 1 into chest slots 0 and 1. Only the diamond pickaxe becomes a
        // reminder; the wooden one is skipped at importance 5.
        deposit(game, 0, 1);

        var reminder = NorvoBexClient.reminders().all().getFirst();
        assertEquals(1, NorvoBexClient.reminders().all().size());
        assertEquals("Diamond Pickaxe", reminder.name());
        assertEquals(1, reminder.count());
        assertEquals(CHEST, reminder.location().pos());
        assertTrue(chat(game).contains("Not tracking Wooden Pickaxe: importance 5"), chat(game));
    }

    @Test
    void walkingAwayWarnsWithAToastAndASound() throws Exception {
        Minecraft game = start(dir);
        leavePickaxe(game);

        var text = hudText(game);
        assertTrue(text.contains("⚠ Forgotten Item"), text.toString());
        assertTrue(text.contains("Diamond Pickaxe"));
        // leavePickaxe stands the player 60 blocks south of the chest, so the toast reads 60m
        // behind.
        assertTrue(text.contains("Chest • 60m behind you"), text.toString());
        // The warning is expected to play two sounds.
        assertEquals(2, game.getSoundManager().played().size());
        // With an active status effect, the toast heading is expected to be drawn at y 59.
        game.player.addEffect(new MobEffectInstance(Holder.direct(new MobEffect(false)), true));
        assertTrue(game.renderHud().drawn().stream().anyMatch(d -> d.content().equals("⚠ Forgotten Item") && d.y() == 52 + 7));
    }

    @Test
    void theDirectionLineSitsBelowBossBarsAndHidesOnArrival() throws Exception {
        Minecraft game = start(dir);
        leavePickaxe(game);
        // Adds one boss bar before rendering; the direction line is then expected at y 23.
        game.gui.getBossOverlay().add(new LerpingBossEvent(UUID.randomUUID(), Component.literal("Wither")));

        var line = game.renderHud().drawn().stream().filter(d -> d.content().startsWith("↓")).findFirst().orElseThrow();
        assertEquals("↓ Diamond Pickaxe • 60m", line.content());
        assertEquals(4 + 19, line.y());
        // With hideGui set, no HUD text is drawn at all.
        game.options.hideGui = true;
        assertTrue(hudText(game).isEmpty());
        game.options.hideGui = false;
        // Standing about 2.5 blocks from the chest's centre counts as arriving, and within ten
        // ticks the direction line is gone.
        game.player.setPos(2.5, 64, 3);
        tick(game, 10);
        assertTrue(hudText(game).stream().noneMatch(t -> t.startsWith("↓")));
    }

    @Test
    void theLocateKeyPointsAtTheReminderAndSaysWhich() throws Exception {
        Minecraft game = start(dir);
        leavePickaxe(game);
        // The locate key still works after arriving near the chest, and it turns the indicator on.
        game.player.setPos(2.5, 64, 3);
        tick(game, 10);

        game.pressKey(LOCATE_KEY);
        game.tick();
        assertEquals("Pointing to Diamond Pickaxe in the Chest", actionBar(game));
        assertTrue(NorvoBexClient.reminders().all().getFirst().indicatorVisible());
    }

    @Test
    void theDismissKeyRemovesTheWarnedReminder() throws Exception {
        Minecraft game = start(dir);
        leavePickaxe(game);

        // With no reminder focused, dismiss removes the one that was just warned.
        game.pressKey(DISMISS_KEY);
        game.tick();
        assertEquals("Dismissed the reminder for Diamond Pickaxe", actionBar(game));
        assertTrue(NorvoBexClient.reminders().all().isEmpty());
    }

    @Test
    void ctrlMiddleClickTogglesTheMarkOnceAndNeverReachesTheSlot() throws Exception {
        Minecraft game = start(dir);
        ItemStack pickaxe = carryPickaxe(game);
        deposit(game);
        game.useBlock(CHEST);
        int hotbar = 27 + 27;
        // Holding control makes the middle click act as a mark toggle.
        game.setControlDown(true);

        // Two middle-clicks end with the item marked and only one sound, so the pair counts as a
        // single toggle.
        game.clickSlot(hotbar, GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
        game.clickSlot(hotbar, GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
        assertEquals("Marked Diamond Pickaxe as important", actionBar(game));
        assertEquals(1, game.getSoundManager().played().size());
        assertTrue(Files.readString(file("data.json")).contains("Diamond Pickaxe"));
        // A later left click picks up the very same stack instance, which shows the middle clicks
        // never acted on the slot.
        game.clickSlot(hotbar, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        assertSame(pickaxe, game.player.containerMenu.getCarried());
    }

    @Test
    void aMarkedItemsTooltipSaysSo() throws Exception {
        Minecraft game = start(dir);
        ItemStack pickaxe = carryPickaxe(game);
        // Marking directly, without any screen, is enough for the tooltip to change.
        NorvoBexClient.importantItems().toggle(pickaxe);

        var lines = pickaxe.getTooltipLines(Item.TooltipContext.EMPTY, game.player, TooltipFlag.NORMAL);
        assertEquals("Marked as important", lines.getLast().getString());
        // An unmarked pickaxe shows a single tooltip line, so the mark line appears only on marked
        // stacks.
        assertEquals(1, new ItemStack(Items.DIAMOND_PICKAXE).getTooltipLines(Item.TooltipContext.EMPTY,
                game.player, TooltipFlag.NORMAL).size());
    }

    @Test
    void theConfigScreenChangesTheLiveConfigAndDoneSavesAndReturns() throws Exception {
        Minecraft game = start(dir);
        game.runCommand("norvobex");
        game.tick();
        assertInstanceOf(NorvoBexConfigScreen.class, game.screen);

        // Turns sound off.
        click(game, "Sound: ON");
        var slider = widget(game, "Warning distance");
        // Clicks one pixel inside the slider's right end, which sets the top of its range, 200.
        game.click(slider.getX() + slider.getWidth() - 1, slider.getY() + 5, 0);
        assertFalse(NorvoBexClient.config().sound);
        assertEquals(200, NorvoBexClient.config().warningDistance);
        // Done saves config.json and leaves no screen open.
        click(game, "Done");
        assertNull(game.screen);
        assertTrue(Files.readString(file("config.json")).contains("\"sound\": false"));

        // Rebinds the open-config key to O, and pressing O then opens the screen.
        NorvoBexClient.keys().openConfig().setKey(new InputConstants.Key(GLFW.GLFW_KEY_O));
        game.pressKey(GLFW.GLFW_KEY_O);
        game.tick();
        click(game, "Important items");
        assertInstanceOf(ImportantItemsScreen.class, game.screen);
        game.setScreen(new ChatScreen(""));
        // The Mod Menu entrypoint's screen gets the chat screen as its parent, and Done returns to
        // it.
        var modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst();
        game.setScreen(modMenu.getModConfigScreenFactory().create(game.screen));
        click(game, "Done");
        assertInstanceOf(ChatScreen.class, game.screen);
    }

    @Test
    void theImportantItemsScreenListsMarksWithRemoveThenTheMostCarried() throws Exception {
        Minecraft game = start(dir);
        game.runCommand("norvobex items");
        game.tick();
        // The exact text order of an empty items screen: the title, the marked section with its
        // hint, the most-carried section and Done.
        assertEquals(List.of("Important Items", "Marked items",
                "No items are marked. Ctrl + middle-click an item in a container to mark it.", "Most carried items",
                "Nothing learned yet", "Done"), screenText(game));

        NorvoBexClient.importantItems().toggle(new ItemStack(Items.ELYTRA));
        game.runCommand("norvobex items");
        game.tick();
        assertTrue(screenText(game).contains("Elytra"));
        // The elytra is the only mark, so the first Remove button is its own.
        click(game, "Remove");
        game.tick();
        assertFalse(screenText(game).contains("Elytra"));
        assertFalse(NorvoBexClient.importantItems().isMarked("minecraft:elytra"));
    }

    @Test
    void listSaysEachReminderOrThatThereAreNone() throws Exception {
        Minecraft game = start(dir);
        game.runCommand("norvobex list");
        carryPickaxe(game);
        deposit(game, 0);

        assertEquals(1, game.runCommand("norvobex list"));
        // Chat holds the reply to the first list, sent before the deposit, followed by the second
        // list's single line; a fresh reminder shows as pending.
        assertEquals("No forgotten items are being tracked\n • Diamond Pickaxe — Chest at 2, 64, 0 (pending)", chat(game));
    }

    @Test
    void clearRemovesEveryReminder() throws Exception {
        Minecraft game = start(dir);
        leavePickaxe(game);

        game.runCommand("norvobex clear");
        assertTrue(NorvoBexClient.reminders().all().isEmpty());
        assertEquals("Cleared all forgotten item reminders", chat(game));
    }

    @Test
    void debugTogglesSavesAndSendsTheModsDebugLinesToChat() throws Exception {
        Minecraft game = start(dir);
        game.runCommand("norvobex debug");
        // The toggle is saved to the file at once.
        assertTrue(Files.readString(file("config.json")).contains("\"debug\": true"));
        game.level.setBlock(CHEST, Blocks.CHEST.defaultBlockState());
        game.useBlock(CHEST);
        game.runCommand("norvobex debug");

        // Opening a chest while debug is on logs one prefixed line between the on and off
        // messages.
        assertEquals("NorvoBex debug output is on\n§8[Forgotten Item]§r Opened Chest at 2, 64, 0\n"
                + "NorvoBex debug output is off", chat(game));
    }

    @Test
    void remindersAreKeptPerWorldAndDataIsSavedEveryFiveMinutesAndOnLeaving() throws Exception {
        Minecraft game = start(dir);
        carryPickaxe(game);
        tick(game, 200);
        // Deleting data.json lets the test see exactly when the periodic save writes it again.
        Files.deleteIfExists(file("data.json"));
        // Ticks until NorvoBexClient.ticks() sits one short of a multiple of 6000, which is five
        // minutes at 20 ticks per second. For example, if ticks() % 6000 were 260, this runs 5739
        // ticks. The next tick must then save.
        tick(game, (int) (5999 - NorvoBexClient.ticks() % 6000));
        assertFalse(Files.exists(file("data.json")));
        game.tick();
        assertTrue(Files.readString(file("data.json")).contains("Diamond Pickaxe"));
        deposit(game, 0);
        // Leaving writes reminders.json, keyed by world as singleplayer/World.
        game.disconnect();
        assertTrue(Files.readString(file("reminders.json")).contains("singleplayer/World"));

        // A server is a different world, so its list starts empty.
        game.joinServer("Play.Example.org");
        assertTrue(NorvoBexClient.reminders().all().isEmpty());
        // A new game that joins the same singleplayer world reloads the saved reminder.
        game.stop();
        Minecraft.start().joinSingleplayer("World");
        assertEquals("Diamond Pickaxe", NorvoBexClient.reminders().all().getFirst().name());
    }

    @Test
    void learningSamplesWhatIsCarriedAndTheItemsScreenShowsIt() throws Exception {
        Minecraft game = start(dir);
        carryPickaxe(game);
        // After 3100 ticks of holding the pickaxe, the items screen lists it with its enchantment
        // and as carried 100% of the time.
        tick(game, 3100);

        game.runCommand("norvobex items");
        game.tick();
        var text = screenText(game);
        assertTrue(text.contains("Diamond Pickaxe"), text.toString());
        assertTrue(text.contains("Efficiency V · carried 100% of observed time"), text.toString());
    }
}
