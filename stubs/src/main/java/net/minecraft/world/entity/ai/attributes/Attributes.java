// Stand-in for Minecraft 1.20.1's Attributes: the maximum health.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    // MAX_HEALTH
    public static final Attribute f_22276_ = new Attribute(20.0);
}
