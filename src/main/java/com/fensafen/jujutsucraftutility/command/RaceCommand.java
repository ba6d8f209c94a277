/*
 * Registers a server command "/jjcu" with one subcommand per race tag, each taking a boolean and
 * an optional target player. Every branch ends in setByteTag, which stores the boolean as a 1 or 0
 * byte under the tag name in the player's persistent data and reports back to the source.
 */
package com.fensafen.jujutsucraftutility.command;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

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
public class RaceCommand {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The tag string is both the subcommand literal and the data key, so a race added here
        // gets its command and its key together.
        event.getDispatcher().register(
                Commands.m_82127_("jjcu")
                        .then(create("CursedSpirit"))
                        .then(create("CurseUser"))
                        .then(create("JujutsuSorcerer"))
        );
    }

    private static ArgumentBuilder<CommandSourceStack, ?> create(String tag) {
        return Commands.m_82127_(tag)
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("value", BoolArgumentType.bool())
                        .executes(ctx -> setByteTag(ctx.getSource(), ctx.getSource().m_81375_(), tag, BoolArgumentType.getBool(ctx, "value")))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> setByteTag(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"), tag, BoolArgumentType.getBool(ctx, "value")))));
    }

    private static int setByteTag(CommandSourceStack source, ServerPlayer player, String tag, boolean value) {
        // Returns 0 as the command result when there is no player, and 1 when one tag was written.
        if (player == null) {
            return 0;
        }
        // Stored as a byte, so "/jjcu CurseUser true" writes 1 under the key CurseUser.
        byte byteValue = (byte) (value ? 1 : 0);
        CompoundTag root = player.getPersistentData();
        root.m_128344_(tag, byteValue);

        source.m_288197_(() -> Component.m_237113_(String.format("§aSuccessfully set tag §e%s §afor %s to: §f%b", tag, player.m_36316_().getName(), value)), true);

        return 1;
    }
}
