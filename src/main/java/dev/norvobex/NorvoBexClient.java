/*
 * Wires the mod together when the client starts. It loads the config and saved item data, then
 * builds the importance, reminder, detector, tracker and HUD objects around those shared
 * instances. It also registers Fabric callbacks for block use, screen setup, ticks, HUD drawing,
 * connection changes, tooltips and commands. Each end-of-tick runs a fixed pipeline: open any
 * queued screen, handle keybinds, then, only while in a world and unpaused, advance the tick
 * counter, carry history, reminders and the save timer. The static fields are shared state that
 * the commands read through the accessor methods, so they stay null until onInitializeClient has
 * run.
 */
package dev.norvobex;

import dev.norvobex.compat.Compat;
import dev.norvobex.config.NorvoBexConfig;
import dev.norvobex.config.NorvoBexData;
import dev.norvobex.detect.NorvoBexDetector;
import dev.norvobex.detect.ForgottenReminder;
import dev.norvobex.detect.ReminderManager;
import dev.norvobex.item.CarryHistory;
import dev.norvobex.item.ImportantItems;
import dev.norvobex.item.ItemIdentity;
import dev.norvobex.item.ItemImportance;
import dev.norvobex.mixin.HandledScreenAccessor;
import dev.norvobex.screen.NorvoBexConfigScreen;
import dev.norvobex.tracking.ContainerTracker;
import dev.norvobex.ui.DirectionIndicator;
import dev.norvobex.ui.ReminderHud;

import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.storage.LevelResource;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client entry point. Owns the shared instances and runs the per-tick pipeline that
 * ties config, item identity, learning, detection and the UI together.
 */
public class NorvoBexClient implements ClientModInitializer {
    public static final String MOD_ID = "norvobex";
    public static final Logger LOGGER = LoggerFactory.getLogger("Forgotten Item");

    /** Ticks between periodic saves (~5 minutes). */
    private static final int SAVE_INTERVAL_TICKS = 20 * 60 * 5;

    /**
     * Set once in onInitializeClient; debug() checks it for null because it can be called before
     * initialization.
     */
    private static NorvoBexConfig config;
    private static NorvoBexKeys keys;
    private static ImportantItems importantItems;
    private static CarryHistory carryHistory;
    private static ReminderManager reminders;
    private static ContainerTracker tracker;
    private static ReminderHud hud;
    private static DirectionIndicator indicator;

    /**
     * Counts only ticks spent in a world and unpaused; it drives the periodic save and is handed
     * to the carry history as its clock.
     */
    private static long ticks;
    /**
     * The player object seen on the last gameplay tick; when the client hands out a different
     * LocalPlayer object, carry history is told about the change. onJoin resets it to null so the
     * first tick after joining always counts as a change.
     */
    @Nullable
    private static LocalPlayer lastPlayer;

    /** A screen queued to open on the next client tick. */
    @Nullable
    private static Screen pendingScreen;
    /**
     * Time of the last accepted Ctrl+middle-click toggle, used to ignore repeats that arrive
     * within 150 ms.
     */
    private static long lastMarkToggleMs;

