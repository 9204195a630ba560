// Stand-in for Minecraft's ChatScreen (the game can't be had here): the chat input, which does not pause.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    public ChatScreen(String initial) {
        super(Component.literal(initial));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
