// Stand-in for Minecraft's KeyMapping (the game can't be had here): a named key binding that counts its
// presses until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** Every mapping made, as the game keeps them to route key presses. */
    static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.category = category;
        this.key = new InputConstants.Key(keyCode);
        ALL.add(this);
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Rebinds the mapping, as the controls screen does. */
    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public Component getTranslatedKeyMessage() {
        return key.getDisplayName();
    }

    static void click(int keyCode) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key.getValue() == keyCode) mapping.clickCount++;
        }
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
