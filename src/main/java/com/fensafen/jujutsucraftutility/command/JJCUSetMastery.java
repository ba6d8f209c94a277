/*
 * Adds jjcu mastery set and jjcu mastery add, which change the PlayerTechniqueUsedNumber field of
 * the Jujutsucraft player-variables capability (reported to users as Mastery), sync it and report
 * to the source. The tree has the same shape as the fame command: an amount, then an optional
 * target player that defaults to the caller. Level 2 is required on the mastery node for both
 * branches.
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
public class JJCUSetMastery {

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The set amount must be at least 0. The add amount is unbounded, so negative values
        // subtract from the current number.
        event.getDispatcher().register(
                Commands.m_82127_("jjcu")
                        .then(Commands.m_82127_("mastery")
                                .requires(source -> source.m_6761_(2))

                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0))
                                                .executes(ctx -> setMastery(
                                                        ctx.getSource(),
                                                        DoubleArgumentType.getDouble(ctx, "amount"),
                                                        ctx.getSource().m_81375_()
                                                ))
                                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                                        .executes(ctx -> setMastery(
                                                                ctx.getSource(),
                                                                DoubleArgumentType.getDouble(ctx, "amount"),
                                                                EntityArgument.m_91474_(ctx, "target")
                                                        ))
                                                )
                                        )
                                )
                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg())
                                                .executes(ctx -> addMastery(
                                                        ctx.getSource(),
                                                        DoubleArgumentType.getDouble(ctx, "amount"),
                                                        ctx.getSource().m_81375_()
                                                ))
                                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                                        .executes(ctx -> addMastery(
                                                                ctx.getSource(),
                                                                DoubleArgumentType.getDouble(ctx, "amount"),
                                                                EntityArgument.m_91474_(ctx, "target")
                                                        ))
                                                )
                                        )
                                )
                        )
        );
    }

    /**
     * Replaces the stored value. A player without the capability gets no change, yet the success
     * message is still sent.
     */
    private static int setMastery(CommandSourceStack source, double amount, ServerPlayer target) {
        if (target == null) return 0;

        target.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            vars.PlayerTechniqueUsedNumber = amount;
            // The sync comes after the assignment inside the same lambda, so the client receives
            // the updated field.
            vars.syncPlayerVariables(target);
        });

        // The amount is shown rounded with grouping, so 2500.4 reads as 2,500 in an English
        // locale.
        source.m_288197_(() -> Component.m_237113_(String.format("Successfully set Mastery for %s to %,.0f", target.m_7755_().getString(), amount)), true);
        return 1;
    }

    private static int addMastery(CommandSourceStack source, double amount, ServerPlayer target) {
        if (target == null) return 0;

        // Holds the total read inside the lambda for the message after it; it stays 0.0 if the
        // capability is missing.
        final double[] updatedAmount = new double[1];

        target.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            vars.PlayerTechniqueUsedNumber += amount;
            // Captured after the addition, so 40 stored plus an amount of 10 reports 50.
            updatedAmount[0] = vars.PlayerTechniqueUsedNumber;
            vars.syncPlayerVariables(target);
        });

        // The message shows both the added amount and the new total, each formatted to a whole
        // number.
        source.m_288197_(() -> Component.m_237113_(String.format("Successfully added %,.0f Mastery to %s (New Total: %,.0f)", amount, target.m_7755_().getString(), updatedAmount[0])), true);
        return 1;
    }
}
