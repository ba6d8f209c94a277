// Stand-in for Minecraft 1.20.1's DamageSources: the plain damage sources the mod uses.
package net.minecraft.world.damagesource;

public class DamageSources {
    // fellOutOfWorld
    public DamageSource m_269341_() {
        return new DamageSource("outOfWorld", null, null);
    }

    // magic
    public DamageSource m_269425_() {
        return new DamageSource("magic", null, null);
    }
}
