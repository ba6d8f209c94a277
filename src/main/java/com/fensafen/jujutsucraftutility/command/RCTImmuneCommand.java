/*
 * Adds an operator-only jjcu rctimmune command that flips an rct_immune flag in the persistent
 * data of the targeted entity, which need not be a player, and reports the new state to the
 * source.
 */
package com.fensafen.jujutsucraftutility.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class RCTImmuneCommand {

    /**
     * Looks up an existing jjcu child on the dispatcher root and attaches the branch to it; when
     * there is none, it registers a new jjcu literal carrying the branch. Brigadier merges nodes
     * of the same name, so either path leaves a single jjcu node shared with the other commands.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Look up the 'jjcu' command if it is already registered
        CommandNode<CommandSourceStack> jjcuRoot = event.getDispatcher().getRoot().getChild("jjcu");

        // Build our specific RCT Immune command branch
        LiteralArgumentBuilder<CommandSourceStack> rctBranch = Commands.m_82127_("rctimmune")
                .requires(src -> src.m_6761_(2)) // Keeping this safely behind operator permission (level 2)
                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                        .executes(ctx -> toggleRCTImmunity(
                                ctx.getSource(),
                                EntityArgument.m_91452_(ctx, "target")
                        )));

        // Attach it to jjcu, or fall back to creating jjcu if it doesn't exist
        if (jjcuRoot != null) {
            // The builder must be built into a node before it can be added directly as a child.
            jjcuRoot.addChild(rctBranch.build());
        } else {
            event.getDispatcher().register(Commands.m_82127_("jjcu").then(rctBranch));
        }
    }

    /**
     * Returns 1 after toggling; two runs on the same entity leave the flag as it began.
     */
    private static int toggleRCTImmunity(CommandSourceStack source, Entity target) {
        if (target == null) return 0;

        CompoundTag forgeData = target.getPersistentData();
        boolean isImmune = forgeData.m_128471_("rct_immune");
        boolean newImmunityStatus = !isImmune;
        forgeData.m_128379_("rct_immune", newImmunityStatus);

        // Read into a local before the message lambdas so both messages use the same name.
        String entityName = target.m_5446_().getString();

        if (newImmunityStatus) {
            source.m_288197_(() -> Component.m_237113_(entityName + " is now IMMUNE to Reverse Cursed Technique."), true);
        } else {
            source.m_288197_(() -> Component.m_237113_(entityName + " can now use Reverse Cursed Technique again."), true);
        }

        return 1;
    }
}
