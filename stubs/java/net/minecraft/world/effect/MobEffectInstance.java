// Stand-in for Minecraft's MobEffectInstance (the game can't be had here): an active status effect.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public record MobEffectInstance(Holder<MobEffect> getEffect, boolean showIcon) {
}
