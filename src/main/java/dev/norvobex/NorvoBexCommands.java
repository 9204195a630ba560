/*
 * Registers the client-only /norvobex command tree: the bare command and "items" open screens,
 * "list" prints the current reminders, "clear" empties them and "debug" flips and saves the debug
 * flag. Screens are not opened from inside the command; they are handed to
 * NorvoBexClient.openScreenLater and open on the next client tick. Every branch reaches the shared
 * config and reminder manager through NorvoBexClient's static accessors.
 */
package dev.norvobex;

import com.mojang.brigadier.CommandDispatcher;

import dev.norvobex.detect.ForgottenReminder;
import dev.norvobex.screen.NorvoBexConfigScreen;
import dev.norvobex.screen.ImportantItemsScreen;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Client-side commands. Screens are opened on a later client tick via
 * {@link NorvoBexClient#openScreenLater}.
 */
final class NorvoBexCommands {
    private NorvoBexCommands() {
    }

    static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommands.literal("norvobex")
                .executes(context -> {
                    // Passes null where the config key handler in NorvoBexClient passes the
                    // current screen.
                    NorvoBexClient.openScreenLater(new NorvoBexConfigScreen(null));
                    return 1;
                })
                .then(ClientCommands.literal("items")
                        .executes(context -> {
                            NorvoBexClient.openScreenLater(new ImportantItemsScreen(null));
                            return 1;
                        }))
                .then(ClientCommands.literal("list")
                        .executes(context -> {
                            // When there are no reminders, the empty message is sent, the loop
                            // does nothing and the command returns 0.
                            var all = NorvoBexClient.reminders().all();
                            if (all.isEmpty()) {
                                context.getSource().sendFeedback(
                                        Component.translatable("norvobex.command.list.empty"));
                            }
                            for (ForgottenReminder reminder : all) {
                                // Each reminder becomes one line, e.g. " • Diamond Sword — <label>
                                // at 10, 64, -3 (<state>)", with the state's enum name lowercased
                                // in the default locale.
                                context.getSource().sendFeedback(
                                        Component.literal(" • ").withStyle(ChatFormatting.DARK_GRAY)
                                                .append(Component.literal(reminder.name())
                                                        .withStyle(ChatFormatting.WHITE))
                                                .append(Component.literal(" — " + reminder.location().label()
                                                                + " at " + reminder.location().pos().toShortString()
                                                                + " (" + reminder.state().name().toLowerCase() + ")")
                                                        .withStyle(ChatFormatting.GRAY)));
                            }
                            // The command's result is the number of reminders listed.
                            return all.size();
                        }))
                .then(ClientCommands.literal("clear")
                        .executes(context -> {
                            // The cleared message is sent whether or not any reminders existed.
                            NorvoBexClient.reminders().clear();
                            context.getSource().sendFeedback(
                                    Component.translatable("norvobex.command.cleared"));
                            return 1;
                        }))
                .then(ClientCommands.literal("debug")
                        .executes(context -> {
                            // The flag is flipped on the shared config object, which
                            // NorvoBexClient.debug reads right away, and then saved so the setting
                            // is kept.
                            NorvoBexClient.config().debug = !NorvoBexClient.config().debug;
                            NorvoBexClient.config().save();
                            context.getSource().sendFeedback(Component.translatable(
                                    NorvoBexClient.config().debug
                                            ? "norvobex.command.debug.on"
                                            : "norvobex.command.debug.off"));
                            return 1;
                        })));
    }
}
