/*
 * Guards and builds custom "ElderTome" items in Bukkit inventories, recognising a tome by a
 * display name that contains the MAGIC and GOLD colour codes followed by "ElderTome". The click
 * handler stops anvil use of such items. It also cancels workbench clicks when three or more
 * tome-like stacks are present. The prepare-craft handler runs only when crafting is enabled in
 * the plugin config and a tier 1 tome sits in grid slot 1 with one ingredient in slot 2. It then
 * places in the result slot a copy of the tome whose NBT effect list, lore and "canbeused" flag
 * carry the effect that ingredient grants.
 */
package com.obvetor.eldertome.listeners;

import com.obvetor.eldertome.Core;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TomeCraftingListener implements Listener {

	/**
	 * Used only to read the "enable_crafting" flag from the plugin config.
	 */
	private Core plugin;

	public TomeCraftingListener(Core plugin) {
		this.plugin = plugin;
	}

	/**
	 * Runs on every inventory click that is not already cancelled and was made by a player,
	 * checking anvils first and then workbenches; it reads the same inventory twice through inv
	 * and event.getInventory().
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (!event.isCancelled()) {
			HumanEntity ent = event.getWhoClicked();
			if (ent instanceof Player) {
				Player player = (Player) ent;
				Inventory inv = event.getInventory();
				if (inv instanceof AnvilInventory) {
					// The loop does not stop at the first match, so each tome stack found in the
					// anvil cancels again and sends the message again.
					for (ItemStack item : inv.getContents()) {
						if (item != null) {
							ItemMeta meta = item.getItemMeta();
							if (meta != null) {
								String name = meta.getDisplayName();
								if (name != null) {
									// The match needs the exact colour-code prefix before the
									// text, so a plain "ElderTome" name without MAGIC then GOLD is
									// not caught.
									if (meta.getDisplayName().contains(ChatColor.MAGIC + "" + ChatColor.GOLD + "ElderTome")) { // cancel anvil attempt
										event.setResult(null);
										// Slot 2 of an anvil inventory is its output, so clearing
										// it removes the repaired or renamed preview as well as
										// cancelling the click.
										inv.setItem(2, new ItemStack(Material.AIR));
										event.setCancelled(true);
										player.sendMessage(ChatColor.RED + "Sorry, Can't Let you do that");
									}
								}
							}
						}
					}
				}

				// prevent crafting recursive tomes//
				if (event.getInventory().getType().equals(InventoryType.WORKBENCH)) {
					// The count also covers slot 0, the workbench result slot, so a tome already
					// shown as a result is counted. For example, two tomes in the grid plus a tome
					// in the result gives 3 and the click is cancelled.
					int count = 0; // will need at least 2 items to combine inside crafting window if more then 2 found then cancel crafting event.
					ItemStack resultitem = event.getInventory().getContents()[0];
					ItemMeta resultItemMeta = null;
					// Starts as a non-null string so the contains check below works when the
					// result has no meta; an item without meta never adds to the count.
					String resultItemname = "";
					if (resultitem != null) {
						resultItemMeta = resultitem.getItemMeta();
					}
					if (resultItemMeta != null) {
						resultItemname = resultItemMeta.getDisplayName();
					}
					for (ItemStack item : inv.getContents()) {
						if (item != null) {
							ItemMeta meta = item.getItemMeta();
							if (meta != null) {
								String name = meta.getDisplayName();
								if (name != null) {
									if (meta.getDisplayName().contains(ChatColor.MAGIC + "" + ChatColor.GOLD + "ElderTome")) { // count tomes in grid
										count++;
									}
								}
							}
						}
					}
					// A wooden hoe result counts once if its meta reports no display name (null)
					// or a name containing "Wooden Hoe". For example, one tome in the grid, one
					// tome as the result and an unnamed hoe in the result position count as 1 + 1
					// + 1 = 3.
					if (resultitem != null && resultitem.getType().equals(Material.WOOD_HOE)) { // a plain wooden hoe result also counts
						if (resultItemname == null) {
							count++;
						} else if (resultItemname.contains("Wooden Hoe")) {
							count++;
						}

					}

					// Only three or more counted stacks block the click; two tomes alone, as in a
					// tome plus its crafted result, pass through.
					if (count > 2) { // cancel the craft and also blank the result slot
						event.setResult(null);
						inv.setItem(0, new ItemStack(Material.AIR));
						event.setCancelled(true);
						player.sendMessage(ChatColor.RED + "Sorry, Can't Let you do that");
					}

					return;
				}
			}
		}
	}

	/**
	 * Fires when the workbench grid changes, before a result is taken. It replaces the empty
	 * result with an upgraded tome, but only when the plugin config's "enable_crafting" is true.
	 */
	@EventHandler
	public void onCraftign(PrepareItemCraftEvent event) {
		if (event.getInventory().getType().equals(InventoryType.WORKBENCH) && plugin.getConfig().getBoolean("enable_crafting")) {
			Inventory workbench = event.getInventory();

			// Slot 0 is the result; only when it is AIR, meaning no other recipe filled it, does
			// the tome logic run. Slot 1 is the first grid cell and must hold the tome.
			if (workbench.getContents()[0].getType().equals(Material.AIR)) { // only when the result slot is empty
				if (!workbench.getContents()[1].getType().equals(Material.AIR)) {
					ItemStack tome = workbench.getContents()[1];
					ItemMeta tomeMeta = tome.getItemMeta();
					// The lore list is later appended to and written back into tomeMeta, so each
					// added effect also shows as a bracketed line on the result.
					ArrayList<String> lore = (ArrayList<String>) tomeMeta.getLore();

					if (tomeMeta.getDisplayName() != null) {
						if (tomeMeta.getDisplayName().contains(ChatColor.MAGIC + "" + ChatColor.GOLD + "ElderTome")) {
							NBTItem nbtiTome = new NBTItem(tome);
							// The tier comes from the "tomeTier" NBT integer; only tier 1
							// continues below, and it also needs an ingredient in slot 2.
							int tier = nbtiTome.getInteger("tomeTier");
							// effectsList holds effect names joined by "-". For example, "speed"
							// plus a strength potion becomes "speed-strength". Tomes without this
							// tag are never upgraded.
							if (nbtiTome.getString("effectsList") != null) {
								String effects = nbtiTome.getString("effectsList");

								// level 1 Tome only enchants
								if (tier == 1 && !workbench.getContents()[2].getType().equals(Material.AIR)) {

									// Grid slots 3 to 9 must all be AIR, so the recipe is exactly
									// the tome in slot 1 and one ingredient in slot 2.
									if (workbench.getContents()[3].getType().equals(Material.AIR) && workbench.getContents()[4].getType().equals(Material.AIR) && workbench.getContents()[5].getType().equals(Material.AIR) && workbench.getContents()[6].getType().equals(Material.AIR)
											&& workbench.getContents()[7].getType().equals(Material.AIR) && workbench.getContents()[8].getType().equals(Material.AIR) && workbench.getContents()[9].getType().equals(Material.AIR)) {

										// The ingredient's NBT is read only for potions, where the
										// "Potion" tag names the brewed type.
										ItemStack slotTwoItem = workbench.getContents()[2];
										NBTItem slotTwoNbt = new NBTItem(slotTwoItem);

										// buff potions //////////////////////////////
										if (slotTwoItem.getType().name().equalsIgnoreCase("POTION")) {
											// Stripping the "minecraft:" namespace lets the checks
											// below match by substring. For example,
											// "minecraft:long_swiftness" becomes "long_swiftness",
											// which contains "swiftness" and grants "speed", so
											// extended and strong variants count too.
											String potion = slotTwoNbt.getString("Potion");
											potion = potion.replaceAll("minecraft:", "");

											// Each potion check is a separate if, not else-if.
											// Because effects and lore are changed in place, any
											// later match would build on the earlier one, and the
											// last one would decide slot 0.
											if (potion.contains("strength") && !effects.contains("strength")) { // check potion valid and also that tome doesnt have this effect already.
												effects = effects + "-";
												effects = effects + "strength";
												lore.add("[strength]");
												tomeMeta.setLore(lore);

												// The result is built in this order: copy the tome,
												// apply the meta with the new lore, then wrap the
												// copy in a fresh NBTItem to set effectsList and
												// canbeused. The stack placed in slot 0 is the one
												// returned by getItem(), so it carries those tags.
												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
											if (potion.contains("regeneration") && !effects.contains("regeneration")) { // check potion valid and also that tome doesnt have this effect already.
												effects = effects + "-";
												effects = effects + "regeneration";
												lore.add("[regeneration]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
											// The potion name and the stored effect name differ
											// here ("fire_resistance" maps to "fireresist"). The
											// duplicate check tests the stored name.
											if (potion.contains("fire_resistance") && !effects.contains("fireresist")) { // check potion valid and also that tome doesnt have this effect already.
												effects = effects + "-";
												effects = effects + "fireresist";
												lore.add("[fireresist]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
											if (potion.contains("swiftness") && !effects.contains("speed")) { // check potion valid and also that tome doesnt have this effect already.
												effects = effects + "-";
												effects = effects + "speed";
												lore.add("[speed]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
											if (potion.contains("leaping") && !effects.contains("jumpboost")) { // check potion valid and also that tome doesnt have this effect already.
												effects = effects + "-";
												effects = effects + "jumpboost";
												lore.add("[jumpboost]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
											if (potion.contains("water_breathing") && !effects.contains("waterbreathing")) { // check potion valid and also that tome doesnt have this effect already.
												effects = effects + "-";
												effects = effects + "waterbreathing";
												lore.add("[waterbreathing]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
											if (potion.contains("invisibility") && !effects.contains("invisibility")) { // check potion valid and also that tome doesnt have this effect already.
												effects = effects + "-";
												effects = effects + "invisibility";
												lore.add("[invisibility]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
											if (potion.contains("night_vision") && !effects.contains("nightvision")) { // check potion valid and also that tome doesnt have this effect already.
												effects = effects + "-";
												effects = effects + "nightvision";
												lore.add("[nightvision]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
											// Any potion whose name contains "poison" grants
											// "poisonresist", and the grant is refused once
											// "poisonresist" already appears in the list.
											if (potion.contains("poison") && !effects.contains("poisonresist")) { // check potion valid and also that tome doesnt have this effect already.
												effects = effects + "-";
												effects = effects + "poisonresist";
												lore.add("[poisonresist]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}
										/////////////////////////////////////////
										// item buff CRAFTING
										// ////////////////////////////////////////
										if (slotTwoItem.getType().equals(Material.DIAMOND_CHESTPLATE)) { // check valid and also that tome doesnt have this effect already.
											if (!effects.contains("resistance")) {
												effects = effects + "-";
												effects = effects + "resistance";
												lore.add("[resistance]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}

										if (slotTwoItem.getType().equals(Material.DIAMOND_PICKAXE)) {
											// The duplicate test is a substring match on
											// effectsList, so any stored effect containing "hast"
											// blocks this grant.
											if (!effects.contains("hast")) {
												effects = effects + "-";
												effects = effects + "hast";
												lore.add("[hast]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}
										if (slotTwoItem.getType().equals(Material.DIAMOND_BOOTS)) {
											if (!effects.contains("lavawalker")) {
												effects = effects + "-";
												effects = effects + "lavawalker";
												lore.add("[lavawalker]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}
										// A totem grants "keepinventory"; like the other grants,
										// it only writes the result and leaves the grid
										// ingredients as they are.
										if (slotTwoItem.getType().equals(Material.TOTEM)) {
											if (!effects.contains("keepinventory")) {
												effects = effects + "-";
												effects = effects + "keepinventory";
												lore.add("[keepinventory]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}
										if (slotTwoItem.getType().equals(Material.SHIELD)) {
											if (!effects.contains("stability")) {
												effects = effects + "-";
												effects = effects + "stability";
												lore.add("[stability]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}
										if (slotTwoItem.getType().equals(Material.MILK_BUCKET)) {
											if (!effects.contains("witherresist")) {
												effects = effects + "-";
												effects = effects + "witherresist";
												lore.add("[witherresist]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}
										if (slotTwoItem.getType().equals(Material.BEETROOT_SOUP)) {
											if (!effects.contains("expboost")) {
												effects = effects + "-";
												effects = effects + "expboost";
												lore.add("[expboost]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}
										if (slotTwoItem.getType().equals(Material.CAKE)) {
											if (!effects.contains("healthboost")) {
												effects = effects + "-";
												effects = effects + "healthboost";
												lore.add("[healthboost]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}
										if (slotTwoItem.getType().equals(Material.SHEARS)) {
											if (!effects.contains("luck")) {
												effects = effects + "-";
												effects = effects + "luck";
												lore.add("[luck]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}
										if (slotTwoItem.getType().equals(Material.DIAMOND_HOE)) {
											if (!effects.contains("absorption")) {
												effects = effects + "-";
												effects = effects + "absorption";
												lore.add("[absorption]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}
										if (slotTwoItem.getType().equals(Material.RABBIT_STEW)) {
											if (!effects.contains("saturation")) {
												effects = effects + "-";
												effects = effects + "saturation";
												lore.add("[saturation]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}
										// A diamond sword grants "dropboost", the last of the
										// ingredient grants checked in this handler.
										if (slotTwoItem.getType().equals(Material.DIAMOND_SWORD)) {
											if (!effects.contains("dropboost")) {
												effects = effects + "-";
												effects = effects + "dropboost";
												lore.add("[dropboost]");
												tomeMeta.setLore(lore);

												ItemStack tomeFinal = new ItemStack(nbtiTome.getItem());
												tomeFinal.setItemMeta(tomeMeta);
												NBTItem finalTomeNbt = new NBTItem(tomeFinal);
												finalTomeNbt.setString("effectsList", effects);
												finalTomeNbt.setBoolean("canbeused", true);
												workbench.setItem(0, finalTomeNbt.getItem());
											}
										}

									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Maps tier numbers 1, 2 and 3 to "I", "II" and "III"; any other value, such as 0 or 4, falls
	 * through the switch and returns "".
	 */
	private String getRoman(int nbr) {
		String roman = "";
		switch (nbr) {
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
