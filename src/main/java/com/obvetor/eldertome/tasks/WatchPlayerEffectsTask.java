/*
 * Counts down each player's effect durations: every run lowers each positive duration by 20,
 * removes effects whose duration has reached zero or below, and removes players whose effect map
 * is already empty.
 */
package com.obvetor.eldertome.tasks;

import com.obvetor.eldertome.Core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.scheduler.BukkitRunnable;

public class WatchPlayerEffectsTask extends BukkitRunnable {

	Core plugin;
	
	private ConcurrentHashMap<String, ConcurrentHashMap<String, Integer[]>> player_effects;
	
	public WatchPlayerEffectsTask(Core plugin) {
		this.plugin = plugin;
		this.player_effects = plugin.getPlayer_effects();
	}
	
	@Override
	public void run() {
	
		if (!player_effects.isEmpty() && player_effects != null) {
			
			for (Map.Entry<String, ConcurrentHashMap<String, Integer[]>> entry : player_effects.entrySet()) {
			    String player_uuid = entry.getKey();
			    ConcurrentHashMap<String, Integer[]> effects = entry.getValue();
			    
			    if (!effects.isEmpty()) {
			    	
				    for (Map.Entry<String, Integer[]> effect : effects.entrySet()) {
				    	
				    	int duration = effect.getValue()[1];
				    	
				    	// Removal happens one run after the value first drops to zero or below: 30
				    	// becomes 10, then -10, and is removed on the third run.
				    	if (duration <= 0) {
				    		
				    		player_effects.get(player_uuid).remove(effect.getKey());
				    		continue;
				    		
				    	}
			    	
				    	duration = duration - 20;
				    	
				    	
				    	// Index 0 is copied unchanged, and only the duration changes.
				    	Integer[] options = {effect.getValue()[0], duration};
				    	player_effects.get(player_uuid).put(effect.getKey(), options);
			    	
				    }
			    	
			    } else {
			    	
			    	player_effects.remove(player_uuid);
			    	
			    }
			      
			}
			
		}
		
	}
	
	
}
