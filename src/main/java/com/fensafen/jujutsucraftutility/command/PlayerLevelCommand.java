/*
 * Operator-only jjcu PlayerLevel command that sets the PlayerLevel field in the Jujutsucraft
 * player-variables capability for the caller or a named player, syncs it and reports the value to
 * the source. Values below 1.0 are rejected while parsing, so the stored level starts at 1.0.
 */
package com.fensafen.jujutsucraftutility.command;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class PlayerLevelCommand {

    /**
     * The value comes before the optional target, as in the fame and mastery commands; omitting
     * the target applies the level to the caller.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("jjcu")
                        .then(Commands.m_82127_("PlayerLevel")
                                .requires(source -> source.m_6761_(2))

                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(1.0))
                                        // Default: Set own Level
                                        .executes(ctx -> setLevel(
                                                ctx.getSource(),
                                                DoubleArgumentType.getDouble(ctx, "value"),
                                                ctx.getSource().m_81375_()
                                        ))
                                        // Specific Target: Set someone else's Level
                                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                                .executes(ctx -> setLevel(
                                                        ctx.getSource(),
                                                        DoubleArgumentType.getDouble(ctx, "value"),
                                                        EntityArgument.m_91474_(ctx, "target")
                                                ))
                                        )
                                )
                        )
        );
    }

    /**
     * Unlike the fame and mastery handlers, this one holds the variables object directly and
     * writes outside a lambda. It returns 0 only for a null target. The feedback uses %.1f, so a
     * level of 12.75 is stored as given but reported as 12.8.
     */
    private static int setLevel(CommandSourceStack source, double newLevel, ServerPlayer target) {
        if (target == null) return 0;

        // We get the capability (or create a new empty one if it's missing)
        JujutsucraftModVariables.PlayerVariables jjcVars = target.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(new JujutsucraftModVariables.PlayerVariables());

        // Fractional values are kept, and any previous level is replaced, not added to.
        jjcVars.PlayerLevel = newLevel;

        // Sync the updated variables to the client
        jjcVars.syncPlayerVariables(target);

        // Send feedback to the person running the command
        source.m_288197_(() ->
                Component.m_237113_(String.format("Successfully set Jujutsucraft Player Level for %s to %.1f", target.m_7755_().getString(), newLevel)), true);

        // Return 1 so the command counts as successful.
        return 1;
    }
}
