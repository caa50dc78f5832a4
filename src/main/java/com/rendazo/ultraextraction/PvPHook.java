/*
 * Connects to a separately installed combat-tagging plugin entirely through reflection, so nothing
 * from that plugin is imported here. The constructor resolves a player handler object and a
 * per-player lookup method once. isInCombat and untag then call that lookup for a player and
 * invoke a method on the returned object, caching that method on first use. If the plugin is
 * absent or setup fails, the hook stays disabled; failures in later calls return false or do
 * nothing.
 */
package com.rendazo.ultraextraction;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PvPHook {
    private final UltraExtraction plugin;
    private Plugin pvpManager;
    private Object playerHandler;
    private Method getMethod;
    private Method isInCombatMethod;
    private Method unTagMethod;
    
    public PvPHook(UltraExtraction plugin) {
        this.plugin = plugin;
        // Null when no plugin is registered under this name; setup is then skipped and isEnabled
        // stays false.
        this.pvpManager = Bukkit.getPluginManager().getPlugin("PvPManager");
        
        if (pvpManager != null) {
            setupReflection();
        }
    }
    
    private void setupReflection() {
        try {
            Class<?> pvpManagerClass = pvpManager.getClass();
            // Try a static getInstance() accessor first
            try {
                Method getInstance = pvpManagerClass.getMethod("getInstance");
                // The target is null because getInstance is looked up as a static method. Any
                // failure here, including one thrown inside setupFromInstance, drops to the direct
                // attempt using the plugin object itself.
                Object instance = getInstance.invoke(null);
                setupFromInstance(instance);
                plugin.getLogger().info("PvPManager hook initialized (Singleton).");
            } catch (Exception e) {
                // If not singleton, try direct
                setupFromInstance(pvpManager);
                plugin.getLogger().info("PvPManager hook initialized (Direct).");
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Could not hook into PvPManager: " + e.getMessage());
            // Clearing this makes isEnabled false, so every later isInCombat or untag call returns
            // at once.
            pvpManager = null;
        }
    }
    
    private void setupFromInstance(Object instance) throws Exception {
        try {
            // Try getPlayerHandler
            Method getHandler = instance.getClass().getMethod("getPlayerHandler");
            this.playerHandler = getHandler.invoke(instance);
        } catch (Exception e) {
            // Fallback to getPlayerManager
            Method getManager = instance.getClass().getMethod("getPlayerManager");
            this.playerHandler = getManager.invoke(instance);
        }
        
        // getMethod finds only public methods, inherited ones included, and both names must take
        // exactly one Player parameter; a failed fallback throws up to setupReflection, which
        // disables the hook.
        try {
            // Try getPvPlayer(Player)
            this.getMethod = playerHandler.getClass().getMethod("getPvPlayer", Player.class);
        } catch (Exception e) {
            // Fallback to get(Player)
            this.getMethod = playerHandler.getClass().getMethod("get", Player.class);
        }
    }
    
    public boolean isEnabled() {
        return pvpManager != null && playerHandler != null;
    }
    
    public boolean isInCombat(Player player) {
        if (!isEnabled()) return false;
        
        try {
            Object pvPlayer = getMethod.invoke(playerHandler, player);
            if (pvPlayer == null) return false;
            
            // Resolved from the class of the first object returned and reused for every later
            // player.
            if (isInCombatMethod == null) {
                isInCombatMethod = pvPlayer.getClass().getMethod("isInCombat");
            }
            
            // The reflective result is a boxed Boolean that this cast unboxes; any exception,
            // including a failed cast, is treated as not in combat.
            boolean inCombat = (boolean) isInCombatMethod.invoke(pvPlayer);
            
            // Dev logging for Operators
            if (player.isOp()) {
                plugin.getLogger().info("[Debug] OP Player " + player.getName() + " inCombat check: " + inCombat);
            }
            
            return inCombat;
        } catch (Exception e) {
            return false;
        }
    }

    public void untag(Player player) {
        if (!isEnabled()) return;
        
        try {
            Object pvPlayer = getMethod.invoke(playerHandler, player);
            if (pvPlayer == null) return;
            
            // Same lazy caching as in isInCombat, trying the two spellings in turn.
            if (unTagMethod == null) {
                try {
                    unTagMethod = pvPlayer.getClass().getMethod("unTag");
                } catch (NoSuchMethodException e) {
                     // Try 'untag' lowercase if 'unTag' fails
                    unTagMethod = pvPlayer.getClass().getMethod("untag");
                }
            }
            
            // The return value is ignored, and any exception here or above is caught and
            // discarded, so callers get no signal whether the tag was removed.
            unTagMethod.invoke(pvPlayer);
        } catch (Exception e) {
        }
    }
}
