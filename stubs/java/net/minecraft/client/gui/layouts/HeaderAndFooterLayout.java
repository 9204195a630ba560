// Stand-in for Minecraft's HeaderAndFooterLayout (the game can't be had here): a title bar, a footer of
// buttons and the contents between, each centred on the screen.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class HeaderAndFooterLayout {
    private static final int BAR_HEIGHT = 33;

    private final Screen screen;
    private final List<LayoutElement> header = new ArrayList<>();
    private final List<LayoutElement> contents = new ArrayList<>();
    private final List<LayoutElement> footer = new ArrayList<>();

    public HeaderAndFooterLayout(Screen screen) {
        this.screen = screen;
    }

    public StringWidget addTitleHeader(Component title, Font font) {
        StringWidget widget = new StringWidget(title, font);
        header.add(widget);
        return widget;
    }

    public <T extends LayoutElement> T addToContents(T element) {
        contents.add(element);
        return element;
    }

    public <T extends LayoutElement> T addToFooter(T element) {
        footer.add(element);
        return element;
    }

    public int getHeaderHeight() {
        return BAR_HEIGHT;
    }

    public int getContentHeight() {
        return screen.height - 2 * BAR_HEIGHT;
    }

    public void arrangeElements() {
        centre(header, 0, BAR_HEIGHT);
        centre(contents, BAR_HEIGHT, getContentHeight());
        centre(footer, screen.height - BAR_HEIGHT, BAR_HEIGHT);
    }

    private void centre(List<LayoutElement> elements, int top, int height) {
        for (LayoutElement element : elements) {
            element.setX((screen.width - element.getWidth()) / 2);
            element.setY(top + (height - element.getHeight()) / 2);
        }
    }

    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        for (List<LayoutElement> part : List.of(header, contents, footer)) {
            part.forEach(element -> element.visitWidgets(visitor));
        }
    }
}
