/*
 * Builds the tier-one ElderTome item and registers a shaped crafting recipe that produces it. A
 * wooden hoe gets a magic-then-gold display name, a "[saturation]" lore line, unbreakability with
 * those flags hidden, and a Glow enchantment. NBTItem then stores tomeTier 1, canbeused true and
 * effectsList "saturation", which the use listener reads back when the tome is clicked.
 */
package com.obvetor.eldertome.crafting;

import com.obvetor.eldertome.Core;
import com.obvetor.eldertome.enchantments.Glow;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class ElderTome {

    private Core plugin;

    public ElderTome(Core plugin)
    {
        this.plugin = plugin;
    }

    public void customTomeRecipe()
    {
            ItemStack item = new ItemStack(Material.WOOD_HOE, 1, (short) 1);
            ItemMeta meta = item.getItemMeta();
            ArrayList<String> lore = new ArrayList<>();
            // The MAGIC-then-GOLD prefix is what the use listener matches with contains, so
            // changing the colour order or the word here stops crafted tomes from being
            // recognised.
            meta.setDisplayName(ChatColor.MAGIC + "" + ChatColor.GOLD + "ElderTome " + ChatColor.BOLD + "[I]");
            lore.add("[saturation]");
            meta.setLore(lore);
            meta.setUnbreakable(true);
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE, ItemFlag.HIDE_DESTROYS);
            item.setItemMeta(meta);
            item.addUnsafeEnchantment(new Glow(101), 1);

            NBTItem nbti = new NBTItem(item);
            nbti.setInteger("tomeTier",1);
            nbti.setBoolean("canbeused", true);
            nbti.setString("effectsList", "saturation");
            NamespacedKey key = new NamespacedKey(plugin, plugin.getDescription().getName());
            // The result comes from nbti.getItem() rather than item, so the crafted stack carries
            // the NBT tags set just above.
            ShapedRecipe r = new ShapedRecipe(key, nbti.getItem());
            r.shape("GQG","ABA","GAG");
            r.setIngredient('A', Material.GOLDEN_APPLE);
            r.setIngredient('B', Material.BEACON);
            r.setIngredient('Q', Material.BOOK_AND_QUILL);
            r.setIngredient('G', Material.GOLD_BLOCK);
            plugin.getServer().addRecipe( r);
    }

}
