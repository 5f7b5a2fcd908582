/*
 * Handles right-clicks with an ElderTome held in the main hand and turns the tome into a
 * faction-wide effect. The held item must be a wooden hoe whose display name contains the
 * magic-gold "ElderTome" prefix, and the player must belong to a faction; a holder without a
 * faction only gets a message. On a right-click in the air with canbeused set, the tome's NBT
 * effect and tier are stored in the plugin's faction effects map under the faction id. Lightning,
 * a sound, an optional particle animation and messages follow, and the item is removed outside
 * creative mode.
 */
package com.obvetor.eldertome.listeners;

import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.entity.MPlayer;
import com.massivecraft.massivecore.particleeffect.ParticleEffect;
import com.obvetor.eldertome.Core;

import de.tr7zw.itemnbtapi.NBTItem;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class EnderTomeUseListener implements Listener {

    Core plugin;

    public EnderTomeUseListener(Core plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler
    public void onTomeUse(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        MPlayer mplayer = MPlayer.get(player);
        Faction faction = mplayer.getFaction();
        if(player.getInventory().getItemInMainHand().getType().equals(Material.WOOD_HOE)) {
            ItemStack tome = player.getInventory().getItemInMainHand();
            ItemMeta im = tome.getItemMeta();
            String name = im.getDisplayName();
            if (mplayer.hasFaction())
            {
                // Matching is by substring of the display name, so any wooden hoe whose name
                // contains the same colour codes and word passes; the NBT tags are only checked
                // after this.
                if (name != null && name.contains(ChatColor.MAGIC + "" + ChatColor.GOLD + "ElderTome")) {
                    if (event.getAction() == Action.RIGHT_CLICK_AIR) {
                        NBTItem nbti = new NBTItem(tome);
                            if (nbti.getBoolean("canbeused")) {
                                if (nbti.getString("effectsList") != null) {
                                    String effects = nbti.getString("effectsList");
                                    int tomeTier = nbti.getInteger("tomeTier");
                                    // Each entry maps the effect name to {tier, duration in
                                    // ticks}. The configured tomeN_duration is multiplied by 20
                                    // ticks per second, e.g. tier 1 with tome1_duration 60 gives
                                    // {1, 1200}.
                                    HashMap<String, Integer[]> foption = new HashMap<>();
                                    foption.put(effects, new Integer[]{tomeTier, plugin.getConfiguration().getInt("tome" + tomeTier + "_duration") * 20});
                                    // Keyed by the faction id, so the effect is tied to the
                                    // clicker's whole faction rather than to the clicking player.
                                    plugin.getFaction_effects().put(faction.getId(), foption);
                                    player.getWorld().strikeLightningEffect(player.getLocation());
                                    player.playSound(player.getLocation(), Sound.ENTITY_WITHER_DEATH, 10, 1);
                                    if (plugin.getConfig().getBoolean("effects_on_click")) {
                                        new BukkitRunnable() {
                                            // t drives the animation: it starts at π/8 and grows
                                            // by 0.1π each tick, and the task cancels once t
                                            // passes 10, which happens on the 31st run (π/8 + 3.1π
                                            // ≈ 10.13).
                                            double t = Math.PI / 8;
                                            Location loc = player.getLocation();

                                            @Override
                                            public void run() {
                                                t = t + 0.1 * Math.PI;
                                                // theta is advanced three times per pass (twice in
                                                // the body and once by the loop), so each of the
                                                // three shapes uses every third step of π/64 around
                                                // the circle.
                                                for (double theta = 0; theta <= 2 * Math.PI; theta = theta + Math.PI / 64) {
                                                    // First shape: a ring of radius t around the point,
                                                    // raised by a decaying sine of t plus 1.5, so it
                                                    // widens on each tick.
                                                    double x = t * Math.cos(theta);
                                                    double y = Math.exp(-0.1 * t) * Math.sin(t) + 1.5;
                                                    double z = t * Math.sin(theta);
                                                    // Location.add changes loc in place, so each
                                                    // subtract undoes its add before the next point is
                                                    // placed.
                                                    loc.add(x, y, z);
                                                    ParticleEffect.EXPLOSION_NORMAL.display(loc, 0, 0, 0, 0, 1);
                                                    loc.subtract(x, y, z);
                                                    theta = theta + Math.PI / 64;
                                                    // Second shape: points at radius 1 and angle t,
                                                    // spread vertically by cos(theta)+1; the third shape
                                                    // uses radius 1.5 with sine and cosine swapped and
                                                    // sits one block higher.
                                                    x = Math.cos(t);
                                                    y = Math.cos(theta) + 1;
                                                    z = Math.sin(t);
                                                    // loc is re-read from the player, so the smoke and
                                                    // redstone points follow the player while the
                                                    // animation runs.
                                                    loc = player.getLocation();
                                                    loc.add(x, y, z);
                                                    ParticleEffect.SMOKE_LARGE.display(loc, 0, 0, 0, 0, 1);
                                                    loc.subtract(x, y, z);
                                                    theta = theta + Math.PI / 64;
                                                    x = 1.5 * Math.sin(t);
                                                    y = Math.cos(theta) + 2;
                                                    z = 1.5 * Math.cos(t);
                                                    loc = player.getLocation();
                                                    loc.add(x, y, z);
                                                    ParticleEffect.REDSTONE.display(loc, 0, 0, 0, 0, 1);
                                                    loc.subtract(x, y, z);
                                                }
                                                if (t > 10) {
                                                    cancel();
                                                }
                                            }
                                        }.runTaskTimer(plugin, 0, 1L);
                                    }
                                    player.sendMessage(plugin.getConfig().getString("activation_message"));
                                    if (plugin.getConfig().getBoolean("borad_cast_message_active")) {
                                        Bukkit.broadcastMessage(ChatColor.GOLD + "[Faction]" + ChatColor.AQUA + "" + ChatColor.BOLD + "[" + faction.getName() + "] " + ChatColor.WHITE + "" + plugin.getConfig().getString("borad_cast_message"));
                                    }
                                    // Creative players keep the tome; anyone else has the whole
                                    // main-hand stack cleared.
                                    if (!player.getGameMode().equals(GameMode.CREATIVE)) {
                                        player.getInventory().setItemInMainHand(null);
                                        player.updateInventory();
                                    }

                                }
                                // Cancelled for every in-air click on a usable tome, including
                                // when effectsList is absent and nothing was stored.
                                event.setCancelled(true);
                            }
                        }
                    else if(event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getType().equals(Material.GRASS))
                    {
                        // Right-clicking grass is cancelled so the held hoe does not till the
                        // block.
                        event.setCancelled(true);
                    }
                }
            }
            else if (name != null && name.contains(ChatColor.MAGIC + "" + ChatColor.GOLD + "ElderTome"))
            {
                // Reached on any action by a player without a faction who holds the tome, so the
                // hoe cannot be used as a tool either.
                player.sendMessage("You need to be in a " + ChatColor.GOLD + "Faction" + ChatColor.WHITE +" to use this Item");
                event.setCancelled(true);
            }
        }
    }
}
