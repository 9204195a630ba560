// Stand-in for Minecraft's CycleButton (the game can't be had here): steps through its values on each
// click and reads "Label: VALUE".
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component label;
    private final List<T> values;
    private final List<Component> names;
    private final TooltipSupplier<T> tooltip;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component label, List<T> values, List<Component> names,
                        int index, TooltipSupplier<T> tooltip, OnValueChange<T> onValueChange) {
        super(x, y, width, height, label);
        this.label = label;
        this.values = values;
        this.names = names;
        this.index = index;
        this.tooltip = tooltip;
        this.onValueChange = onValueChange;
        update();
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) {
        return new Builder<>(List.of(true, false), List.of(CommonComponents.OPTION_ON, CommonComponents.OPTION_OFF),
                initial ? 0 : 1);
    }

    public T getValue() {
        return values.get(index);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // This always steps forward, whereas the game's CycleButton steps back when Shift is held.
        index = (index + 1) % values.size();
        update();
        onValueChange.onValueChange(this, getValue());
    }

    private void update() {
        setMessage(Component.empty().append(label).append(": ").append(names.get(index)));
        if (tooltip != null) setTooltip(tooltip.apply(getValue()));
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public interface TooltipSupplier<T> {
        Tooltip apply(T value);
    }

    public static final class Builder<T> {
        private final List<T> values;
        private final List<Component> names;
        private final int initial;
        private TooltipSupplier<T> tooltip;

        private Builder(List<T> values, List<Component> names, int initial) {
            this.values = values;
            this.names = names;
            this.initial = initial;
        }

        public Builder<T> withTooltip(TooltipSupplier<T> tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component label, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, label, values, names, initial, tooltip, onValueChange);
        }
    }
}
