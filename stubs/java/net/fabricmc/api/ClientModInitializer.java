// Stand-in for Fabric Loader's ClientModInitializer (not served by any registry reached here): a mod's client entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
