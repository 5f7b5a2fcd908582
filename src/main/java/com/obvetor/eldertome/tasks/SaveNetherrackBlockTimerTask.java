/*
 * Saves the pending netherrack-to-lava blocks to the blocks config: run() turns each block and its
 * remaining duration into a string through serializeBlock, stores the list under one key and saves
 * the file. With an empty map nothing is written.
 */
package com.obvetor.eldertome.tasks;

import com.obvetor.eldertome.Core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

public class SaveNetherrackBlockTimerTask extends BukkitRunnable{

	Core plugin;
	
	public SaveNetherrackBlockTimerTask(Core plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public void run() {
		
		if (!plugin.getNetherrackToLaveList().isEmpty()) {
			
			List<String> blocks = new ArrayList<String>();
			
			for (Map.Entry<Block, Integer> entry : plugin.getNetherrackToLaveList().entrySet()) {
				
				Block block = entry.getKey();
				int duration = entry.getValue();
				
				blocks.add(serializeBlock(block, duration));
				
			}
			if (!blocks.isEmpty()) {
				plugin.getCfgm().getBlocksCfg().set("blocks", blocks);
				plugin.getCfgm().saveBlocks();
			}
			
		}
		
	}
	
	/**
	 * Only the type and coordinates are stored, not the world, and the coordinates print as
	 * doubles with no trailing separator, e.g. netherrack at (10, 64, -3) with 200 left gives
	 * "NETHERRACK::10.0::64.0::-3.0::200".
	 */
	private String serializeBlock(Block block, int duration) {
		String blockString = "";
		
		blockString = blockString + block.getType().toString();
		blockString = blockString + "::";
		blockString = blockString + String.valueOf(block.getLocation().getX());
		blockString = blockString + "::";
		blockString = blockString + String.valueOf(block.getLocation().getY());
		blockString = blockString + "::";
		blockString = blockString + String.valueOf(block.getLocation().getZ());
		blockString = blockString + "::";
		blockString = blockString + String.valueOf(duration);
		
		return blockString;
	}
	
}
