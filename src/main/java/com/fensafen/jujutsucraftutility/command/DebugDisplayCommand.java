/*
 * Registers a jjcu DebugDisplay command that flips a per-player HUD flag kept in the player's
 * persistent data and then pushes it to that player's client. Without a target it acts on the
 * caller; naming another player needs permission level 2, and that player is also told.
 */
package com.fensafen.jujutsucraftutility.command;

import com.fensafen.jujutsucraftutility.network.ServerDataSyncHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class DebugDisplayCommand {

    /**
     * The jjcu literal is also registered by the sibling command classes, and Brigadier merges
     * nodes of the same name, so each class adds its own branch under one root.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("jjcu")
                        // Default (no target) -> self
                        .then(Commands.m_82127_("DebugDisplay")
                                .executes(ctx -> toggle(ctx.getSource(), ctx.getSource().m_81375_()))
                                // Optional: /jjcu DebugDisplay <player>
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .requires(src -> src.m_6761_(2)) // op required
                                        .executes(ctx -> toggle(ctx.getSource(), EntityArgument.m_91474_(ctx, "target")))
                                )
                        )
        );
    }

    /**
     * Returns 1 on success and 0 only for a null target; since the stored flag is inverted, two
     * calls leave it as it began.
     */
    private static int toggle(CommandSourceStack source, ServerPlayer target) {
        if (target == null) return 0;

        boolean newValue = !target.getPersistentData().m_128471_("jjcu_hud_visible");
        target.getPersistentData().m_128379_("jjcu_hud_visible", newValue);

        // Sync after the write so the client's copy shows the new value at once.
        ServerDataSyncHandler.syncToClient(target);

        // Reference comparison, true only when the source's entity is the very same player object
        // as the target.
        boolean isSelf = source.m_81373_() == target;

        if (isSelf) {
            // Player using it on themselves
            source.m_288197_(() -> Component.m_237113_("Debug Display: " + (newValue ? "ON" : "OFF")), false);
        } else {
            // Admin using it on someone else
            source.m_288197_(() -> Component.m_237113_("Set Debug Display for " + target.m_7755_().getString() + " to " + (newValue ? "ON" : "OFF")), true);
            target.m_213846_(Component.m_237113_("Your Debug Display was turned " + (newValue ? "ON" : "OFF")));
        }

        return 1;
    }
}
