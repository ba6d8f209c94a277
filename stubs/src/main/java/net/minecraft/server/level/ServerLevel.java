// Stand-in for Minecraft 1.20.1's ServerLevel: a level of the integrated server.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class ServerLevel extends Level {
    public final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceLocation dimension) {
        super(dimension, false);
        this.server = server;
    }

    // sendParticles: printed, since nothing is rendered
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.printf("[particle] %s at %.2f %.2f %.2f%n", particle.id(), x, y, z);
        // Counts every player in the level, while the game counts only players near enough to be
        // sent the particles.
        return (int) entities().stream().filter(entity -> entity instanceof ServerPlayer).count();
    }

    // getEntity
    public Entity m_8791_(UUID uuid) {
        return entities().stream().filter(entity -> entity.m_20148_().equals(uuid)).findFirst().orElse(null);
    }
}
