// Stand-in for Forge's AttachCapabilitiesEvent: posted when a player is made, so that mods give it their data.
package net.minecraftforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.eventbus.api.Event;

public class AttachCapabilitiesEvent extends Event {
    private final Entity object;

    public AttachCapabilitiesEvent(Entity object) {
        this.object = object;
    }

    public Entity getObject() {
        return object;
    }

    public <T> void addCapability(Capability<T> capability, T instance) {
        object.capabilities.put(capability, instance);
    }
}
