// Stand-in for Minecraft's GuiGraphicsExtractor (the game can't be had here): keeps the text, items,
// fills and sprites drawn, in order, for the caller to read.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    /** One thing drawn: text, item, fill or sprite, where, and what. */
    public record Drawn(String kind, int x, int y, String content) {
    }

    private final int width;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width) {
        this.width = width;
    }

    public int guiWidth() {
        return width;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    public void fill(int x1, int y1, int x2, int y2, int colour) {
        drawn.add(new Drawn("fill", x1, y1, (x2 - x1) + "x" + (y2 - y1) + " #" + Integer.toHexString(colour)));
    }

    /**
     * The font, colour and shadow are ignored and only the string and its position are recorded,
     * where the game draws the text in that colour.
     */
    public void text(Font font, String text, int x, int y, int colour, boolean shadow) {
        drawn.add(new Drawn("text", x, y, text));
    }

    public void text(Font font, Component text, int x, int y, int colour, boolean shadow) {
        text(font, text.getString(), x, y, colour, shadow);
    }

    public void item(ItemStack stack, int x, int y) {
        drawn.add(new Drawn("item", x, y, BuiltInRegistries.ITEM.getKey(stack.getItem()) + (stack.hasFoil() ? " glint" : "")));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int textureWidth, int textureHeight,
                           int u, int v, int x, int y, int width, int height) {
        drawn.add(new Drawn("sprite", x, y, sprite + " " + width + "x" + height));
    }
}
