// Stand-in for Fabric API's KeyMappingHelper (not served by any registry reached here): adds a mod's key mapping to the game's
// controls, which the stand-in has no screen for.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping key) {
        return key;
    }
}
