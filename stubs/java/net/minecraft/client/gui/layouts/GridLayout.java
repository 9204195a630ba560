// Stand-in for Minecraft's GridLayout (the game can't be had here): children in rows of equal-width columns.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public class GridLayout implements LayoutElement {
    private final LayoutSettings settings = new LayoutSettings();
    private final List<LayoutElement> children = new ArrayList<>();
    private int columns = 1;
    private int x;
    private int y;

    public LayoutSettings defaultCellSetting() {
        return settings;
    }

    public RowHelper createRowHelper(int columns) {
        this.columns = columns;
        return new RowHelper();
    }

    /**
     * Every column is as wide as the widest child plus padding on both sides, while Minecraft's
     * GridLayout sizes each column by its own widest cell.
     */
    private int columnWidth() {
        return children.stream().mapToInt(LayoutElement::getWidth).max().orElse(0) + 2 * settings.paddingHorizontal;
    }

    private int rowHeight() {
        return children.stream().mapToInt(LayoutElement::getHeight).max().orElse(0) + settings.paddingBottom;
    }

    private void arrange() {
        int columnWidth = columnWidth();
        int rowHeight = rowHeight();
        for (int i = 0; i < children.size(); i++) {
            LayoutElement child = children.get(i);
            int free = columnWidth - 2 * settings.paddingHorizontal - child.getWidth();
            child.setX(x + i % columns * columnWidth + settings.paddingHorizontal + (settings.centred ? free / 2 : 0));
            child.setY(y + i / columns * rowHeight);
        }
    }

    @Override
    public void setX(int x) {
        this.x = x;
        arrange();
    }

    @Override
    public void setY(int y) {
        this.y = y;
        arrange();
    }

    @Override
    public int getWidth() {
        return columns * columnWidth();
    }

    @Override
    public int getHeight() {
        return (children.size() + columns - 1) / columns * rowHeight();
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        children.forEach(child -> child.visitWidgets(visitor));
    }

    public final class RowHelper {
        public <T extends LayoutElement> T addChild(T child) {
            children.add(child);
            return child;
        }
    }
}
