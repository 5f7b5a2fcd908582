package com.obvetor.eldertome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.Test;

class LavaWalkerTest extends PluginTest {

    @Test
    void theQueuedNetherrackTimersAreSavedToBlocksYml() throws Exception {
        core.getConfig().set("lava_walker_timer", 6000);
        Player player = join("walker", "red");
        World world = player.getWorld();
        read(player, "1 lavawalker");
        world.getBlockAt(0, 63, 0).setType(Material.LAVA);
        server.getPluginManager().callEvent(new PlayerMoveEvent(player));

        ticks(500);
        List<String> saved = dataFile("blocks.yml").getStringList("blocks");
        assertEquals(25, saved.size());
        assertTrue(saved.contains("NETHERRACK::0.0::63.0::0.0::5480"), saved.toString());
        assertTrue(saved.contains("NETHERRACK::-2.0::63.0::2.0::5480"), saved.toString());
    }
}
