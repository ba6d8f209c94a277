package com.fensafen.jujutsucraftutility.client;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Being a Set, adding the same UUID twice keeps a single entry.
 */
public class JJCUClientGlowHandler {
    // Store the UUIDs of entities that should currently be glowing
    public static final Set<UUID> glowList = new HashSet<>();
}
