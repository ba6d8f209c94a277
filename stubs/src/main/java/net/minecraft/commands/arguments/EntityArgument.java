// Stand-in for Minecraft 1.20.1's EntityArgument: @s, @p, a player's name or an entity's UUID.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    // player
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    // entity
    public static EntityArgument m_91449_() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) {
        // Reads one unquoted word, so only @s, @p, a player name or a UUID resolve later; the
        // game's EntityArgument parses full selectors such as @a or @e[...] here.
        return reader.readUnquotedString();
    }

    // getPlayer
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        if (find(context, name) instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("No player was found");
    }

    // getEntity
    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Entity entity = find(context, name);
        if (entity == null) throw new CommandSyntaxException("No entity was found");
        return entity;
    }

    private static Entity find(CommandContext<CommandSourceStack> context, String name) {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        MinecraftServer server = source.getServer();
        Entity self = source.m_81373_();
        if (selector.equals("@s")) return self;
        if (selector.equals("@p")) {
            // With no source entity every distance is 0, so the first listed player wins; the game
            // measures from the source's position instead.
            return server.m_6846_().getPlayers().stream().filter(player -> self == null || player.m_9236_() == self.m_9236_())
                    .min(Comparator.comparingDouble(player -> self == null ? 0 : Math.hypot(Math.hypot(player.m_20185_() - self.m_20185_(), player.m_20186_() - self.m_20186_()), player.m_20189_() - self.m_20189_())))
                    .orElse(null);
        }
        ServerPlayer player = server.m_6846_().getPlayerByName(selector);
        if (player != null) return player;
        try {
            return server.findEntity(UUID.fromString(selector));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