    @Override
    public void onInitializeClient() {
        config = NorvoBexConfig.load();
        importantItems = new ImportantItems();
        carryHistory = new CarryHistory();
        // Saved marks and history are loaded into the fresh objects before ItemImportance and the
        // detector are built on top of them.
        NorvoBexData.load(importantItems, carryHistory);

        // Not kept in a field; the tick lambda below captures it and passes it to
        // carryHistory.tick on every tick.
        ItemImportance importance = new ItemImportance(config, importantItems, carryHistory);
        reminders = new ReminderManager(config);
        NorvoBexDetector detector = new NorvoBexDetector(config, importance, reminders);
        tracker = new ContainerTracker(detector, carryHistory);
        hud = new ReminderHud(config, reminders);
        indicator = new DirectionIndicator(reminders);
        // The HUD becomes the reminder manager's listener; hud.clear() on join and leave resets it
        // alongside the tracker.
        reminders.setListener(hud);

        keys = NorvoBexKeys.register();

        // Remember containers as the player uses them.
        UseBlockCallback.EVENT.register(tracker::onUseBlock);

        // Per-screen hooks: gameplay tracking and middle-click mark toggling.
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            // The tracker sees every screen, but the click hook is added only to container
            // screens, because allowSlotClick casts the screen to the slot accessor.
            tracker.onScreenInit(client, screen);
            if (screen instanceof AbstractContainerScreen<?>) {
                ScreenMouseEvents.allowMouseClick(screen)
                        .register((s, event) -> allowSlotClick(s, event.button()));
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> tick(client, importance));
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(MOD_ID, "reminders"),
                (context, tickCounter) -> {
                    // Both layers draw only while the mod is enabled; the indicator is drawn
                    // first, so the reminder HUD lands on top of it.
                    if (config.enabled) {
                        indicator.render(context, tickCounter);
                        hud.render(context, tickCounter);
                    }
                });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> onJoin(client));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> onLeave());
        // Leaving a server and closing the game both go through onLeave, so data is saved with
        // force in either case.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> onLeave());

        // Marked items get an extra tooltip line.
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            // mayBeMarked is checked first, so an ItemIdentity key is built only for item types
            // that can carry a mark.
            if (!stack.isEmpty()
                    && importantItems.mayBeMarked(stack.getItem())
                    && importantItems.isMarked(ItemIdentity.of(stack).key())) {
                lines.add(Component.translatable("norvobex.tooltip.marked")
                        .withStyle(ChatFormatting.GOLD));
            }
        });

        // Client-side commands.
        ClientCommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess) -> NorvoBexCommands.register(dispatcher));
    }

    private static void tick(Minecraft client, ItemImportance importance) {
        // A screen queued by a command is opened here, outside the command's own execution, and
        // the slot is cleared so it opens once.
        if (pendingScreen != null) {
            Compat.setScreen(client, pendingScreen);
            pendingScreen = null;
        }

        // The config key works even without a world loaded.
        while (keys.openConfig().consumeClick()) {
            Compat.setScreen(client, new NorvoBexConfigScreen(Compat.screen(client)));
        }

        LocalPlayer player = client.player;
        // Everything below needs a player and a level; with no world only the config key above
        // works.
        if (player == null || client.level == null) {
            return;
        }

        while (keys.locate().consumeClick()) {
            ForgottenReminder target = reminders.locate(player);
            Compat.actionBar(player, target == null
                    ? Component.translatable("norvobex.locate.none")
                    : Component.translatable("norvobex.locate.target", target.name(), target.location().label()));
        }
        // Nothing is shown when no reminder was focused and dismissFocused returns null.
        while (keys.dismiss().consumeClick()) {
            ForgottenReminder dismissed = reminders.dismissFocused();
            if (dismissed != null) {
                Compat.actionBar(player, Component.translatable("norvobex.dismissed", dismissed.name()));
            }
        }

        // The remaining logic is gameplay: never advance it behind the pause menu.
        if (client.isPaused()) {
            return;
        }

        // The counter is not advanced while paused, so pausing also holds back the save timer and
        // the tick value passed to carry history.
        ticks++;
        if (player != lastPlayer) {
            lastPlayer = player;
            carryHistory.onPlayerChanged(ticks);
        }

        // Carry history is ticked on every gameplay tick, even when the mod is disabled; the last
        // argument is true only when both enabled and learning are on.
        carryHistory.tick(player, ticks, importance, config.enabled && config.learning);

        if (config.enabled) {
            Screen screen = Compat.screen(client);
            // The flag passed is true when any screen other than chat is open.
            reminders.tick(player, screen != null && !(screen instanceof ChatScreen));
        }

        // At 20 ticks per second, 20 * 60 * 5 = 6000 ticks, so this fires about every five minutes
        // of unpaused play; the save is not forced, so it writes only if something is dirty.
        if (ticks % SAVE_INTERVAL_TICKS == 0) {
            saveData(false);
        }
    }

    /**
     * Middle-click with Ctrl held toggles the mark on the hovered item. Other clicks
     * pass through untouched.
     */
    private static boolean allowSlotClick(Screen screen, int button) {
        // Returning true lets the click reach the screen normally; only Ctrl+middle-click on a
        // filled slot is taken over.
        if (button != GLFW.GLFW_MOUSE_BUTTON_MIDDLE || !Compat.hasControlDown()) {
            return true;
        }
        Slot slot = ((HandledScreenAccessor) screen).norvobex$getFocusedSlot();
        if (slot == null || !slot.hasItem()) {
            return true;
        }
        long now = Util.getMillis();
        // Example: a toggle accepted at 1000 ms makes a second click at 1100 ms do nothing (100 is
        // not over 150), while a click at 1200 ms toggles again.
        if (now - lastMarkToggleMs > 150) {
            lastMarkToggleMs = now;
            boolean marked = importantItems.toggle(slot.getItem());
            Minecraft client = Minecraft.getInstance();
            client.getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, marked ? 1.2F : 0.8F));
            if (client.player != null) {
                Compat.actionBar(client.player, Component.translatable(
                        marked ? "norvobex.marked" : "norvobex.unmarked", slot.getItem().getHoverName()));
            }
            // Forced, so the new mark is written at once instead of waiting for the timer.
            saveData(true);
        }
        // The click is consumed even when debounced, so a Ctrl+middle-click on an item never
        // reaches the slot.
        return false;
    }

    private static void onJoin(Minecraft client) {
        tracker.reset();
        hud.clear();
        lastPlayer = null;
        // The reminder manager receives the key of the world just joined, after tracker and HUD
        // state from the previous world has been cleared.
        reminders.onJoin(worldKey(client));
    }

    private static void onLeave() {
        reminders.onLeave();
        tracker.reset();
        hud.clear();
        saveData(true);
    }

    /** Per-world key: the save directory in singleplayer, the address on servers. */
    private static String worldKey(Minecraft client) {
        if (client.getSingleplayerServer() != null) {
            // normalize drops "." and ".." segments, so getFileName returns the world's folder
            // name, e.g. a world in saves/My World gives "singleplayer/My World".
            Path root = client.getSingleplayerServer().getWorldPath(LevelResource.ROOT)
                    .toAbsolutePath().normalize();
            return "singleplayer/" + root.getFileName();
        }
        ServerData server = client.getCurrentServer();
        // The address is lowercased with Locale.ROOT, so "Mc.Host:25565" and "mc.host:25565" share
        // the key "server/mc.host:25565"; with neither server present the key is "unknown".
        return server != null ? "server/" + server.ip.toLowerCase(Locale.ROOT) : "unknown";
    }

    /** Writes data when forced (exit, mark change) or when something has changed. */
    public static void saveData(boolean force) {
        // The non-short-circuit | calls both consumeDirty methods; with || a dirty importantItems
        // would leave carryHistory's flag uncleared.
        boolean dirty = importantItems.consumeDirty() | carryHistory.consumeDirty();
        if (force || dirty) {
            NorvoBexData.save(importantItems, carryHistory);
        }
    }

    /** Forwards a full inventory sync of a menu to the container tracker. */
    public static void onFullSync(AbstractContainerMenu handler) {
        // The tracker is null until onInitializeClient runs, so syncs that arrive earlier are
        // ignored.
        if (tracker != null) {
            tracker.onFullSync(handler);
        }
    }

    /** Queues a screen to open on the next client tick (used by the commands). */
    public static void openScreenLater(Screen screen) {
        // Only one screen can be queued; a second call before the next tick replaces the first.
        pendingScreen = screen;
    }

    /** Logs a message and echoes it to chat when debug mode is on (see the `debug` command). */
    public static void debug(String message) {
        if (config == null || !config.debug) {
            return;
        }
        // The log copy has each § and the character after it removed, while chat receives the
        // message with its formatting codes intact.
        LOGGER.info("[debug] {}", message.replaceAll("§.", ""));
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            Compat.chat(player, Component.literal("§8[Forgotten Item]§r " + message));
        }
    }

    public static long ticks() {
        return ticks;
    }

    public static NorvoBexConfig config() {
        return config;
    }

    public static NorvoBexKeys keys() {
        return keys;
    }

    public static ImportantItems importantItems() {
        return importantItems;
    }

    public static CarryHistory carryHistory() {
        return carryHistory;
    }

    public static ReminderManager reminders() {
        return reminders;
    }
}
