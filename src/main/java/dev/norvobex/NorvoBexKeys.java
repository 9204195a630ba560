package dev.norvobex;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/**
 * The mod's keybinds, grouped under their own category. The config key is unbound by
 * default.
 */
public record NorvoBexKeys(KeyMapping locate, KeyMapping dismiss, KeyMapping openConfig) {
    /**
     * Registered once when the class loads. Every mapping below is filed under it.
     */
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(NorvoBexClient.MOD_ID, "main"));

    static NorvoBexKeys register() {
        // The first two defaults are GLFW key codes. The config key starts with
        // InputConstants.UNKNOWN, which leaves it unbound.
        return new NorvoBexKeys(
                register(new KeyMapping("key.norvobex.locate", GLFW.GLFW_KEY_EQUAL, CATEGORY)),
                register(new KeyMapping("key.norvobex.dismiss", GLFW.GLFW_KEY_BACKSPACE, CATEGORY)),
                register(new KeyMapping("key.norvobex.config", InputConstants.UNKNOWN.getValue(), CATEGORY)));
    }

    private static KeyMapping register(KeyMapping key) {
        return KeyMappingHelper.registerKeyMapping(key);
    }
}
