/*
 * Keeps faction-wide timed buffs running. Each run reads a map from faction id to an effect list,
 * a tier and the remaining ticks, and refreshes those buffs on every online member of each faction
 * that still exists. Vanilla potion effects go straight onto the player. The other named buffs are
 * written into the plugin's per-player effect map, keyed by the player's UUID string. While time
 * is left, each run lowers the stored time by 20 ticks and writes it back; when it reaches zero,
 * the listed buffs are stripped from online members once and the entry stays at zero.
 */
package com.obvetor.eldertome.tasks;

import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.entity.FactionColl;
import com.obvetor.eldertome.Core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class WatchfactionEffectsTask extends BukkitRunnable{
	private Core plugin;	
	/**
	 * Faction id mapped to an inner map from a hyphen-separated effect list to {tier, remaining
	 * ticks}. The reference is taken once in the constructor and updated by run through put calls.
	 */
	private HashMap<String, Map<String, Integer[]>> faction_effects;
	
    public WatchfactionEffectsTask(Core plugin){
    	this.plugin = plugin;
    	this.faction_effects = plugin.getFaction_effects();
    }
    
    @SuppressWarnings("deprecation")
	public void run() {
    	if(!faction_effects.isEmpty()){
    		for(Entry<String, Map<String, Integer[]>> entry : faction_effects.entrySet()) {
        	    String faction_id = entry.getKey();
        	    Map<String, Integer[]> foptions = entry.getValue();
        	    if(FactionColl.get().containsId(faction_id)){
        	    	Faction faction = FactionColl.get().get(faction_id);         	    
            	    // Only online members are handled, so offline members neither receive the
            	    // buffs nor have them stripped when the time runs out.
            	    List<Player> playerOnline = faction.getOnlinePlayers();
            	    // With an empty option map these defaults stand: duration 0 skips both
            	    // branches, and an entry with tier 0 and duration 0 is written back.
            	    int duration = 0, tier = 0;
            	    String effects = "";
            	    // Only the last entry's values survive this loop. When there are several, the
            	    // inner map's iteration order decides which one, and the write-back below
            	    // keeps just that one.
            	    for(Entry<String, Integer[]> entry_options : foptions.entrySet()) {
            	    	effects = entry_options.getKey();
            	    	tier = entry_options.getValue()[0];
            	    	duration = entry_options.getValue()[1];
            	    }    
            	    // durations are in ticks; the buffs are reapplied with the remaining time on every run
            	    if(duration >= 20){
	            	    for (Player player : playerOnline) {
	            	    	// These exact-match warnings fire only if the stored time lands on
	            	    	// these values. For example, a start of 260 ticks falling by 20 per
	            	    	// run passes 200, 100 and 20 and shows each message once.
	            	    	if(duration == 4800) player.sendMessage(ChatColor.GOLD+"4 Mintes"+ChatColor.WHITE+" left before the ElderTome Buffs Expires");
	            	    	if(duration == 200) player.sendMessage(ChatColor.GOLD+"10 Seconds"+ChatColor.WHITE+" left before the ElderTome Buffs Expires");
	            	    	if(duration == 100) player.sendMessage(ChatColor.GOLD+"5 Seconds"+ChatColor.WHITE+" left before the ElderTome Buffs Expires");
	            	    	if(duration == 20) player.sendMessage(ChatColor.GOLD+"ElderTome"+ChatColor.WHITE+" Buffs Expired");
	            	    	// Names are split on "-" and compared case-insensitively, so
	            	    	// "STRENGTH-speed-EXPBOOST" yields three buffs. Names that match no
	            	    	// branch are ignored.
	            	    	String[] effects_s = effects.split("-");
							List<String> effects_l = Arrays.asList(effects_s);
							String uuid = player.getUniqueId().toString();
							// A new map for this player, holding only the non-potion buffs granted
							// on this run.
							ConcurrentHashMap<String,Integer[]> playereffect = new ConcurrentHashMap<>();
							for(String e : effects_l){
								// Each listed effect is removed before the add loop below, so it
								// is re-added fresh with this run's remaining duration and
								// configured level.
								if(e.equalsIgnoreCase("STRENGTH")) player.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
								if(e.equalsIgnoreCase("REGENERATION")) player.removePotionEffect(PotionEffectType.REGENERATION);
								if(e.equalsIgnoreCase("FIRERESIST")) player.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
								if(e.equalsIgnoreCase("RESISTANCE")) player.removePotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
								if(e.equalsIgnoreCase("ABSORPTION")) player.removePotionEffect(PotionEffectType.ABSORPTION);
								if(e.equalsIgnoreCase("SATURATION")) player.removePotionEffect(PotionEffectType.SATURATION);
								if(e.equalsIgnoreCase("SPEED")) player.removePotionEffect(PotionEffectType.SPEED);
								if(e.equalsIgnoreCase("HAST")) player.removePotionEffect(PotionEffectType.FAST_DIGGING);
								if(e.equalsIgnoreCase("JUMPBOOST")) player.removePotionEffect(PotionEffectType.JUMP);
								if(e.equalsIgnoreCase("WATERBREATHING")) player.removePotionEffect(PotionEffectType.WATER_BREATHING);
								if(e.equalsIgnoreCase("INVISIBILITY")) player.removePotionEffect(PotionEffectType.INVISIBILITY);
								if(e.equalsIgnoreCase("NIGHTVISION")) player.removePotionEffect(PotionEffectType.NIGHT_VISION);
								// health boost is left in place while the buffs are active
								if(e.equalsIgnoreCase("HEALTHBOOST")) {}
								if(e.equalsIgnoreCase("LUCK")) player.removePotionEffect(PotionEffectType.LUCK);
								if(e.equalsIgnoreCase("EXPBOOST") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("expboost");
								if(e.equalsIgnoreCase("STABILITY") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("stability");
								if(e.equalsIgnoreCase("DROPBOOST") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("dropboost");
								if(e.equalsIgnoreCase("POISONRESIST") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("poisonresist");
								if(e.equalsIgnoreCase("KEEPINVENTORY") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("keepinventory");
								if(e.equalsIgnoreCase("LAVAWALKER") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("lavawalker");
								if(e.equalsIgnoreCase("WITHERRESIST") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("witherresist");
							}
							for(String e : effects_l){
								// The amplifier comes from a config key built from tier and name,
								// such as "tome2_strength" for tier 2. Bukkit amplifiers count
								// from zero, and getInt returns 0 for a missing key, so a missing
								// key gives level I.
								if(e.equalsIgnoreCase("STRENGTH")) player.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, duration, plugin.getConfig().getInt("tome"+tier+"_strength")));
								if(e.equalsIgnoreCase("REGENERATION")) player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, duration, plugin.getConfig().getInt("tome"+tier+"_regeneration")));
								if(e.equalsIgnoreCase("FIRERESIST")) player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, duration, plugin.getConfig().getInt("tome"+tier+"_fireresist")));
								if(e.equalsIgnoreCase("RESISTANCE")) player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, duration, plugin.getConfig().getInt("tome"+tier+"_resistance")));
								if(e.equalsIgnoreCase("ABSORPTION")) player.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, duration, plugin.getConfig().getInt("tome"+tier+"_absorption")));
								if(e.equalsIgnoreCase("SATURATION")) player.addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, duration, plugin.getConfig().getInt("tome"+tier+"_saturation")));
								if(e.equalsIgnoreCase("SPEED")) player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, duration, plugin.getConfig().getInt("tome"+tier+"_speed")));
								if(e.equalsIgnoreCase("HAST")) player.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, duration, plugin.getConfig().getInt("tome"+tier+"_hast")));
								if(e.equalsIgnoreCase("JUMPBOOST")) player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, duration, plugin.getConfig().getInt("tome"+tier+"_jumpboost")));
								if(e.equalsIgnoreCase("WATERBREATHING")) player.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, duration, plugin.getConfig().getInt("tome"+tier+"_waterbreathing")));
								if(e.equalsIgnoreCase("INVISIBILITY")) player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, duration, plugin.getConfig().getInt("tome"+tier+"_invisibility")));
								if(e.equalsIgnoreCase("NIGHTVISION")) player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, duration, plugin.getConfig().getInt("tome"+tier+"_nightvision")));
								// Health boost is added only when the player lacks it, so it is
								// applied once with the remaining time at that run, and later runs
								// leave that instance alone.
								if(e.equalsIgnoreCase("HEALTHBOOST") && !player.hasPotionEffect(PotionEffectType.HEALTH_BOOST)) player.addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, duration, plugin.getConfig().getInt("tome"+tier+"_healthboost")));
								if(e.equalsIgnoreCase("LUCK")) player.addPotionEffect(new PotionEffect(PotionEffectType.LUCK, duration, plugin.getConfig().getInt("tome"+tier+"_luck")));
								if(e.equalsIgnoreCase("EXPBOOST")){
									// Holds {level, full configured duration in ticks}, with the
									// duration from tome<tier>_duration times 20, for example 300
									// giving 6000. It is the configured length, not the faction's
									// remaining time, and these values come from getConfiguration
									// rather than getConfig.
									Integer[] eoptions = {plugin.getConfiguration().getInt("tome"+tier+"_expboost"), plugin.getConfiguration().getInt("tome"+tier+"_duration")*20};
									playereffect.put("expboost", eoptions);
								}
								if(e.equalsIgnoreCase("STABILITY")){
									Integer[] eoptions = {plugin.getConfiguration().getInt("tome"+tier+"_stability"), plugin.getConfiguration().getInt("tome"+tier+"_duration")*20};
									playereffect.put("stability", eoptions);
								}
								if(e.equalsIgnoreCase("DROPBOOST")){
									Integer[] eoptions = {plugin.getConfiguration().getInt("tome"+tier+"_dropboost"), plugin.getConfiguration().getInt("tome"+tier+"_duration")*20};
									playereffect.put("dropboost", eoptions);
								}
								if(e.equalsIgnoreCase("POISONRESIST")){
									Integer[] eoptions = {plugin.getConfiguration().getInt("tome"+tier+"_poisonresist"), plugin.getConfiguration().getInt("tome"+tier+"_duration")*20};
									playereffect.put("poisonresist", eoptions);
								}
								if(e.equalsIgnoreCase("KEEPINVENTORY")){
									Integer[] eoptions = {plugin.getConfiguration().getInt("tome"+tier+"_keepinventory"), plugin.getConfiguration().getInt("tome"+tier+"_duration")*20};
									playereffect.put("keepinventory", eoptions);
								}
								if(e.equalsIgnoreCase("LAVAWALKER")){
									Integer[] eoptions = {plugin.getConfiguration().getInt("tome"+tier+"_lavawalker"), plugin.getConfiguration().getInt("tome"+tier+"_duration")*20};
									playereffect.put("lavawalker", eoptions);
								}
								if(e.equalsIgnoreCase("WITHERRESIST")){
									Integer[] eoptions = {plugin.getConfiguration().getInt("tome"+tier+"_witherresist"), plugin.getConfiguration().getInt("tome"+tier+"_duration")*20};
									playereffect.put("witherresist", eoptions);
								}
							}
							// The player's whole entry is replaced with the new map, so any buff
							// names not rebuilt on this run no longer appear under this UUID.
							plugin.getPlayer_effects().put(uuid, playereffect);
	            	    }            	    	
            	    }
            	    // buffs ran out: store zero duration and strip every listed effect
            	    if(duration > 0 && (duration -= 20) <= 0){
            	    	// Clamp so the stored value never goes negative (20 → 0). The zero entry
            	    	// is kept, but later runs skip this branch, so the listed effects are
            	    	// stripped once and members may have them again from other sources.
            	    	duration = 0;
            	    	// The zeroed entry is written here, so the continue below skips the
            	    	// general write-back at the end of the loop body. For example, a stored 20
            	    	// is applied once more above, drops to 0, is written as 0 here and is then
            	    	// stripped.
            	    	Map<String, Integer[]> m = new HashMap<String, Integer[]>();
        	    		m.put(effects, new Integer[]{tier, duration});
        	    		faction_effects.put(faction_id, m);
            	    	// The list is split again because the copy made inside the apply loop is
            	    	// scoped to each player.
            	    	String[] effects_s = effects.split("-");
						List<String> effects_l = Arrays.asList(effects_s);
            	    	// Unlike the refresh loop, this strip also removes health boost, so the
            	    	// one-time health boost ends together with the other buffs.
            	    	for (Player player : playerOnline) {
            	    		String uuid = player.getUniqueId().toString();
            	    		for(String e : effects_l){
            	    			if(e.equalsIgnoreCase("STRENGTH")) player.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
            	    			if(e.equalsIgnoreCase("REGENERATION")) player.removePotionEffect(PotionEffectType.REGENERATION);
            	    			if(e.equalsIgnoreCase("FIRERESIST")) player.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
            	    			if(e.equalsIgnoreCase("RESISTANCE")) player.removePotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
            	    			if(e.equalsIgnoreCase("ABSORPTION")) player.removePotionEffect(PotionEffectType.ABSORPTION);
            	    			if(e.equalsIgnoreCase("SATURATION")) player.removePotionEffect(PotionEffectType.SATURATION);
            	    			if(e.equalsIgnoreCase("SPEED")) player.removePotionEffect(PotionEffectType.SPEED);
            	    			if(e.equalsIgnoreCase("HAST")) player.removePotionEffect(PotionEffectType.FAST_DIGGING);
            	    			if(e.equalsIgnoreCase("JUMPBOOST")) player.removePotionEffect(PotionEffectType.JUMP);
            	    			if(e.equalsIgnoreCase("WATERBREATHING")) player.removePotionEffect(PotionEffectType.WATER_BREATHING);
            	    			if(e.equalsIgnoreCase("INVISIBILITY")) player.removePotionEffect(PotionEffectType.INVISIBILITY);
            	    			if(e.equalsIgnoreCase("NIGHTVISION")) player.removePotionEffect(PotionEffectType.NIGHT_VISION);
            	    			// The health boost removal is unconditional here, unlike the
            	    			// refresh step above, which skips it.
            	    			if(e.equalsIgnoreCase("HEALTHBOOST")) player.removePotionEffect(PotionEffectType.HEALTH_BOOST);
            	    			if(e.equalsIgnoreCase("LUCK")) player.removePotionEffect(PotionEffectType.LUCK);
            	    			// The custom buffs are removed by name from the player's current
            	    			// map when one exists; a player with no entry is skipped.
            	    			if(e.equalsIgnoreCase("EXPBOOST") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("expboost");
								if(e.equalsIgnoreCase("STABILITY") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("stability");
								if(e.equalsIgnoreCase("DROPBOOST") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("dropboost");
								if(e.equalsIgnoreCase("POISONRESIST") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("poisonresist");
								if(e.equalsIgnoreCase("KEEPINVENTORY") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("keepinventory");
								if(e.equalsIgnoreCase("LAVAWALKER") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("lavawalker");
								if(e.equalsIgnoreCase("WITHERRESIST") && plugin.getPlayer_effects().containsKey(uuid)) plugin.getPlayer_effects().get(uuid).remove("witherresist");
            	    		}
						}
            	    	// The faction's entry was already stored above, so the general write-back
            	    	// below is skipped for this faction.
            	    	continue;
            	    }            	    
        	    	// Stores the time already lowered by the condition above as a single-entry
        	    	// map. For example, {"SPEED-LUCK": [2, 300]} becomes {"SPEED-LUCK": [2, 280]}.
        	    	// A stored 0 or negative value is written back unchanged, because the
        	    	// condition only subtracts when the time is above zero.
        	    	Map<String, Integer[]> m = new HashMap<String, Integer[]>();
        	    	m.put(effects, new Integer[]{tier, duration});
        	    	faction_effects.put(faction_id, m);                			 
        	    }        	    
        	}		
    	}
	}
	
}
