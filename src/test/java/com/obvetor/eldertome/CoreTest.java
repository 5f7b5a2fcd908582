package com.obvetor.eldertome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.junit.jupiter.api.Test;

class CoreTest extends PluginTest {

    @Test
    void enableWritesTheFilesAndRegistersGlowAndDisableTakesItOut() throws Exception {
        FileConfiguration config = dataFile("config.yml");
        assertEquals(500, config.getInt("save_effects_interval"));
        assertEquals(7200, config.getInt("tome1_duration"));
        assertEquals(21, dataFile("effects.yml").getStringList("effects").size());
        assertNotNull(core.getCommand("etome").getExecutor());
        assertEquals("Glow", Enchantment.getById(101).getName());

        core.getConfig().set("tier_2_price", 3);
        core.saveConfig();
        restart();
        assertEquals(3, dataFile("config.yml").getInt("tier_2_price"));

        server.disablePlugins();
        assertNull(Enchantment.getById(101));
        assertNull(Enchantment.getByName("Glow"));
        core = (Core) server.loadPlugin();
        assertSame(core.glow, Enchantment.getById(101));
    }
}
