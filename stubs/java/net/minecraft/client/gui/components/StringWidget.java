// Stand-in for Minecraft's StringWidget (the game can't be had here): a line of text, such as a title.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
    public StringWidget(Component message, Font font) {
        super(0, 0, font.width(message), 9, message);
        active = false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.text(Minecraft.getInstance().font, getMessage(), getX(), getY(), 0xFFFFFFFF, true);
    }
}
