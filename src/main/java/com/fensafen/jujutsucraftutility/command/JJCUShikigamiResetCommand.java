/*
 * Operator-only jjcu ShikigamiReset command that sets all fourteen TenShadowsTechnique entries,
 * ids 1 to 14, to 0.0 for the caller or a named player, in both persistent data and the
 * capability, and then syncs them. The feedback differs when it acts on someone else, and that
 * player is also told.
 */
package com.fensafen.jujutsucraftutility.command;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class JJCUShikigamiResetCommand {

    /**
     * Level 2 is required on the ShikigamiReset node itself, so both the self form and the target
     * form need it.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("jjcu")
                        // Default (no target) -> self
                        .then(Commands.m_82127_("ShikigamiReset")
                                .requires(src -> src.m_6761_(2))
                                .executes(ctx -> execute(ctx.getSource(), ctx.getSource().m_81375_()))
                                // Optional: /jjcu ShikigamiReset <player>
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(ctx -> execute(ctx.getSource(), EntityArgument.m_91474_(ctx, "target")))
                                )
                        )
        );
    }

    private static int execute(CommandSourceStack source, ServerPlayer target) {
        if (target == null) return 0;

        // Check if the executor is the target
        boolean isSelf = source.m_81373_() == target;
        CompoundTag forgeData = target.getPersistentData();
        // Same key scheme as the merge command, so a reset also overwrites the -2.0 values that
        // merge writes for ids 2, 5, 9 and 11.
        int[] availableIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};

        for (int id : availableIds) {
            forgeData.m_128347_("TenShadowsTechnique" + id, 0.0);
        }

        target.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // Round trip through NBT so the capability takes the zeroed keys before the sync
            // below; without the capability, only persistent data changes.
            CompoundTag nbt = (CompoundTag) capability.writeNBT();

            for (int id : availableIds) {
                nbt.m_128347_("TenShadowsTechnique" + id, 0.0);
            }

            capability.readNBT(nbt);
            capability.syncPlayerVariables(target);
        });

        // isSelf was taken before the writes and only picks which messages go out and to whom.
        if (isSelf) {
            source.m_288197_(() -> Component.m_237113_("Successfully revived every shikigami."), false);
        } else {
            source.m_288197_(() -> Component.m_237113_("Brought every shikigami back to life for " + target.m_7755_().getString() + "."), true);
            target.m_213846_(Component.m_237113_("Your shikigami were reset."));
        }
        return 1;
    }
}
