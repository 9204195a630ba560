// Stand-in for Minecraft's ClientPacketListener (the game can't be had here): the connection, which the
// stand-in has none of.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
