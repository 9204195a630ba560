/*
 * Runs one scripted visit to a chest with the mod loaded and prints what a player would see. It
 * points the mod's config folder at a fresh temporary directory and starts the game. It then holds
 * an Efficiency V diamond pickaxe, puts it into a chest and walks 60 blocks away. Finally it
 * prints the HUD text and sounds after walking away, the action bar after the locate key, the chat
 * after the list command, and the files present after leaving the world.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

import org.lwjgl.glfw.GLFW;

/**
 * Plays the game's part for one visit to a chest, through the stand-in game in stubs/: the mod is
 * loaded from fabric.mod.json, a player leaves an enchanted pickaxe in a chest and walks away.
 */
public final class NorvoBexExample {
    /** The locate key's default code (see NorvoBexKeys). */
    private static final int LOCATE_KEY = GLFW.GLFW_KEY_EQUAL;

    public static void main(String[] args) throws Exception {
        Path configDir = Files.createTempDirectory("norvobex-example");
        // Set before the game starts so the mod reads and writes its files under the temporary
        // directory.
        System.setProperty("fabric.configDir", configDir.toString());
        Minecraft game = Minecraft.start();

        game.joinSingleplayer("Example World");
        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        pickaxe.enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow(Enchantments.EFFICIENCY), 5);
        game.player.getInventory().setItem(0, pickaxe);
        tick(game, 60);

        BlockPos chest = new BlockPos(2, 64, 0);
        game.level.setBlock(chest, Blocks.CHEST.defaultBlockState());
        game.useBlock(chest);
        // A single chest menu lists 27 chest slots and then 27 main-inventory slots, so the first
        // hotbar slot is index 54.
        int hotbarSlot = 27 + 27;
        game.clickSlot(hotbarSlot, 0);
        game.clickSlot(0, 0);
        game.pressKey(GLFW.GLFW_KEY_ESCAPE);

        game.player.setPos(2.5, 64, 60.5);
        // Stops once any sound has played, or after 400 ticks if none does.
        for (int i = 0; i < 400 && game.getSoundManager().played().isEmpty(); i++) {
            game.tick();
        }
        System.out.println("HUD:");
        game.renderHud().drawn().stream().filter(drawn -> drawn.kind().equals("text"))
                .forEach(drawn -> System.out.println("  " + drawn.content()));
        System.out.println("Sounds:");
        game.getSoundManager().played().forEach(sound -> System.out.println("  " + sound.sound().location()));

        game.pressKey(LOCATE_KEY);
        game.tick();
        System.out.println("Action bar: " + game.player.actionBar.getString());
        game.runCommand("norvobex list");
        System.out.println("Chat:");
        game.player.chat.forEach(line -> System.out.println("  " + line.getString()));

        // Leaves the world before listing, so files saved on leaving are included.
        game.disconnect();
        System.out.println("Written:");
        try (Stream<Path> files = Files.walk(configDir)) {
            files.filter(Files::isRegularFile).forEach(file -> System.out.println("  " + file));
        }
    }

    private static void tick(Minecraft game, int ticks) {
        for (int i = 0; i < ticks; i++) {
            game.tick();
        }
    }
}
