package com.obvetor.eldertome;

import com.obvetor.eldertome.commands.CommandElderTome;
import com.obvetor.eldertome.commands.CommandTestPotion;
import com.obvetor.eldertome.crafting.ElderTome;
import com.obvetor.eldertome.enchantments.Glow;
import com.obvetor.eldertome.listeners.EnderTomeUseListener;
import com.obvetor.eldertome.listeners.PlayerEffectsListener;
import com.obvetor.eldertome.listeners.PlayerEventsListener;
import com.obvetor.eldertome.listeners.TomeCraftingListener;
import com.obvetor.eldertome.tasks.SaveFactionEffectsTask;
import com.obvetor.eldertome.tasks.SaveNetherrackBlockTimerTask;
import com.obvetor.eldertome.tasks.WatchNetherrackBlocksTask;
import com.obvetor.eldertome.tasks.WatchPlayerEffectsTask;
import com.obvetor.eldertome.tasks.WatchfactionEffectsTask;
import com.obvetor.eldertome.utils.ConfigManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin{
    
    private ConfigManager cfgm;
    /**
     * Id 101 must not collide with any other registered enchantment id, or registration is
     * rejected.
     */
    public Glow glow = new Glow(101); //added custom enchantment
    private HashMap<String, Map<String, Integer[]>> faction_effects; //store the effects owned by each faction with their values
    /**
     * ConcurrentHashMap rejects null keys and values.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, Integer[]>> player_effects; //store all the efffects owned for each player and the time left
    private HashMap<String, List<ItemStack>> player_inv_when_die; //store items from player after death when keepinventory is active
    private ConcurrentHashMap<Block, Integer> netherrack_to_lava_list; //store the time when the bloccks will converted into lava source

    
    @Override
    public void onEnable() {
	Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[" + this.getDescription().getName() + " " + this.getDescription().getVersion() + "]" + ChatColor.GREEN + " ElderPotions Loaded"); 
	this.loadConfig(); //create the config file
	this.loadConfigManager(); //load both effects and factions list
        this.LoadEnchantments(); //create the custom enchant
	// Must come after loadConfigManager, which creates cfgm. The file is read and parsed twice,
	// once for the check and once for the value; a missing or empty "faction" list gives an empty
	// map.
	if(!this.loadfactionsEffects().isEmpty()) //if there are saved faction effects
		this.faction_effects = this.loadfactionsEffects(); //load the faction effects
	else //no faction effects saved so intialize empty
		this.faction_effects = new HashMap<>();
	
	// runTaskTimer with delay 0 first runs on a later server tick, so maps assigned further down
	// in onEnable exist before any task uses them. A period of 20 ticks is once per second.
	WatchfactionEffectsTask wff = new WatchfactionEffectsTask(this); //watch all the effetcs owned bay the faction
	wff.runTaskTimer(this, 0, 20);
	this.player_effects = new ConcurrentHashMap<>(); //store the effects globally
	WatchPlayerEffectsTask wpe = new WatchPlayerEffectsTask(this); //watch the effects of the players
	SaveFactionEffectsTask sft = new SaveFactionEffectsTask(this); //save the faction effects in the file to prevent data loss in shutdowns
	wpe.runTaskTimer(this, 0, 20);
	// The period comes from config and is read once here; the default of 500 ticks is 25 seconds.
	sft.runTaskTimer(this, 0, getConfig().getInt("save_effects_interval"));
	this.player_inv_when_die = new HashMap<>(); //initialize the array of items for the player after death
	this.netherrack_to_lava_list = new ConcurrentHashMap<>(); //initialize for the netherrack that needs to be lava
	WatchNetherrackBlocksTask wnr = new WatchNetherrackBlocksTask(this);
	SaveNetherrackBlockTimerTask wnb = new SaveNetherrackBlockTimerTask(this); //save the netherrack timers in the file
	wnr.runTaskTimer(this, 0, 20);
	wnb.runTaskTimer(this, 0, getConfig().getInt("save_effects_interval"));
	// Read once at enable; changing enable_crafting takes effect only on the next enable.
	if(getConfig().getBoolean("enable_crafting")) { //if the crafting is enabled in the config load all the crafting recipes
		ElderTome tome = new ElderTome(this);
		tome.customTomeRecipe();
	}
	
	this.getServer().getPluginManager().registerEvents(new PlayerEventsListener(this), this); //load the player events listener
	this.getServer().getPluginManager().registerEvents(new EnderTomeUseListener(this), this); //load the events listener to preform actions when using tomes
	this.getServer().getPluginManager().registerEvents(new PlayerEffectsListener(this), this); //load the events listener to change preform action based on effects owned
	this.getServer().getPluginManager().registerEvents(new TomeCraftingListener(this), this);
	
	// "etome" must be declared in plugin.yml; otherwise getCommand returns null and this line
	// throws.
	this.getCommand("etome").setExecutor(new CommandElderTome(this)); //set the command eldertome 
	this.getCommand("tpt").setExecutor(new CommandTestPotion(this)); //set the command testpotion
    }
    
    
    /**
     * Returns the live map, so callers' changes are what the watch and save tasks see.
     */
    public HashMap<String, Map<String, Integer[]>> getFaction_effects(){
        return this.faction_effects;
    }
    
    @Override
    public void onDisable() {
        try {
		Field byIdField = Enchantment.class.getDeclaredField("byId");
		Field byNameField = Enchantment.class.getDeclaredField("byName");
		byIdField.setAccessible(true);
		byNameField.setAccessible(true);
		// These are the static registries behind Enchantment.getById and getByName; removing glow
		// from both lets a later enable register id 101 again instead of having it rejected as a
		// duplicate. Any reflection failure is swallowed, so this cleanup is best effort.
		HashMap<Integer, Enchantment> byId = (HashMap<Integer, Enchantment>) byIdField.get(null);
		HashMap<String, Enchantment> byName = (HashMap<String, Enchantment>) byNameField.get(null);
		if (byId.containsKey(glow.getId()))
			byId.remove(glow.getId());
                if (byName.containsKey(glow.getName()))
			byName.remove(glow.getName());
	} catch (Exception ignored) {}
	Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[" + this.getDescription().getName() + " " + this.getDescription().getVersion() + "]" + ChatColor.RED + " ElderPotions Unloaded");  
    }
    
     private void loadConfigManager() { //load the config file for both effects and factions
        this.cfgm = new ConfigManager(this);
        this.cfgm.setup(); //create anche load the faction  and effects config file
        String[] effects = {"STRENGTH", "REGENERATION", "FIRERESIST", "RESISTANCE", "ABSORPTION", "HEALTHBOOST", "HAST", "SPEED", "JUMPBOOST", "WATERBREATHING", "INVISIBILITY", "NIGHTVISION", "LUCK", "SATURATION", "EXPBOOST", "STABILITY", "DROPBOOST", "POISONRESIST", "KEEPINVENTORY", "LAVAWALKER", "WITHERRESIST"};
        // Rewritten on every enable, so hand edits to "effects" in the effects file do not persist
        // across restarts.
        this.cfgm.getEffectsCfg().set("effects", effects);
        this.cfgm.saveEffects();
       
    }
     
     private void loadConfig() {
        this.getConfig().addDefault("activation_message", "you've read §e§kElderTome §r and discovered forbidden knowledge");
        this.getConfig().addDefault("borad_cast_message_active", true);
        this.getConfig().addDefault("borad_cast_message", "used an Eldertome");
        this.getConfig().addDefault("save_effects_interval", 500);
        this.getConfig().addDefault("effects_on_click", true);
        this.getConfig().addDefault("lava_walker_timer", 500);
        this.getConfig().addDefault("enable_crafting", true);
        this.getConfig().addDefault("enable_netherrack_to_lave", true);
        this.getConfig().addDefault("tier_2_price", 8);
        this.getConfig().addDefault("tier_3_price", 8);
        this.getConfig().addDefault("tome1_duration", 7200);
        this.getConfig().addDefault("tome1_strength", 0);
        this.getConfig().addDefault("tome1_regeneration", 0);
        this.getConfig().addDefault("tome1_fireresist", 0);
        this.getConfig().addDefault("tome1_resistance", 0);
        this.getConfig().addDefault("tome1_absorption", 0);
        this.getConfig().addDefault("tome1_saturation", 0);
        this.getConfig().addDefault("tome1_expboost", 1);
        this.getConfig().addDefault("tome1_stability", 1);
        this.getConfig().addDefault("tome1_dropboost", 1);
        this.getConfig().addDefault("tome1_poisonresist", 1);
        this.getConfig().addDefault("tome1_keepinventory", 1);
        this.getConfig().addDefault("tome1_lavawalker", 1);
        this.getConfig().addDefault("tome1_speed", 0);
        this.getConfig().addDefault("tome1_hast", 0);
        this.getConfig().addDefault("tome1_jumpboost", 0);
        this.getConfig().addDefault("tome1_waterbreathing", 1);
        this.getConfig().addDefault("tome1_invisibility", 1);
        this.getConfig().addDefault("tome1_nightvision", 1);
        this.getConfig().addDefault("tome1_healthboost", 1);
        this.getConfig().addDefault("tome1_luck", 0);
        this.getConfig().addDefault("tome1_witherresist", 0);
        this.getConfig().addDefault("tome2_duration", 3600);
        this.getConfig().addDefault("tome2_strength", 1);
        this.getConfig().addDefault("tome2_regeneration", 1);
        this.getConfig().addDefault("tome2_fireresist", 1);
        this.getConfig().addDefault("tome2_resistance", 1);
        this.getConfig().addDefault("tome2_absorption", 1);
        this.getConfig().addDefault("tome2_saturation", 1);
        this.getConfig().addDefault("tome2_expboost", 2);
        this.getConfig().addDefault("tome2_stability", 1);
        this.getConfig().addDefault("tome2_dropboost", 2);
        this.getConfig().addDefault("tome2_poisonresist", 1);
        this.getConfig().addDefault("tome2_keepinventory", 1);
        this.getConfig().addDefault("tome2_lavawalker", 1);
        this.getConfig().addDefault("tome2_speed", 1);
        this.getConfig().addDefault("tome2_hast", 1);
        this.getConfig().addDefault("tome2_jumpboost", 1);
        this.getConfig().addDefault("tome2_waterbreathing", 1);
        this.getConfig().addDefault("tome2_invisibility", 1);
        this.getConfig().addDefault("tome2_nightvision", 1);
        this.getConfig().addDefault("tome2_healthboost", 2);
        this.getConfig().addDefault("tome2_luck", 1);
        this.getConfig().addDefault("tome2_witherresist", 0);
        this.getConfig().addDefault("tome3_duration", 3600);
        this.getConfig().addDefault("tome3_strength", 2);
        this.getConfig().addDefault("tome3_regeneration", 2);
        this.getConfig().addDefault("tome3_fireresist", 2);
        this.getConfig().addDefault("tome3_resistance", 2);
        this.getConfig().addDefault("tome3_absorption", 2);
        this.getConfig().addDefault("tome3_saturation", 2);
        this.getConfig().addDefault("tome3_expboost", 3);
        this.getConfig().addDefault("tome3_stability", 1);
        this.getConfig().addDefault("tome3_dropboost", 3);
        this.getConfig().addDefault("tome3_poisonresist", 1);
        this.getConfig().addDefault("tome3_keepinventory", 1);
        this.getConfig().addDefault("tome3_lavawalker", 1);
        this.getConfig().addDefault("tome3_speed", 2);
        this.getConfig().addDefault("tome3_hast", 2);
        this.getConfig().addDefault("tome3_jumpboost", 2);
        this.getConfig().addDefault("tome3_waterbreathing", 1);
        this.getConfig().addDefault("tome3_invisibility", 1);
        this.getConfig().addDefault("tome3_nightvision", 1);
        this.getConfig().addDefault("tome3_healthboost", 3);
        this.getConfig().addDefault("tome3_luck", 2);
        this.getConfig().addDefault("tome3_witherresist", 0);
        // Writes only the keys missing from config.yml; values the admin already set are kept.
        // Each tomeN_ key gives that tier's value for one effect, and tome1_duration defaults to
        // twice the other two tiers.
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
    }
    
     private void LoadEnchantments() { //register the custom enchantment
    
    try {  
        try {
            // registerEnchantment throws IllegalStateException unless this static flag is true, so
            // it is forced on before glow is registered. If the field lookup fails, the error is
            // only printed and the outer catch then receives the registration failure.
            Field f = Enchantment.class.getDeclaredField("acceptingNew"); //allow the plugin to create new enchants
            f.setAccessible(true); //set this field accesssible
            f.set(null, true); //enable accepting new enchants
        }catch(Exception e){ //catch the error
            e.printStackTrace(); //print error message
        }
        try {
            Enchantment.registerEnchantment(glow); //try to register the enchantment

        }catch(IllegalArgumentException e){ //catch the error
            e.printStackTrace(); //print error message
        }
        
        
        }catch(Exception e){ //catch the error
            e.printStackTrace(); //print error message
        }
    
    }
    
     
     public ConfigManager getCfgm(){
        return this.cfgm;
    }
     
     public FileConfiguration getConfiguration(){
        return this.getConfig();
    }

    public ConcurrentHashMap<String, ConcurrentHashMap<String, Integer[]>> getPlayer_effects() {
        return player_effects;
    }

    public HashMap<String, List<ItemStack>> getPlayer_inv_when_die() {
        return player_inv_when_die;
    }
    
    public ConcurrentHashMap<Block, Integer> getNetherrackToLaveList(){
        return this.netherrack_to_lava_list;
    }
    
     private HashMap<String, Map<String, Integer[]>> loadfactionsEffects(){
        HashMap<String, Map<String, Integer[]>> effectsList = new HashMap<>();
        if(this.cfgm.getFactionsCfg().contains("faction")){ //if the factions with the effects exist in the file
            List<String> tempEffectsList = this.cfgm.getFactionsCfg().getStringList("faction"); //store them in a list
            for(String unserializedEffects : tempEffectsList){ //deserialize everu element of the list
                // Each entry must read "faction::effect::int::int", e.g. "Red::SPEED::2::600"
                // becomes {"Red": {"SPEED": [2, 600]}}. Fewer than four parts or a non-numeric
                // value throws here and aborts onEnable. A repeated faction and effect pair keeps
                // the last entry.
                List<String> tempEffects = Arrays.asList(unserializedEffects.split("::")); //split them
                Map<String, Integer[]> foptions = effectsList.computeIfAbsent(tempEffects.get(0), k -> new HashMap<>()); //inner hashmap of the faction to store effect and level
                foptions.put(tempEffects.get(1), new Integer[]{Integer.parseInt(tempEffects.get(2)), Integer.parseInt(tempEffects.get(3))} ); //store them in tempsaving
            }
        
        
            return effectsList;
        }else{
            return effectsList;
        }
    }
    
    
}
