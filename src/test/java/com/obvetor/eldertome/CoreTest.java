/*
 * Checks the plugin's lifecycle and storage. Enabling writes config.yml and effects.yml, binds
 * /etome and registers Glow under id 101. Edited settings survive a restart. Disabling removes
 * Glow, and the next enable registers the new instance. Faction buffs written to factions.yml are
 * applied again after a restart.
 */
package com.obvetor.eldertome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class CoreTest extends PluginTest {

    @Test
    void enableWritesTheFilesAndRegistersGlowAndDisableTakesItOut() throws Exception {
        FileConfiguration config = dataFile("config.yml");
        // These defaults come from the config.yml that the first enable writes.
        assertEquals(500, config.getInt("save_effects_interval"));
        assertEquals(7200, config.getInt("tome1_duration"));
        assertEquals(21, dataFile("effects.yml").getStringList("effects").size());
        assertNotNull(core.getCommand("etome").getExecutor());
        assertEquals("Glow", Enchantment.getById(101).getName());

        // One recipe is present before the restart, and still only one after it even with
        // enable_crafting false.
        assertEquals(1, server.getRecipes().size());
        core.getConfig().set("tier_2_price", 3);
        core.getConfig().set("enable_crafting", false);
        core.saveConfig();
        restart();
        // saveConfig writes the in-memory change, so the restarted plugin reads tier_2_price 3
        // back from disk.
        assertEquals(3, dataFile("config.yml").getInt("tier_2_price"));
        assertEquals(1, server.getRecipes().size());

        server.disablePlugins();
        // Disabling removes Glow from both the id lookup and the name lookup.
        assertNull(Enchantment.getById(101));
        assertNull(Enchantment.getByName("Glow"));
        core = (Core) server.loadPlugin();
        // The new plugin instance registers its own Glow object under 101.
        assertSame(core.glow, Enchantment.getById(101));
    }

    @Test
    void factionBuffsAreSavedToFactionsYmlAndReadBackAtTheNextEnable() throws Exception {
        Player reader = join("reader", "red");
        read(reader, "1 speed luck");
        ticks(481);
        // One line per faction, as faction::buffs::tier::remaining ticks::. 143480 is below 7200 ×
        // 20 = 144000 because the remaining time drops while the buff runs.
        assertEquals(Arrays.asList("red::speed-luck::1::143480::"), dataFile("factions.yml").getStringList("faction"));

        restart();
        ticks(1);
        // After the restart the first tick applies the saved remaining duration, and luck comes
        // back at tier 1's amplifier 0.
        assertEquals(143480, reader.getActivePotionEffects().iterator().next().getDuration());
        assertEquals(0, amplifier(reader, PotionEffectType.LUCK));
    }
}
