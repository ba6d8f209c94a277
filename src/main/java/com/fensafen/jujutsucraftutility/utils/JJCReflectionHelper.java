/*
 * Reads and toggles fields of the Jujutsu Craft player-variables capability through reflection, so
 * the capability, its fields and its sync method are found at run time. Both public methods follow
 * one path: resolve and cache the capability, get the entity's instance, find a public field
 * through a shared cache, then read it or flip it and call the sync method. Exceptions are caught
 * and turned into a default value or false.
 */
package com.fensafen.jujutsucraftutility.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class JJCReflectionHelper {
	
    /**
     * Stays null after a failed lookup, so every later call retries the class and field lookup.
     */
    private static Capability<?> cachedCapability = null;
    private static Method cachedSyncMethod = null;
    /**
     * Keys are "className#fieldName". ConcurrentHashMap.computeIfAbsent stores nothing when the
     * mapping function returns null, so a missing field is looked up again on each call.
     */
    private static final Map<String, Field> FIELD_CACHE = new ConcurrentHashMap<>();
    
    private static Capability<?> getJJCVariablesCapability() {
        if (cachedCapability != null) {
            return cachedCapability;
        }
        try {
            Class<?> modVarsClass = Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables");
            Field capField = modVarsClass.getField("PLAYER_VARIABLES_CAPABILITY");
            // The field is static, so get takes null as the instance.
            cachedCapability = (Capability<?>) capField.get(null);
        } catch (Exception e) {
            System.err.println("[JJCU] Failed to resolve JujutsucraftModVariables capability: " + e.getMessage());
        }
        return cachedCapability;
    }
    
    public static Object getJJCVariable(Entity entity, String fieldName, Object defaultValue) {
        if (entity == null) return defaultValue;
        try {
            Capability<?> cap = getJJCVariablesCapability();
            if (cap == null) return defaultValue;

            LazyOptional<?> optional = entity.getCapability(cap, null);
            // orElse(null) turns an entity without this capability into null, which returns the
            // default.
            Object variablesInstance = optional.orElse(null);
            if (variablesInstance == null) return defaultValue;

            Class<?> clazz = variablesInstance.getClass();
            Field field = getCachedField(clazz, fieldName);
            if (field == null) return defaultValue;

            // Primitive fields come back boxed, for example an int field as an Integer, so callers
            // must cast the result.
            return field.get(variablesInstance);
        } catch (Exception e) {
            return defaultValue;
        }
    }
	
    @SuppressWarnings("unchecked")
    public static boolean toggleDebugAndSync(Entity entity) {
        if (entity == null) return false;
        try {
            Capability<?> cap = getJJCVariablesCapability();
            if (cap == null) {
                System.err.println("[JJCU] Capability missing. Is base Jujutsu Craft loaded?");
                return false;
            }

            LazyOptional<?> optional = entity.getCapability(cap, null);
            Object variablesInstance = optional.orElse(null);
            if (variablesInstance == null) {
                System.err.println("[JJCU] Player capability instance is null.");
                return false;
            }

            Class<?> clazz = variablesInstance.getClass();
            Field debugField = getCachedField(clazz, "Debug");
            if (debugField == null) {
                System.err.println("[JJCU] Field 'Debug' not found on player variables capability.");
                return false;
            }

            // getBoolean throws if Debug is not a boolean field; the catch below then returns
            // false.
            boolean currentValue = debugField.getBoolean(variablesInstance);
            boolean newValue = !currentValue;
            debugField.setBoolean(variablesInstance, newValue);

            // Cache the sync method if not already
            if (cachedSyncMethod == null) {
                // Takes the first public method with this name, whatever its parameters. It is
                // cached for every later call, whichever class it was found on.
                for (Method method : clazz.getMethods()) {
                    if (method.getName().equals("syncPlayerVariables")) {
                        cachedSyncMethod = method;
                        break;
                    }
                }
            }

            // If no such method exists, the flipped value stays unsynced and the search repeats on
            // the next call.
            if (cachedSyncMethod != null) {
                cachedSyncMethod.invoke(variablesInstance, entity);
            }

            return newValue;
        } catch (Exception e) {
            System.err.println("[JJCU] Error during capability data alteration: " + e.getMessage());
            return false;
        }
    }
	
    private static Field getCachedField(Class<?> clazz, String fieldName) {
        // The class name in the key keeps equal field names on different classes apart.
        String cacheKey = clazz.getName() + "#" + fieldName;
        return FIELD_CACHE.computeIfAbsent(cacheKey, k -> {
            try {
                // getField finds only public fields, including inherited ones.
                Field field = clazz.getField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                return null;
            }
        });
    }
}
