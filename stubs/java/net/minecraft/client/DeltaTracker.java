// Stand-in for Minecraft's DeltaTracker (the game can't be had here): frame timing, unused by the stand-in.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
