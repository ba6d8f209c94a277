/*
 * Makes an entity report itself as glowing when its UUID is in JJCUClientGlowHandler.glowList. It
 * does this by injecting at the head of Entity.isCurrentlyGlowing and overriding the return value.
 */
package com.fensafen.jujutsucraftutility.mixin;

import com.fensafen.jujutsucraftutility.client.JJCUClientGlowHandler;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class GlowingEntityMixin {

    @Inject(method = "isCurrentlyGlowing", at = @At("HEAD"), cancellable = true)
    private void jju$forceClientGlow(CallbackInfoReturnable<Boolean> cir) {
        Entity entity = (Entity) (Object) this;

        // The list is checked only when m_5776_ on the entity's m_9236_ holds. In every other
        // case, and for UUIDs not in the list, the original method runs unchanged.
        if (entity.m_9236_().m_5776_()) {
            if (JJCUClientGlowHandler.glowList.contains(entity.m_20148_())) {
                cir.setReturnValue(true);
            }
        }
    }
}
