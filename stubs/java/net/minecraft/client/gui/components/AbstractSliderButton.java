// Stand-in for Minecraft's AbstractSliderButton (the game can't be had here): a click moves the handle,
// and so the value from 0 to 1, to the mouse.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        double before = value;
        value = Math.min(1.0, Math.max(0.0, (event.x() - (getX() + 4)) / (width - 8)));
        if (value != before) applyValue();
        updateMessage();
    }
}
