/*
 * Drives the plugin's crafting listeners through the test server. Tomes come from running the
 * etome console command for a newly joined player, and potions carry only a Potion NBT string. The
 * craft helper fires a PrepareItemCraftEvent over a workbench and reads what the plugin left in
 * the result slot. The tests check the registered recipe, one extra ingredient appending a buff to
 * a tier one tome, the cases that leave the result empty, and click refusals in anvils and crowded
 * workbenches.
 */
package com.obvetor.eldertome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

class TomeCraftingTest extends PluginTest {

    /**
     * Each call joins a new player named after the current online count, e.g. holder0 and then
     * holder1, so successive calls get distinct names. The tome is read from slot 0 of that
     * player's inventory, where the etome command is expected to put it.
     */
    ItemStack tome(int tier, String buffs) {
        Player holder = join("holder" + server.getOnlinePlayers().size(), null);
        server.dispatchCommand(server.getConsoleSender(), "etome " + holder.getName() + " " + tier + " " + buffs);
        return holder.getInventory().getItem(0);
    }

    /**
     * The potion's kind lives only in the Potion NBT string, e.g. minecraft:long_swiftness, which
     * a test below expects to add speed.
     */
    ItemStack potion(String name) {
        NBTItem potion = new NBTItem(new ItemStack(Material.POTION));
        potion.setString("Potion", name);
        return potion.getItem();
    }

    /** The result slot after the grid's first cells are filled with these items. */
    ItemStack craft(ItemStack... grid) {
        // Slot 0 is the result and slots 1 to 9 the three-by-three grid, so the given items fill
        // the grid from slot 1. The tests read an AIR result as no craft.
        Inventory workbench = new Inventory(InventoryType.WORKBENCH, 10);
        for (int i = 0; i < grid.length; i++) {
            workbench.setItem(i + 1, grid[i]);
        }
        // Listeners write the result into slot 0 while handling the event, so it is read only
        // after callEvent returns.
        server.getPluginManager().callEvent(new PrepareItemCraftEvent(workbench));
        return workbench.getItem(0);
    }

    @Test
    void theRecipeMakesTheTierOneSaturationTome() {
        // Index 0 is the first recipe the plugin added when it was enabled.
        ShapedRecipe recipe = server.getRecipes().get(0);
        assertEquals(Arrays.asList("GQG", "ABA", "GAG"), Arrays.asList(recipe.getShape()));
        assertEquals(Material.BOOK_AND_QUILL, recipe.getIngredientMap().get('Q').getType());
        assertEquals(Material.BEACON, recipe.getIngredientMap().get('B').getType());
        // The result stores its buffs in an effectsList string and its tier in tomeTier, sets
        // canbeused, and shows each buff as a bracketed lore line.
        NBTItem result = new NBTItem(recipe.getResult());
        assertEquals("saturation", result.getString("effectsList"));
        assertEquals(1, (int) result.getInteger("tomeTier"));
        assertTrue(result.getBoolean("canbeused"));
        assertEquals(Arrays.asList("[saturation]"), recipe.getResult().getItemMeta().getLore());
    }

    @Test
    void aPotionOrAnItemBesideATierOneTomeAddsItsBuff() {
        // A long swiftness potion beside a tier one strength tome gives speed, which is appended
        // after the existing buff with a hyphen.
        ItemStack result = craft(tome(1, "strength"), potion("minecraft:long_swiftness"));
        assertEquals("strength-speed", new NBTItem(result).getString("effectsList"));
        assertEquals(Arrays.asList("[strength]", "[speed]"), result.getItemMeta().getLore());

        // The crafted result goes back in as the tome, so buffs chain: a diamond pickaxe then
        // appends hast, making three.
        result = craft(result, new ItemStack(Material.DIAMOND_PICKAXE));
        assertEquals("strength-speed-hast", new NBTItem(result).getString("effectsList"));
    }

    @Test
    void noResultForABuffAlreadyThereAnotherIngredientATierTwoTomeOrCraftingDisabled() {
        ItemStack tome = tome(1, "speed");
        // The same tome item is reused. Swiftness again maps to speed, which the tome already has,
        // so nothing is offered.
        assertEquals(Material.AIR, craft(tome, potion("minecraft:swiftness")).getType());
        // Two extra items beside the tome give no result.
        assertEquals(Material.AIR, craft(tome, new ItemStack(Material.SHIELD), new ItemStack(Material.GOLD_BLOCK)).getType());
        assertEquals(Material.AIR, craft(tome(2, "speed"), new ItemStack(Material.SHIELD)).getType());
        // Crafting is switched off last so that the crafts above run with it enabled. The change
        // lasts for the rest of this test.
        core.getConfig().set("enable_crafting", false);
        assertEquals(Material.AIR, craft(tome, new ItemStack(Material.SHIELD)).getType());
    }

    @Test
    void aTomeInAnAnvilOrMoreThanTwoTomesInAWorkbenchAreRefused() {
        Player player = join("crafter", null);
        AnvilInventory anvil = new AnvilInventory();
        anvil.setItem(0, tome(1, "speed"));
        anvil.setItem(2, new ItemStack(Material.WOOD_HOE));
        // Slot 2 is the anvil's output. With a tome in slot 0, the click is cancelled and that
        // output is cleared.
        InventoryClickEvent click = new InventoryClickEvent(player, anvil);
        server.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
        assertEquals(Material.AIR, anvil.getItem(2).getType());

        Inventory workbench = new Inventory(InventoryType.WORKBENCH, 10);
        workbench.setItem(1, tome(1, "speed"));
        // Slot 0 is the workbench result, so tomes in slots 0 and 1 make two in all, and that
        // click goes through.
        workbench.setItem(0, tome(1, "speed"));
        click = new InventoryClickEvent(player, workbench);
        server.getPluginManager().callEvent(click);
        assertFalse(click.isCancelled());

        // A third tome, in slot 2, gets the click refused and the result slot emptied.
        workbench.setItem(2, tome(1, "luck"));
        click = new InventoryClickEvent(player, workbench);
        server.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
        assertEquals(Material.AIR, workbench.getItem(0).getType());
        // One refusal is sent for the anvil click and one for the third-tome click, both to the
        // clicking player.
        assertEquals(Arrays.asList("\u00a7cSorry, Can't Let you do that", "\u00a7cSorry, Can't Let you do that"), player.getMessages());
    }
}
