// Stand-in for Mod Menu's ModMenuApi (not served by any registry reached here): the "modmenu" entrypoint a mod gives Mod Menu.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
