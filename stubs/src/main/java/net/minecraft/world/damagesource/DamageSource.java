// Stand-in for Minecraft 1.20.1's DamageSource: the msg id, what hit and who is responsible.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public String m_19385_() {
        return msgId;
    }

    // getEntity
    public Entity m_7639_() {
        return causingEntity;
    }

    // getDirectEntity
    public Entity m_7640_() {
        return directEntity;
    }

    public Component getLocalizedDeathMessage(Entity victim) {
        // With an attacker this keeps the same key and adds a second argument, whereas the game
        // switches to the key ending in .player.
        return causingEntity == null ? Component.m_237110_("death.attack." + msgId, victim.m_5446_())
                : Component.m_237110_("death.attack." + msgId, victim.m_5446_(), causingEntity.m_5446_());
    }
}
