// Stand-in for Minecraft's Player (the game can't be had here): position, facing, level, health, status
// effects, inventory, ender chest and the open menu.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Holds player state in plain fields. setHealth stores any value, unlike the game, which clamps it
 * between 0 and the maximum health. addEffect appends to a list, so one effect added twice is
 * listed twice, where the game keeps one instance per effect.
 */
public abstract class Player {
    private final Inventory inventory = new Inventory();
    private final SimpleContainer enderChest = new SimpleContainer(27);
    private final List<MobEffectInstance> effects = new ArrayList<>();
    public AbstractContainerMenu containerMenu;
    private Level level;
    private Vec3 position = new Vec3(0.5, 64, 0.5);
    private float yRot;
    private float health = 20;

    protected Player(Level level) {
        this.level = level;
    }

    public abstract void displayClientMessage(Component message, boolean overlay);

    public Inventory getInventory() {
        return inventory;
    }

    public SimpleContainer getEnderChestInventory() {
        return enderChest;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** Degrees; 0 faces +Z (south) and 90 faces -X (west). */
    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects;
    }

    public void addEffect(MobEffectInstance effect) {
        effects.add(effect);
    }
}
