/*
 * Handles the etome command: with no arguments it prints help, and with one word it lists the
 * configured effects, reloads the config or upgrades the tome in the sender's main hand. With a
 * player name, a tier and effect names it builds a new tome and gives it to that player. Every
 * tome is an unbreakable wooden hoe whose damage value equals its tier, with a Glow enchantment,
 * one lore line per effect, and NBT tags effectsList, tomeTier and canbeused. The upgrade branch
 * finds tomes by display name and reads the tier from NBT, so tomes made here and tomes it
 * upgrades keep one format.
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

public class CommandElderTome implements CommandExecutor{
	
	Core plugin;
	
	/**
	 * Keeps the plugin so each command can reach the effects config, the main config and the
	 * plugin description.
	 */
	public CommandElderTome(Core instance) {
		plugin = instance;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(sender instanceof Player) {
			Player player = (Player)sender;
			// A player without the permission gets false back, and Bukkit then shows the command's
			// usage text. Console senders skip this check.
			if(!player.hasPermission("eldertome.etome")) {
				return false;
			}
		}	
		
		final int argLength = args.length;
		// The effect list comes from the effects config on every call, so a reload takes effect on
		// the next command.
		String[] available_effects = (String[])this.plugin.getCfgm().getEffectsCfg().get("effects");
		String effects = "";
		// The list is lowercased here and each argument is lowercased before lookup, so effect
		// names match regardless of case.
		available_effects = Arrays.asList(available_effects).stream().map(String::toLowerCase).toArray(size -> new String[size]);
		
	
		String invalide_string = "";
		if (args.length <= 0) {
			sender.sendMessage(ChatColor.YELLOW + "usage /etome <playerName> <tomeNumber> <buff1 buff2 buff3...>");
			sender.sendMessage(ChatColor.YELLOW + "use /etome buffs to see a full list of the available buffs");
			sender.sendMessage(ChatColor.YELLOW + "use /reload to reload");
			sender.sendMessage(ChatColor.YELLOW + "use /upgrade to upgrade to the next tier");
			}
		// Only one switch arm runs. Exactly one argument picks a subcommand. Two arguments get the
		// usage line, and three or more create a tome.
		if (args.length > 0){
			switch(argLength) {
			case 1:
				// These three checks are independent ifs, so any other single word does nothing
				// and still returns true.
				if(args[0].equalsIgnoreCase("buffs")) {
					sender.sendMessage(ChatColor.WHITE + "===== Effects Available =====");
					for (String s : available_effects) {
						sender.sendMessage(ChatColor.YELLOW + "+ " + s);
					} 
					sender.sendMessage(ChatColor.WHITE + "==========================");
				} 
				if(args[0].equalsIgnoreCase("reload")) {
					plugin.reloadConfig();			
					sender.sendMessage(ChatColor.GREEN + "Configuration Reloaded!");
				}
				// Upgrading needs a player sender because it works on the item in that player's
				// main hand. A console sending "upgrade" gets no reply.
				if(args[0].equalsIgnoreCase("upgrade") && sender instanceof Player) {
					Player player = (Player) sender;
					ItemStack itemInHand = player.getInventory().getItemInMainHand();
					ItemMeta itemInHandMeta = itemInHand.getItemMeta();
					if(itemInHandMeta != null) {
						String name = itemInHandMeta.getDisplayName();
						if(name == null) {
							return true;
						}
						// A tome is recognised by this colour-code prefix in its display name, so
						// an item carrying the tomeTier tag without that name is ignored.
						if(itemInHandMeta.getDisplayName().contains(ChatColor.MAGIC + "" + ChatColor.GOLD + "ElderTome")){
							NBTItem ItemInHandNbti = new NBTItem(itemInHand);
							// The tier is read once here. After a tier 1 item is upgraded, the
							// tier 2 check below still sees 1, so one command never raises a tome
							// two tiers. Tier 3 and any other value fall through with no message.
							int tier = ItemInHandNbti.getInteger("tomeTier");
							if(tier == 1) {
								int price = plugin.getConfig().getInt("tier_2_price");
								// contains(material, amount) checks the total across all stacks,
								// and removeItem then takes that many blocks from however many
								// stacks hold them. For example, a price of 10 with stacks of 6
								// and 4 passes and empties both.
								if(player.getInventory().contains(Material.DIAMOND_BLOCK,price )) {
									ItemStack item = new ItemStack(Material.DIAMOND_BLOCK, price);
									player.getInventory().removeItem(item);
									
									// Damage value 2 matches the new tier, as in the creation
									// branch.
									ItemStack tomeFinal = new ItemStack(Material.WOOD_HOE, 1, (short)2);
									ItemMeta tomeFinalmeta = tomeFinal.getItemMeta();
									tomeFinalmeta.setDisplayName(ChatColor.MAGIC + "" + ChatColor.GOLD + "ElderTome " + ChatColor.BOLD + "[" + getRoman(2) + "]");
									tomeFinalmeta.setLore(itemInHandMeta.getLore());
									
									tomeFinalmeta.setUnbreakable(true);
									tomeFinalmeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
									tomeFinalmeta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
									tomeFinalmeta.addItemFlags(ItemFlag.HIDE_DESTROYS);
									
									tomeFinal.setItemMeta(tomeFinalmeta);
									tomeFinal.addUnsafeEnchantment(new Glow(101), 1);
									
									// The NBT tags are written through the NBTItem wrapper, and
									// the tagged stack is read back with getItem, so the hand
									// receives result rather than tomeFinal.
									NBTItem tomeFinalNbt = new NBTItem(tomeFinal);
									// The effects string and the lore are copied from the old
									// tome, so upgrading changes only the tier, the name and the
									// damage value.
									tomeFinalNbt.setString("effectsList", ItemInHandNbti.getString("effectsList"));
									tomeFinalNbt.setInteger("tomeTier", 2);
									tomeFinalNbt.setBoolean("canbeused", true);
									ItemStack result = tomeFinalNbt.getItem();
																		
									player.getInventory().setItemInMainHand(result);
									}
								else {
									player.sendMessage(ChatColor.RED + "you need "+price+" DIAMOND BLOCKS to Upgrade to Tier 2");
								}
								}
							if(tier == 2) {
								int price = plugin.getConfig().getInt("tier_3_price");
								if(player.getInventory().contains(Material.EMERALD_BLOCK,price )) {
									ItemStack item = new ItemStack(Material.EMERALD_BLOCK, price);
									player.getInventory().removeItem(item);
									
									ItemStack tomeFinal = new ItemStack(Material.WOOD_HOE, 1, (short)3);
									ItemMeta tomeFinalmeta = tomeFinal.getItemMeta();
									tomeFinalmeta.setDisplayName(ChatColor.MAGIC + "" + ChatColor.GOLD + "ElderTome " + ChatColor.BOLD + "[" + getRoman(3) + "]");
									tomeFinalmeta.setLore(itemInHandMeta.getLore());
									
									tomeFinalmeta.setUnbreakable(true);
									tomeFinalmeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
									tomeFinalmeta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
									tomeFinalmeta.addItemFlags(ItemFlag.HIDE_DESTROYS);
									
									tomeFinal.setItemMeta(tomeFinalmeta);
									tomeFinal.addUnsafeEnchantment(new Glow(101), 1);
									
									NBTItem tomeFinalNbt = new NBTItem(tomeFinal);
									tomeFinalNbt.setString("effectsList", ItemInHandNbti.getString("effectsList"));
									tomeFinalNbt.setInteger("tomeTier", 3);
									tomeFinalNbt.setBoolean("canbeused", true);
									ItemStack result = tomeFinalNbt.getItem();
																		
									player.getInventory().setItemInMainHand(result);
									}
								else {
									player.sendMessage(ChatColor.RED + "you need "+price+" EMERALD BLOCKS to Upgrade to Tier 3");
								}
							}
						}
					}
					
				}
				break;
		default:
			// The player branch and the console branch below build the same item. A player also
			// needs the permission again, and an offline target makes both branches do nothing.
			if (argLength >= 3) {
				if (sender instanceof Player) {
					Player player = (Player)sender;
					if (player.hasPermission("eldertome.etome"))
						if (plugin.getServer().getPlayer(args[0]) != null) {
							Player target = plugin.getServer().getPlayer(args[0]);
							ArrayList<String> lore = new ArrayList<String>();
							int tome = 1;
							boolean validated = true;
							boolean wrongtome = false;
							// Effect names start at index 2, after the target and the tier. Valid
							// names go to the lore in the case typed and to the NBT string in
							// lowercase. For example, "Speed jump" gives lore [Speed] and [jump]
							// and effects "speed-jump-".
							for (int i = 2; i < args.length; i++) {
								if (ArrayUtils.contains(available_effects, args[i].toLowerCase())) {
									lore.add("[" + args[i] +"]");
									effects += args[i].toLowerCase();
									effects += "-";
									continue;
								} 
								else {
									validated = false;
									invalide_string += args[i];
									invalide_string += " ";
								} 
							} 
							// The tier must be an optional minus sign followed by digits, and the
							// result is clamped to 1–3. So "7" becomes 3, "-2" becomes 1, and
							// "two" sets wrongtome.
							if(args[1].matches("^-?\\d+$")) {
								tome = Integer.parseInt(args[1]);
								if(tome > 3) {
									tome = 3;
								}
								if(tome < 1) {
									tome = 1;
								}
							}else {
								wrongtome = true;
							}
							// When both flags are set, both error messages are sent before the
							// shared hint line.
							if (validated && !wrongtome) {
								ItemStack item = new ItemStack(Material.WOOD_HOE, 1,(short) (tome));
								ItemMeta meta = item.getItemMeta();	
								meta.setDisplayName(ChatColor.MAGIC + "" + ChatColor.GOLD + "ElderTome " + ChatColor.BOLD + "[" + getRoman(tome) + "]");
								meta.setLore(lore);
								meta.setUnbreakable(true);
								meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
								meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
								meta.addItemFlags(ItemFlag.HIDE_DESTROYS);
								item.setItemMeta(meta);
								
								item.addUnsafeEnchantment(new Glow(101),1);
								NBTItem nbti = new NBTItem(item);
								// This strips the trailing dash, turning "speed-jump-" into
								// "speed-jump". At least one effect exists here because three or
								// more arguments were given and all were valid, so the string is
								// never empty.
								effects = effects.substring(0, effects.length() - 1);
								nbti.setString("effectsList", effects);
								nbti.setInteger("tomeTier", tome);
								nbti.setBoolean("canbeused", true);
								// addItem puts the tome in the target's inventory, and
								// updateInventory refreshes the target's client view.
								target.getInventory().addItem(nbti.getItem());
								target.updateInventory();								
							} else {
								if (!validated)
									sender.sendMessage("[" + this.plugin.getDescription().getName() + " " + this.plugin.getDescription().getVersion() + "]" + "-Invalid Argument " + ChatColor.RED + " " + invalide_string);
								if (wrongtome)
									sender.sendMessage("[" + this.plugin.getDescription().getName() + " " + this.plugin.getDescription().getVersion() + "]-" + ChatColor.RED + "Tome  number " + ChatColor.WHITE + "can only be 1, 2 or 3");
								sender.sendMessage("[" + this.plugin.getDescription().getName() + " " + this.plugin.getDescription().getVersion() + "]" + "-Use" + ChatColor.YELLOW + " /tpt" + ChatColor.WHITE + " for more infos");
							} 
						}  
				} else if (plugin.getServer().getPlayer(args[0]) != null) {
					Player target = plugin.getServer().getPlayer(args[0]);
					ArrayList<String> lore = new ArrayList<String>();
					int tome = 1;
					boolean validated = true;
					boolean wrongtome = false;
					// This mirrors the player branch for console senders: index 2 onward are
					// effects, lowercased and joined with dashes for NBT.
					for (int i = 2; i < args.length; i++) {
						if (ArrayUtils.contains(available_effects, args[i].toLowerCase())) {
							lore.add("[" + args[i] + "]");
							effects += args[i].toLowerCase();
							effects += "-";
							continue;
						}
						validated = false;
						invalide_string += args[i];
						invalide_string += " ";
					} 
					if(args[1].matches("^-?\\d+$")) {
						tome = Integer.parseInt(args[1]);
						if(tome > 3) {
							tome = 3;
						}
						if(tome < 1) {
							tome = 1;
						}
					}else {
						wrongtome = true;
					}
					if (validated && !wrongtome) {
						ItemStack item = new ItemStack(Material.WOOD_HOE, 1, (short) (tome));
						ItemMeta meta = item.getItemMeta();
						
						meta.setDisplayName(ChatColor.MAGIC + "" + ChatColor.GOLD + "ElderTome " + ChatColor.BOLD + "[" + getRoman(tome) + "]");

						meta.setLore(lore);
						meta.setUnbreakable(true);
						meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
						meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
						meta.addItemFlags(ItemFlag.HIDE_DESTROYS);
						item.setItemMeta(meta);
						item.addUnsafeEnchantment(new Glow(101),1);
						
						NBTItem nbti = new NBTItem(item);					
						// The string is non-empty for the same reason as in the player branch: at
						// least one effect was given and every effect was valid.
						effects = effects.substring(0, effects.length() - 1);
						nbti.setString("effectsList", effects);
						nbti.setInteger("tomeTier", tome);
						nbti.setBoolean("canbeused", true);
						
						target.getInventory().addItem(nbti.getItem());
						target.updateInventory();
					} else {
						if (!validated)
							sender.sendMessage("[" + this.plugin.getDescription().getName() + " " + this.plugin.getDescription().getVersion() + "]" + "-Invalid Argument " + ChatColor.RED + " " + invalide_string);
						if (wrongtome) {
							sender.sendMessage("[" + this.plugin.getDescription().getName() + " " + this.plugin.getDescription().getVersion() + "]-" + ChatColor.RED + "Tome  number " + ChatColor.WHITE + "can only be 1, 2 or 3");
						}
						sender.sendMessage("[" + this.plugin.getDescription().getName() + " " + this.plugin.getDescription().getVersion() + "]" + "-Use" + ChatColor.YELLOW + " /tpt" + ChatColor.WHITE + " for more infos");
					}
				}
			}else {
				sender.sendMessage(ChatColor.YELLOW + "usage /etome <playerName> <tomeNumber> <buff1 buff2 buff3...>");
			}
			}
			}
		return true;
		}
	
	/**
	 * Only 1, 2 and 3 have numerals, and any other input returns an empty string. Callers pass the
	 * clamped tier or a literal 2 or 3.
	 */
	private String getRoman(int nbr) {
		String roman = "";
		switch(nbr) {
		case 1:
			roman = "I";
			break;
		case 2:
			roman = "II";
			break;
		case 3:
			roman = "III";
			break;
		}
		return roman;
	}
	}
