// Stand-in for Minecraft's SoundEvents (the game can't be had here): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent(Identifier.withDefaultNamespace("ui.button.click"));
    public static final SoundEvent UI_TOAST_IN = new SoundEvent(Identifier.withDefaultNamespace("ui.toast.in"));
    public static final SoundEvent NOTE_BLOCK_BELL = new SoundEvent(Identifier.withDefaultNamespace("block.note_block.bell"));

    private SoundEvents() {
    }
}
