package com.obvetor.eldertome.tasks;

import com.obvetor.eldertome.Core;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

public class WatchNetherrackBlocksTask extends BukkitRunnable {
	
	private Core plugin;
	
	public WatchNetherrackBlocksTask(Core plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public void run() {
		
		if (!plugin.getNetherrackToLaveList().isEmpty()) {
			
			for (Map.Entry<Block, Integer> entry : plugin.getNetherrackToLaveList().entrySet()) {
				
				Block block = entry.getKey();
				int duration = entry.getValue();
				
				// Each run takes 20 off. A block stored at 20 drops to 0 and is kept, and converts
				// on the next run at -20.
				duration = duration - 20;
				
				if (duration < 0) {
					List<World> worlds = Collections.singletonList(block.getWorld());
					// Only the block's own world is changed. Where the type is not netherrack, air
					// or stationary lava, the entry stays in the map with its old value and is
					// tried again.
					for (World world : worlds) {
						if (world.getBlockAt(block.getLocation()).getType().equals(Material.NETHERRACK) || world.getBlockAt(block.getLocation()).getType().equals(Material.AIR) || world.getBlockAt(block.getLocation()).getType().equals(Material.STATIONARY_LAVA)) {
							Location loc = block.getLocation();
							world.getBlockAt(loc).setType(Material.LAVA);
							plugin.getNetherrackToLaveList().remove(block);
						}
					}
				} else {
					plugin.getNetherrackToLaveList().put(block, duration);
				}
				
			}
		}

	}
}
