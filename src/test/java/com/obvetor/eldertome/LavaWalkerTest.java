/*
 * Checks that a player with the lavawalker buff turns lava into netherrack on moving. The 24 lava
 * blocks of the 5 by 5 pool are converted. Whether the blocks around the walker are queued depends
 * on enable_netherrack_to_lave. Each queued block turns back into lava once its timer,
 * lava_walker_timer, runs out. The remaining timers are written to blocks.yml at each save
 * interval.
 */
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

    World world;

    /** A player with lavawalker steps on lava at 0, 63, 0, amid a lava pool 5 by 5 with grass at its corner -2, 63, -2. */
    void walkOnLava() {
        Player player = join("walker", "red");
        world = player.getWorld();
        read(player, "1 lavawalker");
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                world.getBlockAt(x, 63, z).setType(Material.STATIONARY_LAVA);
            }
        }
        // The grass corner shows that a block other than lava is left as it is.
        world.getBlockAt(-2, 63, -2).setType(Material.GRASS);
        // A single move event triggers the whole conversion.
        server.getPluginManager().callEvent(new PlayerMoveEvent(player));
    }

    @Test
    void lavaUnderAndAroundTheWalkerTurnsToQueuedNetherrack() {
        walkOnLava();
        // The pool's far corner (2, -2) also changes. The grass, the block outside the pool at x 3
        // and the block above the walker stay as they were.
        assertEquals(Material.NETHERRACK, world.getBlockAt(0, 63, 0).getType());
        assertEquals(Material.NETHERRACK, world.getBlockAt(2, 63, -2).getType());
        assertEquals(Material.GRASS, world.getBlockAt(-2, 63, -2).getType());
        assertEquals(Material.AIR, world.getBlockAt(3, 63, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 0).getType());
        // 25 pool blocks minus the grass corner gives 24 queued blocks, each with the default
        // timer of 500 ticks.
        assertEquals(24, core.getNetherrackToLaveList().size());
        assertTrue(core.getNetherrackToLaveList().values().stream().allMatch(ticks -> ticks == 500));
    }

    @Test
    void queuedNetherrackTurnsBackIntoLavaWhenItsTimeRunsOut() throws Exception {
        core.getConfig().set("lava_walker_timer", 100);
        core.getConfig().set("save_effects_interval", 20);
        // The settings are saved and then read by the restart, so the timer is 100 ticks and saves
        // happen every 20 ticks.
        core.saveConfig();
        restart();
        walkOnLava();
        ticks(100);
        assertEquals(Material.NETHERRACK, world.getBlockAt(1, 63, 1).getType());
        ticks(1);
        // The block is still netherrack after 100 ticks and becomes lava at tick 101.
        assertEquals(Material.LAVA, world.getBlockAt(1, 63, 1).getType());
        // Only the walker's own world changes. The same spot in the second world stays air.
        assertEquals(Material.AIR, server.getWorlds().get(1).getBlockAt(1, 63, 1).getType());
        assertTrue(core.getNetherrackToLaveList().isEmpty());
    }

    @Test
    void withoutNetherrackToLavaOnlyTheBlockUnderTheWalkerIsQueued() {
        core.getConfig().set("enable_netherrack_to_lave", false);
        walkOnLava();
        // With the flag off the whole pool still turns to netherrack, but only the walker's block
        // is queued.
        assertEquals(Material.NETHERRACK, world.getBlockAt(2, 63, 2).getType());
        assertEquals(1, core.getNetherrackToLaveList().size());
        ticks(501);
        assertEquals(Material.LAVA, world.getBlockAt(0, 63, 0).getType());
        // After 501 ticks the queued block is lava again, while the unqueued one stays netherrack.
        assertEquals(Material.NETHERRACK, world.getBlockAt(2, 63, 2).getType());
    }

    @Test
    void theQueuedNetherrackTimersAreSavedToBlocksYml() throws Exception {
        core.getConfig().set("lava_walker_timer", 6000);
        walkOnLava();

        ticks(500);
        // At the default save interval of 500, each timer is written as material::x::y::z::ticks
        // left: 6000 − 500 = 5500.
        List<String> saved = dataFile("blocks.yml").getStringList("blocks");
        assertEquals(24, saved.size());
        assertTrue(saved.contains("NETHERRACK::0.0::63.0::0.0::5500"), saved.toString());
        assertTrue(saved.contains("NETHERRACK::-2.0::63.0::2.0::5500"), saved.toString());
    }
}
