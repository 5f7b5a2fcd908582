/*
 * Saves faction effects to the factions config: run() turns each faction in the plugin's effect
 * map into one string via serializeEffects, sets the list under one key and saves the file. An
 * empty map writes nothing, so the old list stays in place.
 */
package com.obvetor.eldertome.tasks;

import com.obvetor.eldertome.Core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Writes every faction's effect to the "faction" key of the factions config as
 * "factionId::effect::tier::duration::".
 */
public class SaveFactionEffectsTask extends BukkitRunnable{

	private Core plugin;
	
	public SaveFactionEffectsTask(Core plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public void run() {
		
		if (!plugin.getFaction_effects().isEmpty()) {
			
			List<String> Stringeffects = new ArrayList<String>();
			
			for (Map.Entry<String, Map<String, Integer[]>> entry : plugin.getFaction_effects().entrySet()) {
			    String factionId = entry.getKey();
			    Map<String, Integer[]> foptions = entry.getValue();
			    
			    int duration = 0;
			    int tier = 0;
			    String effects = "";
			    
			    // The locals are overwritten on each pass, so a faction with several effects keeps
			    // only the one seen last in the map's iteration order.
			    for (Map.Entry<String, Integer[]> entryOptions : foptions.entrySet()) {
			    	effects = entryOptions.getKey();
			    	
			    	// Index 0 of the value array is the tome tier and index 1 is the duration.
			    	tier = entryOptions.getValue()[0];
			    	duration = entryOptions.getValue()[1];
			    }
			    
			    Stringeffects.add(serializeEffects(factionId, effects, tier, duration));
			}
			if (!Stringeffects.isEmpty()) {
				plugin.getCfgm().getFactionsCfg().set("faction", Stringeffects);
			    plugin.getCfgm().saveFactions();
			}
		}
		
	}
	
	/**
	 * Joins the fields with "::" and ends with one more, e.g. faction "red", effect "SPEED", tier
	 * 2, duration 600 gives "red::SPEED::2::600::".
	 */
	private String serializeEffects(String factionId, String effects, int tier, int duration) {
		String effectsString = "";
		
		effectsString = effectsString + factionId;
		effectsString = effectsString + "::";
		effectsString = effectsString + effects;
		effectsString = effectsString + "::";
		effectsString = effectsString + String.valueOf(tier);
		effectsString = effectsString + "::";
		effectsString = effectsString + String.valueOf(duration);
		effectsString = effectsString + "::";
		
		return effectsString;
	}
	
}
