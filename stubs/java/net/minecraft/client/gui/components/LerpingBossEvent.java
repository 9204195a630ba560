// Stand-in for Minecraft's LerpingBossEvent (the game can't be had here): one boss bar.
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public record LerpingBossEvent(UUID id, Component name) {
}
