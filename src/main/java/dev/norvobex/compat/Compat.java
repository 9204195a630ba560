/*
 * Gathers calls into the game's API behind static one-line methods: switching screens, sending
 * action-bar or chat messages, reading the control key, registry lookups, container contents, HUD
 * state and GUI drawing. Each method forwards to the game object it is given, or to the client
 * singleton when it takes none, and the class keeps no state of its own. The one ordering rule is
 * that pushLayer must come before popLayer.
 */
package dev.norvobex.compat;

import dev.norvobex.mixin.BossBarHudAccessor;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The one place that calls the game's API for the rest of the mod, so a change between game
 * versions is mended here alone.
 */
public final class Compat {
    private Compat() {
    }

    public static void setScreen(Minecraft client, @Nullable Screen screen) {
        client.setScreen(screen);
    }

    public static @Nullable Screen screen(Minecraft client) {
        return client.screen;
    }

    /** Shown above the hotbar rather than in chat. */
    public static void actionBar(Player player, Component message) {
        player.displayClientMessage(message, true);
    }

    public static void chat(Player player, Component message) {
        // The false flag is what separates this from actionBar, which passes true.
        player.displayClientMessage(message, false);
    }

    public static boolean hasControlDown() {
        // Reads the client singleton, so it works only once a client exists.
        return Minecraft.getInstance().hasControlDown();
    }

    /** "namespace:path" of a registry key. */
    public static String id(ResourceKey<?> key) {
        return key.identifier().toString();
    }

    public static Item item(Identifier id) {
        return BuiltInRegistries.ITEM.getValue(id);
    }

    /** The stacks inside a shulker box or bundle; none for any other item. */
    public static Iterable<ItemStack> contents(ItemStack stack) {
        // The container component is checked first. A stack carrying both components yields only
        // its container items, with empty slots left out by nonEmptyItems.
        ItemContainerContents container = stack.get(DataComponents.CONTAINER);
        if (container != null) {
            return container.nonEmptyItems();
        }
        BundleContents bundle = stack.get(DataComponents.BUNDLE_CONTENTS);
        // With neither component the result is an empty immutable list, not null.
        return bundle != null ? bundle.items() : List.of();
    }

    public static boolean isClientSide(Level level) {
        return level.isClientSide();
    }

    public static boolean isHudHidden(Minecraft client) {
        return client.options.hideGui;
    }

    public static int bossBarCount(Minecraft client) {
        // Reaches the boss overlay's private bar collection through the mixin accessor and returns
        // its size, which is zero when no bars are showing.
        return ((BossBarHudAccessor) client.gui.getBossOverlay()).norvobex$getBossBars().size();
    }

    public static void text(GuiGraphicsExtractor context, Font font, String text, int x, int y, int colour,
                            boolean shadow) {
        context.text(font, text, x, y, colour, shadow);
    }

    public static void text(GuiGraphicsExtractor context, Font font, Component text, int x, int y, int colour,
                            boolean shadow) {
        context.text(font, text, x, y, colour, shadow);
    }

    public static void item(GuiGraphicsExtractor context, ItemStack stack, int x, int y) {
        context.item(stack, x, y);
    }

    public static void widget(GuiGraphicsExtractor context, AbstractWidget widget, int mouseX, int mouseY,
                              float delta) {
        // Widgets draw by extracting their render state into the context rather than through a
        // render call.
        widget.extractRenderState(context, mouseX, mouseY, delta);
    }

    /** Must be paired with {@link #popLayer}. */
    public static void pushLayer(GuiGraphicsExtractor context) {
        // Saves the pose matrix. Everything drawn before the matching popLayer gets whatever
        // transform is applied in between, and a missing pop leaves that transform on later
        // drawing.
        context.pose().pushMatrix();
    }

    public static void popLayer(GuiGraphicsExtractor context) {
        context.pose().popMatrix();
    }

    public static void spriteRegion(GuiGraphicsExtractor context, Identifier sprite, int textureWidth,
                                    int textureHeight, int u, int v, int x, int y, int width, int height) {
        // Draws the region at u, v of a sprite sized textureWidth by textureHeight into the
        // width-by-height box at x, y, using the textured GUI pipeline.
        context.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, textureWidth, textureHeight, u, v, x, y,
                width, height);
    }
}
