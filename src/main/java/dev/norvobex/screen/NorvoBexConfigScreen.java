/*
 * Builds a two-column settings grid whose toggles and sliders write straight into the shared
 * config object as they change, plus buttons that open the important-items list and clear learned
 * carry data. Nothing is saved while editing; closing clamps the config, saves it and returns to
 * the parent screen.
 */
package dev.norvobex.screen;

import dev.norvobex.NorvoBexClient;
import dev.norvobex.compat.Compat;
import dev.norvobex.config.NorvoBexConfig;

import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

public class NorvoBexConfigScreen extends Screen {
    private static final int WIDGET_WIDTH = 150;

    private final @Nullable Screen parent;
    private final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);

    public NorvoBexConfigScreen(@Nullable Screen parent) {
        super(Component.translatable("norvobex.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        NorvoBexConfig config = NorvoBexClient.config();
        layout.addTitleHeader(title, font);

        GridLayout grid = new GridLayout();
        grid.defaultCellSetting().paddingHorizontal(5).paddingBottom(4).alignHorizontallyCenter();
        // Two columns, so widgets fill left to right and wrap after every second one.
        GridLayout.RowHelper adder = grid.createRowHelper(2);

        adder.addChild(toggle("enabled", config.enabled, value -> config.enabled = value));
        adder.addChild(toggle("sound", config.sound, value -> config.sound = value));
        // Steps here are slider-only; the stored value is whatever intValue snaps to.
        adder.addChild(new IntSlider("distance", NorvoBexConfig.MIN_DISTANCE, NorvoBexConfig.MAX_DISTANCE, 5,
                config.warningDistance, value -> config.warningDistance = value, value -> value + " blocks"));
        adder.addChild(new IntSlider("duration", NorvoBexConfig.MIN_DURATION, NorvoBexConfig.MAX_DURATION, 1,
                config.notificationSeconds, value -> config.notificationSeconds = value, value -> value + "s"));
        adder.addChild(toggle("indicator", config.directionIndicator, value -> config.directionIndicator = value));
        adder.addChild(toggle("auto", config.autoDetect, value -> config.autoDetect = value));
        adder.addChild(toggle("learning", config.learning, value -> config.learning = value));
        adder.addChild(new IntSlider("threshold", NorvoBexConfig.MIN_THRESHOLD, NorvoBexConfig.MAX_THRESHOLD, 5,
                config.minImportance, value -> config.minImportance = value, String::valueOf));

        adder.addChild(Button.builder(Component.translatable("norvobex.config.items"),
                button -> Compat.setScreen(minecraft, new ImportantItemsScreen(this))
        ).width(WIDGET_WIDTH).build());

        Button forget = Button.builder(Component.translatable("norvobex.config.forget"),
                button -> {
                    NorvoBexClient.carryHistory().clearLearned();
                    // Disabled after one use; it comes back active only when init rebuilds the
                    // widgets.
                    button.active = false;
                }
        ).width(WIDGET_WIDTH)
                .tooltip(Tooltip.create(Component.translatable("norvobex.config.forget.tooltip")))
                .build();
        adder.addChild(forget);

        layout.addToContents(grid);
        layout.addToFooter(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).width(200).build());
        layout.visitWidgets(widget -> addRenderableWidget(widget));
        repositionElements();
    }

    @Override
    protected void repositionElements() {
        layout.arrangeElements();
    }

    @Override
    public void onClose() {
        NorvoBexConfig config = NorvoBexClient.config();
        // Clamping runs before saving, so the saved values are the clamped ones.
        config.clamp();
        config.save();
        Compat.setScreen(minecraft, parent);
    }

    /**
     * Creates an on/off cycle button whose label and tooltip keys derive from name; each change
     * passes the new value to setter. The tooltip is built once and shown for both states.
     */
    private static CycleButton<Boolean> toggle(String name, boolean initial, Consumer<Boolean> setter) {
        Component tooltip = Component.translatable("norvobex.config." + name + ".tooltip");
        return CycleButton.onOffBuilder(initial)
                .withTooltip(value -> Tooltip.create(tooltip))
                .create(0, 0, WIDGET_WIDTH, 20, Component.translatable("norvobex.config." + name),
                        (button, value) -> setter.accept(value));
    }

    /**
     * Maps the slider's 0 to 1 position onto an integer range snapped to step, showing "label:
     * formatted value" and pushing each snapped value to setter.
     */
    private static final class IntSlider extends AbstractSliderButton {
        private final Component label;
        private final int min;
        private final int max;
        private final int step;
        private final IntConsumer setter;
        private final IntFunction<String> format;

        IntSlider(String name, int min, int max, int step, int initial, IntConsumer setter, IntFunction<String> format) {
            // Starts at initial's fraction of the range, e.g. 30 within 10 to 60 gives 0.4.
            super(0, 0, WIDGET_WIDTH, 20, Component.empty(), (double) (initial - min) / (max - min));
            this.label = Component.translatable("norvobex.config." + name);
            this.min = min;
            this.max = max;
            this.step = step;
            this.setter = setter;
            this.format = format;
            setTooltip(Tooltip.create(Component.translatable("norvobex.config." + name + ".tooltip")));
            // Sets the real label now, since the base constructor was given an empty message.
            updateMessage();
        }

        private int intValue() {
            // Rounds the offset from min to a whole number of steps, e.g. min 10, max 60, step 5,
            // position 0.43: 4.3 rounds to 4, giving 30. The clamp catches overshoot when the
            // range isn't a multiple of step, e.g. 0 to 13 by 5 at full position rounds to 15,
            // clamped to 13.
            int raw = min + (int) Math.round(value * (max - min) / step) * step;
            return Mth.clamp(raw, min, max);
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.empty().append(label).append(": ").append(format.apply(intValue())));
        }

        @Override
        protected void applyValue() {
            // Called when the slider position changes, so the config always holds the snapped
            // integer.
            setter.accept(intValue());
        }
    }
}
