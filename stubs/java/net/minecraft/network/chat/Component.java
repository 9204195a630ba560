// Stand-in for Minecraft's Component (the game can't be had here): chat and screen text.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, translated, with every appended part. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
