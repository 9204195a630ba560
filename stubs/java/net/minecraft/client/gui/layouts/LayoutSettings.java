// Stand-in for Minecraft's LayoutSettings (the game can't be had here): a grid cell's padding and alignment.
package net.minecraft.client.gui.layouts;

public class LayoutSettings {
    int paddingHorizontal;
    int paddingBottom;
    boolean centred;

    public LayoutSettings paddingHorizontal(int padding) {
        paddingHorizontal = padding;
        return this;
    }

    public LayoutSettings paddingBottom(int padding) {
        paddingBottom = padding;
        return this;
    }

    public LayoutSettings alignHorizontallyCenter() {
        centred = true;
        return this;
    }
}
