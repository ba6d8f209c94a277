/*
 * Mod entry point that, on construction, registers the common config file JJCUConfig.toml from
 * JJCUConfig.SPEC, then registers the network packets, then creates a DimensionalSyncFixes
 * instance, in that order.
 */
package com.fensafen.jujutsucraftutility;

import com.fensafen.jujutsucraftutility.event.DimensionalSyncFixes;
import com.fensafen.jujutsucraftutility.network.JJCUModNetworking;
import com.fensafen.jujutsucraftutility.utils.JJCUConfig;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("jujutsucraftutility")
public class JujutsuCraftUtility {

    public JujutsuCraftUtility() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, JJCUConfig.SPEC, "JJCUConfig.toml");

        JJCUModNetworking.registerPackets();

        new DimensionalSyncFixes();
    }
}
