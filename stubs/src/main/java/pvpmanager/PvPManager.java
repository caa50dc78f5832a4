package pvpmanager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the PvPManager plugin (not the real one): it holds who is tagged in combat, and
 * is reached the way UltraExtraction's PvPHook reaches it, by reflection.
 */
public class PvPManager extends JavaPlugin {
    private final PlayerHandler playerHandler = new PlayerHandler();

    public PlayerHandler getPlayerHandler() {
        return playerHandler;
    }

    public static class PlayerHandler {
        private final Map<UUID, PvPlayer> players = new HashMap<>();

        public PvPlayer get(Player player) {
            return players.computeIfAbsent(player.getUniqueId(), id -> new PvPlayer(player));
        }
    }

    public static class PvPlayer {
        private final Player player;
        private boolean inCombat;

        PvPlayer(Player player) {
            this.player = player;
        }

        public boolean isInCombat() {
            return inCombat;
        }

        public void setTagged(boolean tagged) {
            inCombat = tagged;
            player.show("combat tag " + (tagged ? "on" : "off"));
        }

        public void unTag() {
            setTagged(false);
        }
    }
}
