/*
 * Lets the player running jjcu ShikigamiMerge set four fixed TenShadowsTechnique entries to -2.0,
 * in both the player's persistent data and the Jujutsucraft capability, then syncs them to the
 * client. It takes no target and acts only on the caller.
 */
package com.fensafen.jujutsucraftutility.command;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class JJCUShikigamiMergeCommand {

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("jjcu")
                        .then(Commands.m_82127_("ShikigamiMerge")
                                .executes(ctx -> execute(ctx.getSource(), ctx.getSource().m_81375_()))
                        )
        );
    }

    private static int execute(CommandSourceStack source, ServerPlayer player) {
        if (player == null) return 0;

        // Mark shikigami 2, 5, 9 and 11 as killed (-2.0)
        CompoundTag forgeData = player.getPersistentData();
        // Each id is appended to the key prefix, so 9 gives TenShadowsTechnique9. One array drives
        // both write loops, so the two stores stay in step.
        int[] targetIds = {2, 5, 9, 11};

        for (int id : targetIds) {
            forgeData.m_128347_("TenShadowsTechnique" + id, -2.0);
        }

        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // The capability is written out to a tag, the four keys are overwritten, and the tag
            // is read back in; the cast expects writeNBT to yield a CompoundTag.
            CompoundTag nbt = (CompoundTag) capability.writeNBT();

            for (int id : targetIds) {
                nbt.m_128347_("TenShadowsTechnique" + id, -2.0);
            }

            capability.readNBT(nbt);
            // Sync after readNBT so the client sees the values just loaded.
            capability.syncPlayerVariables(player);
        });

        source.m_288197_(() -> Component.m_237113_("You killed Divine Dog Black, the Great Serpent, Round Deer, and Tiger Funeral."), false);
        return 1;
    }
}
