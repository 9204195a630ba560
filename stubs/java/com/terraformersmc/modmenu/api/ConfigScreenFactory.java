// Stand-in for Mod Menu's ConfigScreenFactory (not served by any registry reached here): makes a mod's config screen over Mod Menu's.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
