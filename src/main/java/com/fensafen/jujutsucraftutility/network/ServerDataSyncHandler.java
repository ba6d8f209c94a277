package com.fensafen.jujutsucraftutility.network;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Game-bus subscriber that mirrors persistent-NBT values to the owning client and awards the
 * custom stats.
 */
@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class ServerDataSyncHandler {

    private static MobEffect zoneEffect = null;
    private static EntityType<?> blackFlashEntity = null;
    private static boolean initializedRegistry = false;

    // Safely looks up the modded objects only after they are fully registered
    private static void initializeRegistryReferences() {
        // The flag is set even when either lookup returns null; checkBlackFlash then returns early
        // every time.
        if (!initializedRegistry) {
            zoneEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft", "zone"));
            blackFlashEntity = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("jujutsucraft", "entity_black_flash"));
            initializedRegistry = true;
        }
    }

    // The core method to package and send the data to a specific client
    public static void syncToClient(ServerPlayer player) {
        CompoundTag nbt = player.getPersistentData();
        double currentServerCnt6 = nbt.m_128459_("cnt6");
        double currentServerSkill = nbt.m_128459_("skill");
        boolean hudVisible = nbt.m_128471_("jjcu_hud_visible");

        // Grab the cnt3 value
        double currentServerCnt3 = nbt.m_128459_("cnt3");

        // Grab JJCUOutput for cursed techniques
        int output = nbt.m_128441_("JJCUOutput") ? nbt.m_128451_("JJCUOutput") : 100;

        // Send the custom packet
        JJCUModNetworking.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new Cnt6SyncPacket(currentServerCnt6, currentServerSkill, hudVisible, currentServerCnt3, output)
        );
    }

    // Sync the moment they successfully join the server
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncToClient(player);
        }
    }

    // Sync the moment they respawn
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Trackers are reset to the current values so the next tick sees no change, and the client
        // is sent one packet right here.
        if (event.getEntity() instanceof ServerPlayer player) {
            CompoundTag nbt = player.getPersistentData();

            double cnt6 = nbt.m_128459_("cnt6");
            double skill = nbt.m_128459_("skill");
            boolean hudVisible = nbt.m_128471_("jjcu_hud_visible");
            double cnt3 = nbt.m_128459_("cnt3");
            int output = nbt.m_128441_("JJCUOutput") ? nbt.m_128451_("JJCUOutput") : 100;

            // Overwrite the tracking variables with the current values
            nbt.m_128347_("jjcu_last_cnt6", cnt6);
            nbt.m_128347_("jjcu_last_skill", skill);
            nbt.m_128379_("jjcu_last_hud", hudVisible);
            nbt.m_128347_("jjcu_last_cnt3", cnt3);
            nbt.m_128405_("jjcu_last_output", output);

            // Bypass the tick loop and force the client to update and show the new stats.
            syncToClient(player);
        }
    }

    // Fires when the old player data is migrated to the new body after death
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only death clones copy data; other clones are left as they are.
        if (event.isWasDeath()) {
            // Clone fires before the respawn event, so onPlayerRespawn reads the values copied
            // here.
            CompoundTag oldNbt = event.getOriginal().getPersistentData();
            CompoundTag newNbt = event.getEntity().getPersistentData();

            // Manually copy the specific variables from the dying body to the new body.
            copyNbtKey(oldNbt, newNbt, "cnt6");
            copyNbtKey(oldNbt, newNbt, "skill");
            copyNbtKey(oldNbt, newNbt, "jjcu_hud_visible");
            copyNbtKey(oldNbt, newNbt, "cnt3");
            copyNbtKey(oldNbt, newNbt, "JJCUOutput");

            // Copy the tracking variables as well
            copyNbtKey(oldNbt, newNbt, "jjcu_last_cnt6");
            copyNbtKey(oldNbt, newNbt, "jjcu_last_skill");
            copyNbtKey(oldNbt, newNbt, "jjcu_last_hud");
            copyNbtKey(oldNbt, newNbt, "jjcu_last_cnt3");
            copyNbtKey(oldNbt, newNbt, "jjcu_last_output");
            copyNbtKey(oldNbt, newNbt, "JJCU_BaseOutputUnscaled");
            copyNbtKey(oldNbt, newNbt, "JJCU_LastAppliedOutput");
        }
    }

    // Helper method to safely transfer data between two CompoundTags
    private static void copyNbtKey(CompoundTag source, CompoundTag target, String key) {
        // Absent keys are skipped, leaving the new body without them instead of giving it a zero
        // value.
        if (source.m_128441_(key)) {
            target.m_128365_(key, source.m_128423_(key).m_6426_());
        }
    }

    // The per-tick maintenance loop
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.side.isClient()) return;

        if (event.player instanceof ServerPlayer player) {
            CompoundTag nbt = player.getPersistentData();
            long tickCount = player.f_19797_; // f_19797_ is player tick count
            double cnt6 = nbt.m_128459_("cnt6");
            double skill = nbt.m_128459_("skill");
            boolean hudVisible = nbt.m_128471_("jjcu_hud_visible");
            double cnt3 = nbt.m_128459_("cnt3");
            int output = nbt.m_128441_("JJCUOutput") ? nbt.m_128451_("JJCUOutput") : 100;

            // Read before the trackers are rewritten below, so the 19 to 20 test compares against
            // the previous tick; reading it after the update would never match.
            double lastCnt3 = nbt.m_128459_("jjcu_last_cnt3");

            // A step of cnt3 from 19 to 20 counts as an expanded domain
            if (cnt3 == 20 && lastCnt3 == 19) {
                // Increment the vanilla player stat
                player.m_36246_(Stats.f_12988_.m_12902_(JJCUStatistics.DOMAINS_EXPANDED));
            }

            // Fast Sync: Check if any variables changed this exact tick
            if (cnt6 != nbt.m_128459_("jjcu_last_cnt6") ||
                    skill != nbt.m_128459_("jjcu_last_skill") ||
                    hudVisible != nbt.m_128471_("jjcu_last_hud") ||
                    cnt3 != lastCnt3 ||
                    output != nbt.m_128451_("jjcu_last_output") ||
                    !nbt.m_128441_("jjcu_last_cnt6")) { // Ensures it syncs immediately if they don't have tracking vars yet

                // Update the tracker
                nbt.m_128347_("jjcu_last_cnt6", cnt6);
                // Trackers are written in the same pass that sends, so a packet goes out only on a
                // tick where some value differs.
                nbt.m_128347_("jjcu_last_skill", skill);
                nbt.m_128379_("jjcu_last_hud", hudVisible);
                nbt.m_128347_("jjcu_last_cnt3", cnt3);
                nbt.m_128405_("jjcu_last_output", output);

                // Send the packet instantly
                syncToClient(player);
            }

            // Run the periodic stat checks every 10 ticks (0.5 seconds)
            if (tickCount % 10 == 0) {
                // Lookups wait until the first periodic pass, when registration has finished.
                initializeRegistryReferences();

                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                    // Only a SUKUNA_FINGER stack in BodyItem counts, and its stack size is the
                    // count; anything else gives 0.
                    int currentFingers = vars.BodyItem.m_150930_(JujutsucraftModItems.SUKUNA_FINGER.get())
                            ? vars.BodyItem.m_41613_() : 0;
                    // currentFingers is passed as is on every pass, not as a change since the last
                    // pass.
                    player.m_20194_().m_6846_().m_11239_(player).m_6085_(player, Stats.f_12988_.m_12902_(JJCUStatistics.FINGERS_EATEN), currentFingers);
                });

                // The cooldown step inside assumes this 10-tick cadence.
                checkBlackFlash(player, nbt);
            }
        }
    }

    // The Cooldown-Locked Black Flash Detector
    private static void checkBlackFlash(ServerPlayer player, CompoundTag nbt) {
        // Missing tracking variable reads as 0
        int cooldown = nbt.m_128451_("jjcu_bf_cooldown");

        // If they are still on cooldown, safely tick it DOWN by 10 (our loop interval)
        if (cooldown > 0) {
            // Each call lowers the cooldown by 10, so 40 runs 30, 20, 10, 0; the call that reaches
            // 0 still returns, so detection resumes about 50 ticks after a hit.
            nbt.m_128405_("jjcu_bf_cooldown", Math.max(0, cooldown - 10));
            return;
        }

        // If registries fail to load, stop immediately!
        if (zoneEffect == null || blackFlashEntity == null) return;

        // Does the player have the Zone effect?
        if (player.m_21023_(zoneEffect)) {
            MobEffectInstance activeZone = player.m_21124_(zoneEffect);

            if (activeZone != null && activeZone.m_19572_()) {
                // A duration of -1 or above 5780 passes the next test.
                int duration = activeZone.m_19557_();

                // Only a freshly applied (or infinite) Zone counts as a new black flash
                if (duration == -1 || duration > 5780) {

                    // Grab the bounding box around them
                    AABB searchBox = player.m_20191_().m_82400_(10.0D);

                    // Get a list of the black flash entities nearby
                    List<Entity> nearbyEntities = player.m_9236_().m_6443_(Entity.class, searchBox,
                            e -> e.m_6095_() == blackFlashEntity
                    );

                    // A black flash entity nearby counts as a landed hit
                    if (!nearbyEntities.isEmpty()) {
                        // Counted once per lock; the cooldown stops a Zone still above the
                        // threshold from counting again at the next passes.
                        player.m_36246_(Stats.f_12988_.m_12902_(JJCUStatistics.BLACK_FLASH_LANDED));

                        // Lock the detector for 40 ticks (2 seconds)
                        nbt.m_128405_("jjcu_bf_cooldown", 40);
                    }
                }
            }
        }
    }

}
