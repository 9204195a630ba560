// Stand-in for Fabric API's PacketSender (not served by any registry reached here): the stand-in has no connection to send on.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
