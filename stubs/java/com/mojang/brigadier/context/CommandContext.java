// Stand-in for Brigadier's CommandContext (not served by any registry reached here): the source a command runs for.
package com.mojang.brigadier.context;

public record CommandContext<S>(S getSource) {
}
