// Stand-in for Minecraft's ServerData (the game can't be had here): a server's entry in the server list.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String name;
    public String ip;

    public ServerData(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }
}
