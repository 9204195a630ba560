package dev.norvobex;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

import org.lwjgl.glfw.GLFW;

/** Drives the stand-in game as a player would, with the mod loaded as the game loads it. */
public final class Play {
    public static final BlockPos CHEST = new BlockPos(2, 64, 0);
    public static final int LOCATE_KEY = GLFW.GLFW_KEY_EQUAL;
    public static final int DISMISS_KEY = GLFW.GLFW_KEY_BACKSPACE;

    private Play() {
    }

    /** A started game in a singleplayer world, with the mod's files in {@code configDir}. */
    public static Minecraft start(Path configDir) throws Exception {
        System.setProperty("fabric.configDir", configDir.toString());
        Minecraft game = Minecraft.start();
        game.joinSingleplayer("World");
        return game;
    }

    public static void tick(Minecraft game, int ticks) {
        for (int i = 0; i < ticks; i++) game.tick();
    }

    public static ItemStack enchanted(Item item, ResourceKey<Enchantment> enchantment, int level) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow(enchantment), level);
        return stack;
    }

    /** An Efficiency V diamond pickaxe in the first hotbar slot, carried past the wait after joining. */
    public static ItemStack carryPickaxe(Minecraft game) {
        ItemStack pickaxe = enchanted(Items.DIAMOND_PICKAXE, Enchantments.EFFICIENCY, 5);
        game.player.getInventory().setItem(0, pickaxe);
        tick(game, 60);
        return pickaxe;
    }

    /** Opens a chest at {@link #CHEST}, moves the given hotbar slots' items into it and closes it. */
    public static void deposit(Minecraft game, int... hotbarSlots) {
        game.level.setBlock(CHEST, Blocks.CHEST.defaultBlockState());
        game.useBlock(CHEST);
        int hotbar = ((AbstractContainerScreen<?>) game.screen).getMenu().slots.size() - 9;
        for (int i = 0; i < hotbarSlots.length; i++) {
            game.clickSlot(hotbar + hotbarSlots[i], 0);
            game.clickSlot(i, 0);
        }
        game.pressKey(GLFW.GLFW_KEY_ESCAPE);
    }

    /** Leaves the pickaxe in the chest and walks 60 blocks south until the warning. */
    public static void leavePickaxe(Minecraft game) {
        carryPickaxe(game);
        deposit(game, 0);
        game.player.setPos(2.5, 64, 60.5);
        tick(game, 120);
    }

    public static List<String> hudText(Minecraft game) {
        return game.renderHud().drawn().stream().filter(d -> d.kind().equals("text")).map(d -> d.content()).toList();
    }

    public static List<String> screenText(Minecraft game) {
        return game.renderScreen(0, 0).drawn().stream().filter(d -> d.kind().equals("text")).map(d -> d.content()).toList();
    }

    /** Clicks where the open screen drew the text that starts with {@code message}. */
    public static void click(Minecraft game, String message) {
        var drawn = game.renderScreen(0, 0).drawn().stream()
                .filter(d -> d.kind().equals("text") && d.content().startsWith(message)).findFirst().orElseThrow();
        game.click(drawn.x() + 1, drawn.y() + 1, 0);
    }

    public static AbstractWidget widget(Minecraft game, String message) {
        return game.screen.children().stream()
                .filter(w -> w.getMessage().getString().startsWith(message)).findFirst().orElseThrow();
    }

    public static String chat(Minecraft game) {
        return String.join("\n", game.player.chat.stream().map(c -> c.getString()).toList());
    }

    public static String actionBar(Minecraft game) {
        return game.player.actionBar == null ? "" : game.player.actionBar.getString();
    }
}
