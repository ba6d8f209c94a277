// Stand-in for JujutsuCraft's player variables: every player has them; they follow it to its client, across death and on login.
package net.mcreator.jujutsucraft.network;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraft")
public class JujutsucraftModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>();

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent event) {
        // Every Player gets the capability here, with none of the FakePlayer check MCreator's
        // generated code makes.
        if (event.getObject() instanceof Player) event.addCapability(PLAYER_VARIABLES_CAPABILITY, new PlayerVariables());
    }

    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        PlayerVariables original = event.getOriginal().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
        event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> vars.readNBT(original.writeNBT()));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> vars.syncPlayerVariables(event.getEntity()));
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> vars.syncPlayerVariables(event.getEntity()));
    }

    public static class PlayerVariables {
        public double PlayerCurseTechnique = 0;
        public double PlayerCurseTechnique2 = 0;
        public double PlayerFame = 0;
        public double PlayerTechniqueUsedNumber = 0;
        public double PlayerLevel = 0;
        public double PlayerCursePower = 0;
        public boolean PhysicalAttack = false;
        public boolean Debug = false;
        public ItemStack BodyItem = ItemStack.f_41583_;
        public double TenShadowsTechnique1 = 0;
        public double TenShadowsTechnique2 = 0;
        public double TenShadowsTechnique3 = 0;
        public double TenShadowsTechnique4 = 0;
        public double TenShadowsTechnique5 = 0;
        public double TenShadowsTechnique6 = 0;
        public double TenShadowsTechnique7 = 0;
        public double TenShadowsTechnique8 = 0;
        public double TenShadowsTechnique9 = 0;
        public double TenShadowsTechnique10 = 0;
        public double TenShadowsTechnique11 = 0;
        public double TenShadowsTechnique12 = 0;
        public double TenShadowsTechnique13 = 0;
        public double TenShadowsTechnique14 = 0;

        // Copies them to the player's client
        public void syncPlayerVariables(Entity entity) {
            // The generated code sends a sync packet to the player's client, whereas this stub
            // writes straight into the single local client player's capability, and only when
            // f_8906_ is set and reports a client.
            if (entity instanceof ServerPlayer player && player.f_8906_ != null && player.f_8906_.hasClient) {
                Minecraft.m_91087_().f_91074_.getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> vars.readNBT(writeNBT()));
            }
        }

        public Tag writeNBT() {
            CompoundTag nbt = new CompoundTag();
            try {
                // Saves every public field by reflection under its own name, where generated code
                // lists each key. A field type other than double, boolean or ItemStack reaches the
                // ItemStack cast and fails.
                for (Field field : PlayerVariables.class.getFields()) {
                    Object value = field.get(this);
                    if (value instanceof Double number) nbt.m_128347_(field.getName(), number);
                    else if (value instanceof Boolean flag) nbt.m_128379_(field.getName(), flag);
                    else nbt.m_128365_(field.getName(), ((ItemStack) value).save());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return nbt;
        }

        public void readNBT(Tag tag) {
            CompoundTag nbt = (CompoundTag) tag;
            try {
                for (Field field : PlayerVariables.class.getFields()) {
                    if (field.getType() == double.class) field.setDouble(this, nbt.m_128459_(field.getName()));
                    else if (field.getType() == boolean.class) field.setBoolean(this, nbt.m_128471_(field.getName()));
                    else field.set(this, ItemStack.of(nbt.m_128469_(field.getName())));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
