/*
 * Runs the /etome command from the console and from players and checks exactly what each sender is
 * told. It covers the usage text, the buff list, reloading, giving tomes, refusals and tier
 * upgrades. Each test starts from a fresh plugin provided by PluginTest. Tomes are examined
 * through their display name, lore, durability, enchantment and NBT tags.
 */
package com.obvetor.eldertome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tr7zw.itemnbtapi.NBTItem;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandElderTomeTest extends PluginTest {

    /**
     * Clears the sender's messages before dispatching. The returned list then holds only this
     * command's replies. It is the sender's own list, so a later run clears it again.
     */
    List<String> run(CommandSender sender, String line) {
        sender.getMessages().clear();
        server.dispatchCommand(sender, line);
        return sender.getMessages();
    }

    @Test
    void noArgumentsGivesTheUsageLines() {
        // The colour codes at the start of each line are part of the expected text. The lines must
        // arrive in this order.
        assertEquals(Arrays.asList("\u00a7eusage /etome <playerName> <tomeNumber> <buff1 buff2 buff3...>",
                "\u00a7euse /etome buffs to see a full list of the available buffs",
                "\u00a7euse /reload to reload",
                "\u00a7euse /upgrade to upgrade to the next tier"), run(server.getConsoleSender(), "etome"));
    }

    @Test
    void buffsListsTheTwentyOneBuffsLowercased() {
        List<String> lines = run(server.getConsoleSender(), "etome buffs");
        // 23 lines: the 21 buffs sit at indices 1 to 21, between one line before and one line
        // after. They are printed in lowercase.
        assertEquals(23, lines.size());
        assertEquals("\u00a7e+ strength", lines.get(1));
        assertEquals("\u00a7e+ witherresist", lines.get(21));
    }

    @Test
    void reloadRereadsConfigYmlForPricesAndTomeDurations() throws Exception {
        // The file is changed on disk and not through core.getConfig(), so only the reload can
        // pick up the new values.
        FileConfiguration config = dataFile("config.yml");
        config.set("tier_2_price", 2);
        config.set("tome1_duration", 60);
        config.save(new File(core.getDataFolder(), "config.yml"));
        assertEquals(Arrays.asList("\u00a7aConfiguration Reloaded!"), run(server.getConsoleSender(), "etome reload"));
        assertEquals(2, core.getConfig().getInt("tier_2_price"));

        Player reader = join("reader", "red");
        run(server.getConsoleSender(), "etome reader 1 speed");
        click(reader, Action.RIGHT_CLICK_AIR);
        // The tome1_duration of 60 seconds reaches the faction's speed entry as 60 × 20 = 1200
        // ticks. This shows the reload took effect for tome durations as well as prices.
        assertEquals(1200, (int) core.getFaction_effects().get("red").get("speed")[1]);
    }

    @Test
    void giveMakesAGlowingTomeWithTheTierClampedFromTheConsoleAndFromAPlayer() {
        Player alice = join("alice", null);
        // Tier 7 is lowered to 3. It appears as [III] in the name, as durability 3 and as tomeTier
        // 3. The lore keeps the buffs as typed, but effectsList joins them lowercased with "-":
        // "Speed luck" becomes "speed-luck".
        run(server.getConsoleSender(), "etome alice 7 Speed luck");
        ItemStack tome = alice.getInventory().getItem(0);
        assertEquals("\u00a7k\u00a76ElderTome \u00a7l[III]", tome.getItemMeta().getDisplayName());
        assertEquals(Arrays.asList("[Speed]", "[luck]"), tome.getItemMeta().getLore());
        assertEquals(3, tome.getDurability());
        // Id 101 is the Glow enchantment the plugin registers, which gives the tome its glow.
        assertEquals(101, tome.getEnchantments().keySet().iterator().next().getId());
        NBTItem nbt = new NBTItem(tome);
        assertEquals("speed-luck", nbt.getString("effectsList"));
        assertEquals(3, (int) nbt.getInteger("tomeTier"));
        assertTrue(nbt.getBoolean("canbeused"));

        Player admin = join("admin", null);
        admin.setOp(true);
        // An op may give tomes without the eldertome.etome permission. Tier -2 is raised to 1. The
        // new tome lands in slot 1 because the first one fills slot 0.
        run(admin, "etome alice -2 hast");
        assertEquals(1, (int) new NBTItem(alice.getInventory().getItem(1)).getInteger("tomeTier"));
    }

    @Test
    void giveRefusesBadTiersUnknownBuffsShortLinesAndPlayersWithoutPermission() {
        Player alice = join("alice", null);
        Player admin = join("admin", null);
        admin.addPermission("eldertome.etome");
        // A tier that is not a number gets the tier message plus the pointer to /tpt. The double
        // space is part of the expected text.
        assertEquals(Arrays.asList("[ElderTome 1.0]-\u00a7cTome  number \u00a7fcan only be 1, 2 or 3",
                "[ElderTome 1.0]-Use\u00a7e /tpt\u00a7f for more infos"), run(admin, "etome alice two speed"));
        // An unknown buff is named in the reply with spaces around it, and no tome is given.
        assertEquals(Arrays.asList("[ElderTome 1.0]-Invalid Argument \u00a7c flying ",
                "[ElderTome 1.0]-Use\u00a7e /tpt\u00a7f for more infos"), run(server.getConsoleSender(), "etome alice 1 flying"));
        // With a tier but no buffs, only the first usage line is sent.
        assertEquals(Arrays.asList("\u00a7eusage /etome <playerName> <tomeNumber> <buff1 buff2 buff3...>"), run(admin, "etome alice 2"));
        // Without the permission, alice gets an uncoloured usage line. The WOOD_HOE check confirms
        // she received no tome.
        assertEquals(Arrays.asList("/etome <playerName> <tomeNumber> <buff1 buff2 buff3...>"), run(alice, "etome alice 2 speed"));
        assertFalse(alice.getInventory().contains(Material.WOOD_HOE, 1));
    }

    @Test
    void upgradeTakesTheBlocksAndRaisesTheTierStepByStep() {
        Player alice = join("alice", null);
        alice.addPermission("eldertome.etome");
        run(alice, "etome alice 1 speed");
        // The 8 diamond blocks are split over two stacks, 5 and 3, to check that an upgrade takes
        // from more than one stack. The 9 emerald blocks leave one over after the second upgrade.
        alice.getInventory().addItem(new ItemStack(Material.DIAMOND_BLOCK, 5), new ItemStack(Material.DIAMOND_BLOCK, 3), new ItemStack(Material.EMERALD_BLOCK, 9));

        run(alice, "etome upgrade");
        ItemStack tome = alice.getInventory().getItemInMainHand();
        assertEquals("\u00a7k\u00a76ElderTome \u00a7l[II]", tome.getItemMeta().getDisplayName());
        assertEquals(Arrays.asList("[speed]"), tome.getItemMeta().getLore());
        assertEquals("speed", new NBTItem(tome).getString("effectsList"));
        assertEquals(2, (int) new NBTItem(tome).getInteger("tomeTier"));
        // Going to tier II keeps the lore and effectsList and takes all 8 diamond blocks from both
        // stacks.
        assertFalse(alice.getInventory().contains(Material.DIAMOND_BLOCK, 1));

        run(alice, "etome upgrade");
        assertEquals(3, (int) new NBTItem(alice.getInventory().getItemInMainHand()).getInteger("tomeTier"));
        // Going to tier III takes 8 of the 9 emerald blocks, leaving exactly one.
        assertTrue(alice.getInventory().contains(Material.EMERALD_BLOCK, 1));
        assertFalse(alice.getInventory().contains(Material.EMERALD_BLOCK, 2));
    }

    @Test
    void upgradeWithTooFewBlocksOrATierThreeTomeChangesNothing() {
        Player alice = join("alice", null);
        alice.addPermission("eldertome.etome");
        run(alice, "etome alice 1 speed");
        alice.getInventory().addItem(new ItemStack(Material.DIAMOND_BLOCK, 7));
        // 7 diamond blocks is one short of 8. The tome stays at tier 1 and all 7 blocks remain.
        assertEquals(Arrays.asList("\u00a7cyou need 8 DIAMOND BLOCKS to Upgrade to Tier 2"), run(alice, "etome upgrade"));
        assertEquals(1, (int) new NBTItem(alice.getInventory().getItemInMainHand()).getInteger("tomeTier"));
        assertTrue(alice.getInventory().contains(Material.DIAMOND_BLOCK, 7));

        alice.getInventory().setItemInMainHand(null);
        run(alice, "etome alice 2 speed");
        // A tier 2 tome needs emerald blocks, so the 7 diamond blocks still held do not count.
        assertEquals(Arrays.asList("\u00a7cyou need 8 EMERALD BLOCKS to Upgrade to Tier 3"), run(alice, "etome upgrade"));
        assertEquals(2, (int) new NBTItem(alice.getInventory().getItemInMainHand()).getInteger("tomeTier"));

        alice.getInventory().setItemInMainHand(null);
        run(alice, "etome alice 3 speed");
        alice.getInventory().addItem(new ItemStack(Material.EMERALD_BLOCK, 8));
        // A tier 3 tome cannot go higher. The command says nothing and leaves all 8 emerald blocks
        // in place.
        assertTrue(run(alice, "etome upgrade").isEmpty());
        assertEquals(3, (int) new NBTItem(alice.getInventory().getItemInMainHand()).getInteger("tomeTier"));
        assertTrue(alice.getInventory().contains(Material.EMERALD_BLOCK, 8));
    }
}
