// Stand-in for Minecraft 1.20.1's Commands: the dispatcher with the few game commands the mod's jobs need, in vanilla syntax.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
    /**
     * Only these six of vanilla's slot names exist here, so any other slot, such as a container or
     * hotbar slot, fails as unknown.
     */
    private static final Map<String, EquipmentSlot> SLOTS = Map.of("armor.chest", EquipmentSlot.CHEST, "armor.head", EquipmentSlot.HEAD,
            "armor.legs", EquipmentSlot.LEGS, "armor.feet", EquipmentSlot.FEET, "weapon.mainhand", EquipmentSlot.MAINHAND, "weapon.offhand", EquipmentSlot.OFFHAND);

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Only the grant … only <advancement> form exists, for one player and with no criterion,
        // unlike vanilla's revoke, from, until, through and everything forms.
        dispatcher.register(m_82127_("advancement").requires(source -> source.m_6761_(2))
                .then(m_82127_("grant").then(m_82129_("targets", EntityArgument.m_91466_()).then(m_82127_("only")
                        .then(m_82129_("advancement", StringArgumentType.word()).executes(Commands::grantAdvancement))))));
        // Seconds and amplifier are doubles that giveEffect truncates, so 2.5 seconds gives 40
        // ticks, while vanilla takes integers and also a hideParticles flag.
        dispatcher.register(m_82127_("effect").requires(source -> source.m_6761_(2))
                .then(m_82127_("give").then(m_82129_("targets", EntityArgument.m_91449_()).then(m_82129_("effect", StringArgumentType.word())
                        .executes(ctx -> giveEffect(ctx, 30, 0))
                        .then(m_82129_("seconds", DoubleArgumentType.doubleArg(1, 1000000))
                                .executes(ctx -> giveEffect(ctx, DoubleArgumentType.getDouble(ctx, "seconds"), 0))
                                .then(m_82129_("amplifier", DoubleArgumentType.doubleArg(0, 255))
                                        .executes(ctx -> giveEffect(ctx, DoubleArgumentType.getDouble(ctx, "seconds"), DoubleArgumentType.getDouble(ctx, "amplifier")))))))));
        // Takes no position or NBT, and the entity appears where the source entity stands, while
        // vanilla uses the source's position.
        dispatcher.register(m_82127_("summon").requires(source -> source.m_6761_(2))
                .then(m_82129_("entity", StringArgumentType.word()).executes(Commands::summon)));
        // Unlike vanilla, no damage type comes between the amount and by, because damage derives
        // it from the attacker.
        dispatcher.register(m_82127_("damage").requires(source -> source.m_6761_(2))
                .then(m_82129_("target", EntityArgument.m_91449_()).then(m_82129_("amount", DoubleArgumentType.doubleArg(0))
                        .executes(ctx -> damage(ctx, null))
                        .then(m_82127_("by").then(m_82129_("entity", EntityArgument.m_91449_())
                                .executes(ctx -> damage(ctx, EntityArgument.m_91452_(ctx, "entity"))))))));
        // The count is a double that replaceItem truncates, while vanilla takes an integer from 1
        // to 64.
        dispatcher.register(m_82127_("item").requires(source -> source.m_6761_(2))
                .then(m_82127_("replace").then(m_82127_("entity").then(m_82129_("targets", EntityArgument.m_91449_())
                        .then(m_82129_("slot", StringArgumentType.word()).then(m_82127_("with").then(m_82129_("item", StringArgumentType.word())
                                .executes(ctx -> replaceItem(ctx, 1))
                                .then(m_82129_("count", DoubleArgumentType.doubleArg(1, 64))
                                        .executes(ctx -> replaceItem(ctx, DoubleArgumentType.getDouble(ctx, "count")))))))))));
        // Takes no NBT path or scale as vanilla's data get does, and shows the entity's whole
        // data.
        dispatcher.register(m_82127_("data").requires(source -> source.m_6761_(2))
                .then(m_82127_("get").then(m_82127_("entity").then(m_82129_("target", EntityArgument.m_91449_())
                        .executes(ctx -> feedback(ctx, EntityArgument.m_91452_(ctx, "target").m_5446_().getString() + " has the following entity data: "
                                + EntityArgument.m_91452_(ctx, "target").saveData()))))));
    }

    // literal
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    // argument
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    // Runs a command typed in chat; what goes wrong is told to the one who typed it
    public void performCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81373_().m_213846_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.m_81373_().m_213846_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
    }

    private static int feedback(CommandContext<CommandSourceStack> ctx, String message) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(message), true);
        return 1;
    }

    private static int grantAdvancement(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "targets");
        String id = StringArgumentType.getString(ctx, "advancement");
        Advancement advancement = ctx.getSource().getServer().m_129889_().m_136041_(new ResourceLocation(id));
        if (advancement == null) throw new CommandSyntaxException("Unknown advancement: " + id);
        boolean granted = false;
        for (String criterion : advancement.criteria) {
            granted |= player.m_8960_().m_135988_(advancement, criterion);
        }
        String names = advancement.getChatComponent().getString() + " to " + player.m_5446_().getString();
        if (!granted) throw new CommandSyntaxException("Couldn't grant advancement " + names + " as they already have it");
        return feedback(ctx, "Granted the advancement " + names);
    }

    private static int giveEffect(CommandContext<CommandSourceStack> ctx, double seconds, double amplifier) throws CommandSyntaxException {
        Entity target = EntityArgument.m_91452_(ctx, "targets");
        String id = StringArgumentType.getString(ctx, "effect");
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id));
        if (effect == null) throw new CommandSyntaxException("Unknown effect: " + id);
        if (!(target instanceof LivingEntity living) || !living.m_7292_(new MobEffectInstance(effect, (int) seconds * 20, (int) amplifier))) {
            throw new CommandSyntaxException("Unable to apply this effect (target is either immune to effects, or has something stronger)");
        }
        return feedback(ctx, "Applied effect " + effect.id().toName() + " to " + target.m_5446_().getString());
    }

    private static int summon(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(StringArgumentType.getString(ctx, "entity")));
        Entity self = ctx.getSource().m_81373_();
        Entity entity = type == null ? null : type.create(self.m_9236_());
        if (entity == null) throw new CommandSyntaxException("Unable to summon entity");
        entity.setPos(self.m_20185_(), self.m_20186_(), self.m_20189_());
        self.m_9236_().addFreshEntity(entity);
        return feedback(ctx, "Summoned new " + entity.m_5446_().getString() + " (" + entity.m_20148_() + ")");
    }

    // The msg id is "player" when a player did it, "mob" for another entity, "generic" for none
    private static int damage(CommandContext<CommandSourceStack> ctx, Entity attacker) throws CommandSyntaxException {
        Entity target = EntityArgument.m_91452_(ctx, "target");
        float amount = (float) DoubleArgumentType.getDouble(ctx, "amount");
        String msgId = attacker == null ? "generic" : attacker instanceof Player ? "player" : "mob";
        if (!target.m_6469_(new DamageSource(msgId, attacker, attacker), amount)) {
            throw new CommandSyntaxException("Target is invulnerable to the given damage type");
        }
        return feedback(ctx, "Applied " + amount + " damage to " + target.m_5446_().getString());
    }

    private static int replaceItem(CommandContext<CommandSourceStack> ctx, double count) throws CommandSyntaxException {
        Entity target = EntityArgument.m_91452_(ctx, "targets");
        String slotName = StringArgumentType.getString(ctx, "slot");
        String id = StringArgumentType.getString(ctx, "item");
        EquipmentSlot slot = SLOTS.get(slotName);
        if (slot == null || !(target instanceof LivingEntity living)) throw new CommandSyntaxException("Unknown slot '" + slotName + "'");
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null && !new ResourceLocation(id).m_135815_().equals("air")) throw new CommandSyntaxException("Unknown item '" + id + "'");
        ItemStack stack = item == null ? ItemStack.f_41583_ : new ItemStack(item, (int) count);
        living.setItemSlot(slot, stack);
        return feedback(ctx, "Replaced a slot on " + target.m_5446_().getString() + " with " + stack.m_41611_().getString());
    }
}
