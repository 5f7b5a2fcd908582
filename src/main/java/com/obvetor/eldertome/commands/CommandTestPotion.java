/*
 * Handles the tpt test command for players with the eldertome.test permission. It lists the
 * configured effects, or gives a named online player a tier 1 tome carrying the listed effects.
 * Console senders get an error, and players without the permission get no reply. The tome has the
 * same item, flags, glow and lore format as the etome command's. Its name lacks the MAGIC colour
 * prefix that the upgrade check looks for, and its only NBT tag is effectsList.
 */
package com.obvetor.eldertome.commands;

import com.obvetor.eldertome.Core;
import com.obvetor.eldertome.enchantments.Glow;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CommandTestPotion implements CommandExecutor {
	
	Core plugin;
	
	public CommandTestPotion(Core instance) {
		plugin = instance;
	}
		
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {	
		if (sender instanceof Player) {
			Player player = (Player)sender;
			if(player.hasPermission("eldertome.test")) {
				ArrayList<String> lore;
				// Effects are loaded and lowercased on each call, so lookups below ignore case.
				String[] available_effects = (String[])this.plugin.getCfgm().getEffectsCfg().get("effects");
				String effects = "";
				available_effects = Arrays.asList(available_effects).stream().map(String::toLowerCase).toArray(size -> new String[size]);
				
			
				String invalide_string = "";
				if (args.length == 0) {
					player.sendMessage(ChatColor.YELLOW + "usage /tpt <player> <effect1 effect2 effect3>");
					player.sendMessage(ChatColor.YELLOW + "use /tpt list to see a full list of the available arguments");
				}
				if(args.length == 1 && args[0].equalsIgnoreCase("list")) {
					player.sendMessage(ChatColor.YELLOW + "===== Effects Available =====");
					for (String s : available_effects) {
						player.sendMessage(ChatColor.YELLOW + "+ " + s);
					}
					player.sendMessage(ChatColor.YELLOW + "==========================");
				}
				// Effect names start at index 1 here because no tier argument is taken. Unlike
				// etome, the NBT string keeps each name in the case it was typed.
				if (args.length >= 2) {
					Player target = this.plugin.getServer().getPlayer(args[0]);
					// the named player is not online
					if (target == null) {
						return true;
					}
					lore = new ArrayList<String>();
					boolean validated = true;
					for (int i = 1; i < args.length; i++) {
						if (ArrayUtils.contains(available_effects, args[i].toLowerCase())) {
							lore.add("[" + args[i] + "]");
							effects += args[i];
							effects += "-";
							continue;
						} 
						validated = false;
						invalide_string += args[i];
						invalide_string += " ";
					} 
					if (validated) {
						ItemStack item = new ItemStack(Material.WOOD_HOE, 1, (short) (1));
						ItemMeta meta = item.getItemMeta();

						meta.setDisplayName(ChatColor.GOLD + "ElderTome I");
						meta.setLore(lore);
						meta.setUnbreakable(true);
						meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
						meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
						meta.addItemFlags(ItemFlag.HIDE_DESTROYS);
						
						item.setItemMeta(meta);
						item.addUnsafeEnchantment(new Glow(101),1);
						
						NBTItem nbti = new NBTItem(item);
						// This removes the trailing dash. The string cannot be empty because at
						// least one argument follows the target and all were valid.
						effects = effects.substring(0, effects.length() - 1);
						// Only effectsList is written, so the item has no tomeTier or canbeused
						// tag.
						nbti.setString("effectsList", effects);
						
						target.getInventory().addItem(nbti.getItem());
						target.updateInventory();
						return true;
					} 
					// The message lists every rejected argument, each followed by a space, so one
					// invalid name rejects the whole command.
					player.sendMessage("[" + this.plugin.getDescription().getName() + " " + this.plugin.getDescription().getVersion() + "]" + "-Invalid Argument " + ChatColor.RED + " " + invalide_string);
					player.sendMessage("[" + this.plugin.getDescription().getName() + " " + this.plugin.getDescription().getVersion() + "]" + "-Use" + ChatColor.YELLOW + " /tpt" + ChatColor.WHITE + " for more infos");
					return true;
				} 
			} 
		} else {
			sender.sendMessage("[" + this.plugin.getDescription().getName() + " " + this.plugin.getDescription().getVersion() + "] " + ChatColor.RED + ChatColor.BOLD + "You must be a player to use this command"); 
		} return true;
	}
}
