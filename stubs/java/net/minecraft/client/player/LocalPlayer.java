// Stand-in for Minecraft's LocalPlayer (the game can't be had here): the client's player, keeping the
// chat lines and the action-bar text it was shown.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public final List<Component> chat = new ArrayList<>();
    public Component actionBar;

    public LocalPlayer(Level level) {
        super(level);
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) actionBar = message;
        else chat.add(message);
    }

    /** Closes the open menu and its screen. */
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
        Minecraft.getInstance().setScreen(null);
    }
}
