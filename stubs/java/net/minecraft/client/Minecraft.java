// Stand-in for Minecraft's client (the game can't be had here). It starts the game through the
// stand-in Fabric Loader and does the game's part where the game would: ticks, screens, clicks, key
// presses, joining and leaving a world or server, using a block (the stand-in server opens the
// container and sends its full sync), client commands, tooltips and drawing the HUD.
package net.minecraft.client;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.EnderChestBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    /**
     * The GUI size is fixed here at 480 by 270 for every screen, while the game takes its scaled
     * size from the window and the GUI scale setting.
     */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;

    private static Minecraft instance;

    public @Nullable LocalPlayer player;
    public @Nullable Level level;
    public @Nullable Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    public final Gui gui = new Gui();
    private final SoundManager soundManager = new SoundManager();
    private final Map<ResourceKey<Level>, Level> levels = new HashMap<>();
    private @Nullable IntegratedServer singleplayerServer;
    private @Nullable ServerData currentServer;
    private CommandDispatcher<FabricClientCommandSource> commands;
    private boolean controlDown;

    public static Minecraft getInstance() {
        return instance;
    }

    /** Starts a fresh game: its bootstrap, then Fabric Loader runs each mod's client entrypoint. */
    public static Minecraft start() throws Exception {
        Event.clearAll();
        KeyMapping.ALL.clear();
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(Enchantments.SILK_TOUCH);
        instance = new Minecraft();
        FabricLoader loader = FabricLoader.getInstance();
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        namespaces.addAll(loader.load());
        Language.load(namespaces);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return instance;
    }

    public void tick() {
        if (screen != null) screen.tick();
        // Only END_CLIENT_TICK is fired here, whereas the game also fires START_CLIENT_TICK at the
        // start of each client tick.
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }

    public void setScreen(@Nullable Screen next) {
        Screen old = screen;
        if (old != null) {
            ScreenEvents.remove(old).listeners().forEach(listener -> listener.onRemove(old));
        }
        screen = next;
        if (next != null) {
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
            ScreenEvents.AFTER_INIT.listeners().forEach(listener -> listener.afterInit(this, next, GUI_WIDTH, GUI_HEIGHT));
        }
    }

    /** Singleplayer stops behind a screen that pauses. */
    public boolean isPaused() {
        // Unlike the game, this does not check whether the world is open to LAN, in which case a
        // pause screen does not pause it.
        return singleplayerServer != null && screen != null && screen.isPauseScreen();
    }

    public boolean hasControlDown() {
        return controlDown;
    }

    public void setControlDown(boolean down) {
        controlDown = down;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public @Nullable IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public @Nullable ServerData getCurrentServer() {
        return currentServer;
    }

    /** A click on the open screen; the screen's click listeners may stop it before it lands. */
    public void click(double x, double y, int button) {
        Screen target = screen;
        if (target == null) return;
        target.mouseMoved(x, y);
        MouseButtonEvent event = new MouseButtonEvent(x, y, button);
        for (var listener : ScreenMouseEvents.allowMouseClick(target).listeners()) {
            if (!listener.allowMouseClick(target, event)) return;
        }
        target.mouseClicked(event, false);
    }

    /** A click on the middle of a slot of the open container screen. */
    public void clickSlot(int index, int button) {
        var container = (AbstractContainerScreen<?>) screen;
        Slot slot = container.getMenu().slots.get(index);
        click(container.leftPos + slot.x + 8, container.topPos + slot.y + 8, button);
    }

    /** With a screen open, Escape closes it and other keys stay with it; else the key's mappings get a click. */
    public void pressKey(int key) {
        if (screen == null) KeyMapping.click(key);
        else if (key == GLFW.GLFW_KEY_ESCAPE) screen.onClose();
    }

    public void joinSingleplayer(String saveFolder) {
        singleplayerServer = new IntegratedServer(Path.of("saves", saveFolder));
        join();
    }

    public void joinServer(String address) {
        currentServer = new ServerData("Minecraft Server", address);
        join();
    }

    private void join() {
        levels.clear();
        level = levels.computeIfAbsent(Level.OVERWORLD, Level::new);
        player = new LocalPlayer(level);
        commands = new CommandDispatcher<>();
        // The registry access given to command registration is null here, where Fabric passes the
        // game's command build context.
        ClientCommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(commands, null));
        // The packet listener and packet sender are null here, whereas in Fabric they are the
        // connection's handler and a sender for that connection.
        ClientPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(null, null, this));
    }

    public void changeDimension(ResourceKey<Level> dimension) {
        level = levels.computeIfAbsent(dimension, Level::new);
        player.setLevel(level);
    }

    public void disconnect() {
        // The packet listener is null here too, unlike Fabric, which passes the handler of the
        // connection that is closing.
        ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(null, this));
        setScreen(null);
        player = null;
        level = null;
        singleplayerServer = null;
        currentServer = null;
    }

    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.listeners().forEach(listener -> listener.onClientStopping(this));
        if (level != null) disconnect();
    }

    /** A right-click on a block; a container opens its menu, and the server then sends its contents. */
    public void useBlock(BlockPos pos) {
        for (UseBlockCallback callback : UseBlockCallback.EVENT.listeners()) {
            if (callback.interact(player, level, InteractionHand.MAIN_HAND, new BlockHitResult(pos)) != InteractionResult.PASS) {
                return;
            }
        }
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        Container server;
        if (block instanceof EnderChestBlock) {
            server = player.getEnderChestInventory();
        } else if (block instanceof ChestBlock && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
            BlockPos other = pos.relative(ChestBlock.getConnectedDirection(state));
            boolean left = state.getValue(ChestBlock.TYPE) == ChestType.LEFT;
            server = new CompoundContainer(level.containerAt(left ? pos : other), level.containerAt(left ? other : pos));
        } else if (block instanceof ChestBlock || block instanceof BarrelBlock || block instanceof ShulkerBoxBlock) {
            server = level.containerAt(pos);
        } else {
            return;
        }
        SimpleContainer client = new SimpleContainer(server.getContainerSize());
        AbstractContainerMenu menu = block instanceof ShulkerBoxBlock
                ? new ShulkerBoxMenu(1, player.getInventory(), client)
                : new ChestMenu(1, player.getInventory(), client, server.getContainerSize() / 9);
        menu.serverContainer = server;
        player.containerMenu = menu;
        setScreen(new ContainerScreen(menu, player.getInventory(), Component.empty()));
        List<ItemStack> stacks = new ArrayList<>();
        for (Slot slot : menu.slots) {
            stacks.add(slot.container == client ? server.getItem(stacks.size()).copy() : slot.getItem());
        }
        menu.initializeContents(1, stacks, ItemStack.EMPTY);
    }

    /** A typed client command, without its slash; feedback goes to the player's chat. */
    public int runCommand(String command) {
        return commands.execute(command, message -> player.displayClientMessage(message, false));
    }

    public GuiGraphicsExtractor renderHud() {
        GuiGraphicsExtractor context = new GuiGraphicsExtractor(GUI_WIDTH);
        // Each HUD element gets DeltaTracker.ZERO here rather than the frame's own timing.
        HudElementRegistry.elements().forEach(element -> element.extractRenderState(context, DeltaTracker.ZERO));
        return context;
    }

    public GuiGraphicsExtractor renderScreen(int mouseX, int mouseY) {
        GuiGraphicsExtractor context = new GuiGraphicsExtractor(GUI_WIDTH);
        // The partial tick is always 0 here, where the game passes the frame's partial tick.
        if (screen != null) screen.extractRenderState(context, mouseX, mouseY, 0);
        return context;
    }
}
