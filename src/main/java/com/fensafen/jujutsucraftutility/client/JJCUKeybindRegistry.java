/*
 * Registers six client key mappings and, at the end of every client tick, turns their pressed
 * state into packets sent to the server over JJCUNetwork.CHANNEL. Registration happens on the mod
 * event bus through the nested ModBusRegister class. The tick handler runs on the Forge event bus
 * and relies on that registration having already filled the static KeyMapping fields. Each key has
 * a last-state flag that holds its pressed state from the previous handled tick. Four keys send a
 * packet only on the tick a press begins. The RCT and hollow-wicker-basket keys send their new
 * boolean state on every press and every release, so the server can track whether they are held.
 */
package com.fensafen.jujutsucraftutility.client;

import org.lwjgl.glfw.GLFW;

import com.fensafen.jujutsucraftutility.network.BurnoutResetPacket;
import com.fensafen.jujutsucraftutility.network.CursedEnergyMasteryPacket;
import com.fensafen.jujutsucraftutility.network.CursedSenseRequestPacket;
import com.fensafen.jujutsucraftutility.network.DomainExtensionPacket;
import com.fensafen.jujutsucraftutility.network.HollowWickerBasketPacket;
import com.fensafen.jujutsucraftutility.network.JJCUNetwork;
import com.fensafen.jujutsucraftutility.network.RCTOutputPacket;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility", value = Dist.CLIENT)
public class JJCUKeybindRegistry {

    /**
     * Set only in registerKeys; onClientTick reads them without null checks, so ticks must not
     * reach it before key registration.
     */
    public static KeyMapping rctOutputKey;
    public static KeyMapping cursedSenseKey;
    public static KeyMapping domainExtensionKey;
    public static KeyMapping burnoutKey;
    public static KeyMapping cursedEnergyMasteryKey;
    public static KeyMapping hollowWickerBasketKey;

    /**
     * Pressed state from the last handled tick, one flag per key. These flags do not change on
     * ticks skipped because the phase is not END or there is no player.
     */
    private static boolean lastRctState = false;
    private static boolean lastSenseState = false;
    private static boolean lastDomainExtState = false;
    private static boolean lastBurnoutState = false;
    private static boolean lastMasteryState = false;
    private static boolean lastHwbState = false;

    /**
     * Separate nested subscriber, because RegisterKeyMappingsEvent is posted on the mod bus, while
     * the outer class listens to the Forge bus for ticks.
     */
    @Mod.EventBusSubscriber(modid = "jujutsucraftutility", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModBusRegister {
        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            // The only mapping that uses a modifier: by default it needs ALT held together with
            // left shift, which differs from the single-key defaults of the others.
            rctOutputKey = new KeyMapping(
                    "key.jujutsucraftutility.rct_output",
                    KeyConflictContext.IN_GAME,
                    KeyModifier.ALT,
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_LEFT_SHIFT,
                    "key.categories.jujutsucraftutility"
            );
            event.register(rctOutputKey);

            cursedSenseKey = new KeyMapping(
                    "key.jujutsucraftutility.cursed_sense",
                    KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_G,
                    "key.categories.jujutsucraftutility"
            );
            event.register(cursedSenseKey);

            domainExtensionKey = new KeyMapping(
                    "key.jujutsucraftutility.domain_extension",
                    KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_J,
                    "key.categories.jujutsucraftutility"
            );
            event.register(domainExtensionKey);

            burnoutKey = new KeyMapping(
                    "key.jujutsucraftutility.burnout_reset",
                    KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_V,
                    "key.categories.jujutsucraftutility"
            );
            event.register(burnoutKey);

            cursedEnergyMasteryKey = new KeyMapping(
                    "key.jujutsucraftutility.cursed_energy_mastery",
                    KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_N,
                    "key.categories.jujutsucraftutility"
            );
            event.register(cursedEnergyMasteryKey);

            hollowWickerBasketKey = new KeyMapping(
                    "key.jujutsucraftutility.hollow_wicker_basket",
                    KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_H,
                    "key.categories.jujutsucraftutility"
            );
            event.register(hollowWickerBasketKey);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles each tick once, in the END phase, and does nothing while there is no local
        // player.
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91074_ == null) return;

        boolean isRctPressed = rctOutputKey.m_90857_();
        // Sends on any change, both press and release, carrying the new state; for example,
        // holding the key for three ticks sends true once on the first tick and false once when it
        // is let go.
        if (isRctPressed != lastRctState) {
            lastRctState = isRctPressed;
            JJCUNetwork.CHANNEL.sendToServer(new RCTOutputPacket(isRctPressed));
        }

        boolean isSensePressed = cursedSenseKey.m_90857_();
        // Rising edge only: holding the key sends one CursedSenseRequestPacket. The flag is
        // updated afterward, outside the if, so a release resets it for the next press.
        if (isSensePressed && !lastSenseState) {
            JJCUNetwork.CHANNEL.sendToServer(new CursedSenseRequestPacket());
        }
        lastSenseState = isSensePressed;

        boolean isDomainExtPressed = domainExtensionKey.m_90857_();
        if (isDomainExtPressed && !lastDomainExtState) {
            JJCUNetwork.CHANNEL.sendToServer(new DomainExtensionPacket());
        }
        lastDomainExtState = isDomainExtPressed;

        boolean isBurnoutPressed = burnoutKey.m_90857_();
        if (isBurnoutPressed && !lastBurnoutState) {
            JJCUNetwork.CHANNEL.sendToServer(new BurnoutResetPacket());
        }
        lastBurnoutState = isBurnoutPressed;

        boolean isMasteryPressed = cursedEnergyMasteryKey.m_90857_();
        if (isMasteryPressed && !lastMasteryState) {
            JJCUNetwork.CHANNEL.sendToServer(new CursedEnergyMasteryPacket());
        }
        lastMasteryState = isMasteryPressed;

        boolean isHwbPressed = hollowWickerBasketKey.m_90857_();
        // Like the RCT key, this forwards both press and release as a boolean, rather than only
        // the press.
        if (isHwbPressed != lastHwbState) {
            lastHwbState = isHwbPressed;
            JJCUNetwork.CHANNEL.sendToServer(new HollowWickerBasketPacket(isHwbPressed));
        }
    }
}
