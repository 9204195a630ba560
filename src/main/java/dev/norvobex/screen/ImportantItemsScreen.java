/*
 * Shows a scrolling list in two sections: items marked as important, each with a remove button,
 * then up to fifteen items from the carry history. Each row's second line describes how often that
 * item was carried. Rows are rebuilt from the client's shared stores whenever the list is
 * populated. A remove click changes the marked store at once but only flags a refresh, which the
 * next tick performs, so the list never clears its own entries while handling that click. Closing
 * saves client data and returns to the parent screen.
 */
package dev.norvobex.screen;

import dev.norvobex.NorvoBexClient;
import dev.norvobex.compat.Compat;
import dev.norvobex.item.CarryHistory;
import dev.norvobex.item.ImportantItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ImportantItemsScreen extends Screen {
    /**
     * May be null; it is handed unchanged to Compat.setScreen on close.
     */
    private final @Nullable Screen parent;
    private final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    /**
     * Null until init builds the list, which is why tick and repositionElements check it.
     */
    private @Nullable ItemList list;
    /**
     * Set by any remove action and consumed by the next tick, so several removals within one tick
     * cause a single repopulate.
     */
    private boolean refreshPending;

    public ImportantItemsScreen(@Nullable Screen parent) {
        super(Component.translatable("norvobex.items.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        layout.addTitleHeader(title, font);
        // The list fills itself in its constructor, so it has rows before the first frame.
        list = layout.addToContents(new ItemList(minecraft, this));
        layout.addToFooter(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).width(200).build());
        layout.visitWidgets(widget -> addRenderableWidget(widget));
        // Arranges the layout and then sizes the list to the space left between header and footer.
        repositionElements();
    }

    @Override
    protected void repositionElements() {
        layout.arrangeElements();
        // The list size is read from the layout, so the layout must be arranged first.
        if (list != null) list.updateSize(width, layout);
    }

    @Override
    public void tick() {
        if (refreshPending && list != null) {
            refreshPending = false;
            list.populate();
        }
    }

    @Override
    public void onClose() {
        // Saves client data before returning to the parent screen.
        NorvoBexClient.saveData(false);
        Compat.setScreen(minecraft, parent);
    }

    private final class ItemList extends ContainerObjectSelectionList<Row> {
        ItemList(Minecraft client, ImportantItemsScreen screen) {
            // A 24-pixel row fits a 16-pixel icon and the two text lines drawn at y + 2 and y +
            // 12.
            super(client, screen.width, screen.layout.getContentHeight(), screen.layout.getHeaderHeight(), 24);
            populate();
        }

        /**
         * Clears every row, then adds a marked header, an empty note or one removable row per
         * marked entry, then a carried header, an empty note or the top carried entries without
         * remove buttons.
         */
        void populate() {
            clearEntries();

            ImportantItems important = NorvoBexClient.importantItems();
            addEntry(new HeaderRow(Component.translatable("norvobex.items.marked")));
            if (important.entries().isEmpty()) {
                addEntry(new HeaderRow(Component.translatable("norvobex.items.marked.empty")
                        .withStyle(ChatFormatting.GRAY)));
            }
            for (ImportantItems.Entry entry : important.entries()) {
                addEntry(new ItemRow(entry.icon(), entry.name(), describe(entry.key(), entry.detail()),
                        () -> {
                            // The lambda captures this entry's key; removal is immediate while the
                            // visible rows wait for the next tick.
                            important.remove(entry.key());
                            refreshPending = true;
                        }));
            }

            addEntry(new HeaderRow(Component.translatable("norvobex.items.carried")));
            List<CarryHistory.Entry> carried = NorvoBexClient.carryHistory().topCarried(15);
            if (carried.isEmpty()) {
                addEntry(new HeaderRow(Component.translatable("norvobex.items.carried.empty")
                        .withStyle(ChatFormatting.GRAY)));
            }
            for (CarryHistory.Entry entry : carried) {
                addEntry(new ItemRow(entry.icon(), entry.name(),
                        describe(entry.key(), entry.detail()), null));
            }
        }

        /**
         * Looks up carry statistics by key, then formats them: missing stats or confidence below
         * 0.25 read as not enough data; otherwise frequency becomes a rounded percentage, e.g.
         * 0.374 gives "carried 37% of observed time". A non-empty detail is prefixed with a
         * middle-dot separator.
         */
        private String describe(String key, String detail) {
            CarryHistory.Entry stats = NorvoBexClient.carryHistory().get(key);
            String carried = stats == null || stats.confidence() < 0.25
                    ? "not enough data yet"
                    : "carried " + Math.round(stats.frequency() * 100.0) + "% of observed time";
            return detail.isEmpty() ? carried : detail + " · " + carried;
        }

        @Override
        public int getRowWidth() {
            // Fixed row width that ItemRow divides between icon, text and remove button.
            return 300;
        }
    }

    /**
     * Adapts the list's extractContent callback to a draw method given the content box as explicit
     * coordinates.
     */
    private abstract static class Row extends ContainerObjectSelectionList.Entry<Row> {
        abstract void draw(GuiGraphicsExtractor context, int x, int y, int entryWidth, int entryHeight,
                           int mouseX, int mouseY, float delta);

        @Override
        public void extractContent(GuiGraphicsExtractor context, int mouseX, int mouseY,
                                   boolean hovered, float delta) {
            draw(context, getContentX(), getContentY(), getContentWidth(), getContentHeight(),
                    mouseX, mouseY, delta);
        }
    }

    private final class HeaderRow extends Row {
        private final Component text;

        HeaderRow(Component text) {
            this.text = text;
        }

        @Override
        void draw(GuiGraphicsExtractor context, int x, int y, int entryWidth, int entryHeight,
                  int mouseX, int mouseY, float delta) {
            // Centers the text vertically by treating a line as 8 pixels tall, e.g. a 20-pixel
            // content box puts it at y + 6.
            Compat.text(context, font, text, x + 2, y + (entryHeight - 8) / 2, 0xFFFFFFFF, false);
        }

        @Override
        public List<? extends GuiEventListener> children() {
            // Header rows have no interactive children and nothing to narrate.
            return List.of();
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return List.of();
        }
    }

    private final class ItemRow extends Row {
        private final ItemStack icon;
        private final String name;
        private final String detail;
        /**
         * Null for carried rows, which are built without a remove action.
         */
        private final @Nullable Button remove;

        ItemRow(ItemStack icon, String name, String detail, @Nullable Runnable onRemove) {
            this.icon = icon;
            this.name = name;
            this.detail = detail;
            this.remove = onRemove == null ? null
                    : Button.builder(Component.translatable("norvobex.items.remove"),
                    button -> onRemove.run()).width(56).build();
        }

        @Override
        void draw(GuiGraphicsExtractor context, int x, int y, int entryWidth, int entryHeight,
                  int mouseX, int mouseY, float delta) {
            Compat.item(context, icon, x + 2, y + (entryHeight - 16) / 2);
            // Reserves 26 pixels for the icon column plus 62 when a button exists, e.g. an
            // entryWidth of 300 with a button leaves 212 for text.
            int textWidth = entryWidth - 26 - (remove == null ? 0 : 62);
            Compat.text(context, font, font.plainSubstrByWidth(name, textWidth),
                    x + 24, y + 2, 0xFFFFFFFF, false);
            Compat.text(context, font, font.plainSubstrByWidth(detail, textWidth),
                    x + 24, y + 12, 0xFFA0A0A0, false);
            if (remove != null) {
                // Repositioned every frame from the row's current coordinates because rows move as
                // the list scrolls; it sits 2 pixels from the right edge, vertically centered.
                remove.setRectangle(56, 20, x + entryWidth - 58, y + (entryHeight - 20) / 2);
                Compat.widget(context, remove, mouseX, mouseY, delta);
            }
        }

        @Override
        public List<? extends GuiEventListener> children() {
            // Listing the button here lets the list route clicks and focus to it; carried rows
            // stay non-interactive.
            return remove == null ? List.of() : List.of(remove);
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return remove == null ? List.of() : List.of(remove);
        }
    }
}
