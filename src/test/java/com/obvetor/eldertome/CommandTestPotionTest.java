/*
 * Checks /tpt: a player with eldertome.test can give a named player a tome, "list" shows the
 * buffs, and the console is turned away with a player-only message.
 */
package com.obvetor.eldertome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandTestPotionTest extends PluginTest {

    @Test
    void aTesterGivesATestTomeAndTheConsoleIsRefused() {
        Player tester = join("tester", null);
        Player target = join("target", null);
        tester.addPermission("eldertome.test");

        // Unlike /etome, the buff names keep their case both in the lore and in effectsList:
        // "speed Luck" becomes "speed-Luck".
        server.dispatchCommand(tester, "tpt target speed Luck");
        ItemStack tome = target.getInventory().getItem(0);
        // The name has no tier suffix, and the tome comes straight from the tester's command.
        assertEquals("\u00a76ElderTome I", tome.getItemMeta().getDisplayName());
        assertEquals(Arrays.asList("[speed]", "[Luck]"), tome.getItemMeta().getLore());
        assertEquals("speed-Luck", new NBTItem(tome).getString("effectsList"));

        // "list" prints the same buff lines as /etome buffs, witherresist among them.
        server.dispatchCommand(tester, "tpt list");
        assertTrue(tester.getMessages().contains("\u00a7e+ witherresist"));

        // The console is refused even though a player target is named.
        server.dispatchCommand(server.getConsoleSender(), "tpt target speed");
        assertTrue(server.getConsoleSender().getMessages().contains("[ElderTome 1.0] \u00a7c\u00a7lYou must be a player to use this command"));
    }
}
