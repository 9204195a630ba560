/*
 * Holds one forgotten-item reminder: the item's identity and display data, the container it went
 * into, when it was created and how many were left. The identity fields are fixed at construction;
 * count and the lifecycle fields (state, ages, armed, indicatorVisible, leftDimension) are
 * package-private and mutable so ReminderManager can change them in place. toJson and fromJson
 * round-trip the reminder, but the icon, indicatorVisible and leftDimension are not written, so a
 * reloaded reminder starts with them unset.
 */
package dev.norvobex.detect;

import com.google.gson.JsonObject;

import dev.norvobex.item.IconStacks;
import dev.norvobex.tracking.ContainerLocation;

import net.minecraft.world.item.ItemStack;

/** An important item that appears to have been forgotten in a container. */
public final class ForgottenReminder {
    /** Lifecycle of a reminder. */
    public enum State {
        /** New; waiting to be warned. */
        PENDING,
        /** Warned; counting down until it expires. */
        WARNED
    }

    /**
     * Identity key matched against snapshot counts and held keys; together with the location it
     * decides whether two reminders merge.
     */
    final String itemKey;
    final String itemId;
    final String name;
    final String detail;
    final boolean glint;
    final boolean manual;
    final int importance;
    final ContainerLocation location;
    final long createdAtMs;
    /**
     * Grows when a new deposit is merged in and is lowered to the amount actually left in the
     * container on reconciliation.
     */
    int count;

    /**
     * Written by toJson, so a reloaded reminder keeps its place in the pending or warned
     * countdown.
     */
    State state = State.PENDING;
    int ageTicks;
    int warnedTicks;
    /**
     * Starts true; for pending reminders it is cleared on death and set again once the player
     * comes back within half the warning distance.
     */
    boolean armed = true;
    /** Not persisted. */
    boolean indicatorVisible;
    /** Set when the player left the container's dimension; cleared on return. Not persisted. */
    boolean leftDimension;

    /**
     * Skipped by toJson; icon() rebuilds it from itemId and glint on first use.
     */
    private transient ItemStack icon;

    ForgottenReminder(String itemKey, String itemId, String name, String detail, boolean glint,
                      boolean manual, int importance, ContainerLocation location, long createdAtMs, int count) {
        this.itemKey = itemKey;
        this.itemId = itemId;
        this.name = name;
        this.detail = detail;
        this.glint = glint;
        this.manual = manual;
        this.importance = importance;
        this.location = location;
        this.createdAtMs = createdAtMs;
        this.count = count;
    }

    public String name() {
        return name;
    }

    public String detail() {
        return detail;
    }

    public ContainerLocation location() {
        return location;
    }

    public State state() {
        return state;
    }

    public int count() {
        return count;
    }

    public boolean indicatorVisible() {
        return indicatorVisible;
    }

    public ItemStack icon() {
        if (icon == null) icon = IconStacks.of(itemId, glint);
        return icon;
    }

    /**
     * For itemKey "a" and location key "b" this gives "a@b", so the repeat-warning cooldown
     * applies per item per container.
     */
    String cooldownKey() {
        return itemKey + "@" + location.key();
    }

    JsonObject toJson() {
        var object = new JsonObject();
        object.addProperty("key", itemKey);
        object.addProperty("item", itemId);
        object.addProperty("name", name);
        object.addProperty("detail", detail);
        object.addProperty("glint", glint);
        object.addProperty("manual", manual);
        object.addProperty("importance", importance);
        object.add("location", location.toJson());
        object.addProperty("created", createdAtMs);
        object.addProperty("count", count);
        object.addProperty("state", state.name());
        object.addProperty("age", ageTicks);
        object.addProperty("warnedAge", warnedTicks);
        object.addProperty("armed", armed);
        return object;
    }

    /**
     * A missing field or an unknown state name throws a RuntimeException, which onJoin catches to
     * skip that entry.
     */
    static ForgottenReminder fromJson(JsonObject object) {
        var reminder = new ForgottenReminder(
                object.get("key").getAsString(),
                object.get("item").getAsString(),
                object.get("name").getAsString(),
                object.get("detail").getAsString(),
                object.get("glint").getAsBoolean(),
                object.get("manual").getAsBoolean(),
                object.get("importance").getAsInt(),
                ContainerLocation.fromJson(object.getAsJsonObject("location")),
                object.get("created").getAsLong(),
                object.get("count").getAsInt());
        // Overrides the PENDING default that the constructor leaves.
        reminder.state = State.valueOf(object.get("state").getAsString());
        reminder.ageTicks = object.get("age").getAsInt();
        reminder.warnedTicks = object.get("warnedAge").getAsInt();
        reminder.armed = object.get("armed").getAsBoolean();
        return reminder;
    }
}
