// Stand-in for Minecraft's InputConstants (the game can't be had here): a key by its GLFW code.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);

    private InputConstants() {
    }

    public record Key(int getValue) {
        public Component getDisplayName() {
            if (getValue < 0) return Component.literal("Not Bound");
            return Component.literal(getValue > 32 && getValue < 127 ? String.valueOf((char) getValue) : "Key " + getValue);
        }
    }
}
