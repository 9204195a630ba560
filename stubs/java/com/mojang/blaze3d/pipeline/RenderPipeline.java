// Stand-in for Minecraft's RenderPipeline (the game can't be had here): names how a sprite is drawn.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
