// Stand-in for Minecraft's MobEffect (the game can't be had here): a status effect, good or bad.
package net.minecraft.world.effect;

public record MobEffect(boolean isBeneficial) {
}
