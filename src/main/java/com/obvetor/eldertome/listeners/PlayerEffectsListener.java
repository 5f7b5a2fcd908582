/*
 * Applies per-player effects from the plugin's player effects map to game events. That map is
 * keyed by the player's UUID string and holds, per effect name, an Integer array whose first
 * element is the level. Each handler checks the player's entry and changes experience gains,
 * knockback, mob drops, poison and wither, death drops, or the block under a walking player. Death
 * drops kept by keepinventory wait in a second plugin map until the respawn handler returns them,
 * and lava turned into netherrack is recorded with a timer in a third map.
 */
package com.obvetor.eldertome.listeners;

import com.obvetor.eldertome.Core;
import com.obvetor.eldertome.utils.BlockUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class PlayerEffectsListener implements Listener {

    Core plugin;

    public PlayerEffectsListener(Core plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler
    public void onExpChange(PlayerExpChangeEvent event)
    {
        Player player = event.getPlayer();
        String uuid = player.getUniqueId().toString();
        int Exp = event.getAmount();
        // The isEmpty check is only a shortcut; containsKey alone decides whether the player has
        // any effects.
        ConcurrentHashMap<String, ConcurrentHashMap<String, Integer[]>> player_effects = plugin.getPlayer_effects();
        if (!player_effects.isEmpty() && player_effects.containsKey(uuid))
        {
            ConcurrentHashMap<String, Integer[]> effects = player_effects.get(uuid);
            if (effects.containsKey("expboost"))
            {
                // Experience is multiplied by level + 1, e.g. a 5-point gain with expboost level 2
                // becomes 15.
                int level = effects.get("expboost")[0];
                int newExp = Exp * (level + 1);
                event.setAmount(newExp);
            }
        }
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event)
    {
        if (event.getEntity() instanceof Player)
        {
            Player target = (Player) event.getEntity();
            String uuid = target.getUniqueId().toString();
            ConcurrentHashMap<String, ConcurrentHashMap<String, Integer[]>> player_effects = plugin.getPlayer_effects();
            if (!player_effects.isEmpty() && player_effects.containsKey(uuid))
            {
                ConcurrentHashMap<String, Integer[]> effects = player_effects.get(uuid);
                if (effects.containsKey("stability"))
                {
                    // Velocity is zeroed now and again one tick later, so motion set after this
                    // handler in the same tick, such as knockback, is also cleared.
                    target.setVelocity(new Vector());
                    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        @Override
                        public void run() {
                            target.setVelocity(new Vector());
                        }
                    }, 1L);
                }
            }
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event)
    {
        if (event.getEntity().getKiller() instanceof  Player)
        {
            Player player = event.getEntity().getKiller();
            String uuid = player.getUniqueId().toString();
            ConcurrentHashMap<String, ConcurrentHashMap<String, Integer[]>> player_effects = plugin.getPlayer_effects();
            if (!player_effects.isEmpty() && player_effects.containsKey(uuid))
            {
                ConcurrentHashMap<String, Integer[]> effects = player_effects.get(uuid);
                if (effects.containsKey("dropboost"))
                {
                    // The bonus items are dropped on top of the normal drops, which stay in
                    // event.getDrops() unchanged.
                    int level = effects.get("dropboost")[0];
                    List<ItemStack> drops = event.getDrops();
                    List<ItemStack> finalDrops = new ArrayList<>();
                    // A level of zero or less is raised to 1 so stackable drops still get a bonus.
                    if (level <= 0)
                        level = 1;
                    for (ItemStack drop : drops)
                    {
                        int amount =  drop.getAmount();
                        System.out.println(amount);
                        // Stackable drops add level * amount + 1, e.g. 3 string at level 2 add 7.
                        // Unstackable ones add one plain item of the same type, without the
                        // original's meta or enchantments.
                        if (drop.getMaxStackSize() > 1){
                            finalDrops.add(new ItemStack(drop.getType(), (level * amount) + 1));
                        }
                        else
                            finalDrops.add(new ItemStack(drop.getType()));
                    }
                    if (!finalDrops.isEmpty())
                    {
                        for (ItemStack item : finalDrops)
                        {
                            // dropItemNaturally at the dead entity's location scatters each bonus
                            // stack the way normal drops fall.
                            event.getEntity().getWorld().dropItemNaturally(event.getEntity().getLocation(), item);
                        }
                    }
                }
            }

        }
    }

    @EventHandler
    public void onPlayerGetDamage(EntityDamageEvent event)
    {
        if (event.getEntity() instanceof Player)
        {
            Player player = (Player) event.getEntity();
            String uuid = player.getUniqueId().toString();
            ConcurrentHashMap<String, ConcurrentHashMap<String, Integer[]>> player_effects = plugin.getPlayer_effects();
            if (!player_effects.isEmpty() && player_effects.containsKey(uuid))
            {
                ConcurrentHashMap<String, Integer[]> effects = player_effects.get(uuid);
                // Only the potion effect is removed; the event is not cancelled, so this tick's
                // poison or wither damage still applies.
                if (effects.containsKey("poisonresist")&& event.getCause().equals(EntityDamageEvent.DamageCause.POISON))
                {
                    player.removePotionEffect(PotionEffectType.POISON);
                }
                if (effects.containsKey("witherresist") && event.getCause().equals(EntityDamageEvent.DamageCause.WITHER))
                {
                    player.removePotionEffect(PotionEffectType.WITHER);
                }
            }
        }
    }
    @EventHandler
    public void onPlayerdeath(PlayerDeathEvent event)
    {
        if (event.getEntity() instanceof Player)
        {
            Player player = event.getEntity();
            String uuid = player.getUniqueId().toString();
            ConcurrentHashMap<String, ConcurrentHashMap<String, Integer[]>> player_effects = plugin.getPlayer_effects();
            if (!player_effects.isEmpty() && player_effects.containsKey(uuid))
            {
                ConcurrentHashMap<String, Integer[]> effects = player_effects.get(uuid);
                if (effects.containsKey("keepinventory"))
                {
                    // The drops are copied first, because clearing event.getDrops() below would
                    // otherwise also empty the stored list.
                    List<ItemStack> drops = new ArrayList<ItemStack>(event.getDrops());
                    // Held under the UUID until onPlayerRespawn reads it back.
                    plugin.getPlayer_inv_when_die().put(uuid, drops);
                    // Clearing the drops stops the kept items from also falling on the ground at
                    // death.
                    event.getDrops().clear();

                }

            }
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event)
    {
            Player player = event.getPlayer();
            String uuid = player.getUniqueId().toString();
            // Items kept at death come back even if keepinventory ran out before the respawn.
            if (plugin.getPlayer_inv_when_die().containsKey(uuid))
            {
                List<ItemStack> player_items = plugin.getPlayer_inv_when_die().get(uuid);
                for (ItemStack item : player_items)
                {
                    // addItem puts each kept stack back into free slots; the entry is removed
                    // after the loop so the items are given back only once.
                    player.getInventory().addItem(item);
                }
                player.updateInventory();
                plugin.getPlayer_inv_when_die().remove(uuid);

            }

    }


    @EventHandler
    public void onPlayerWalk(PlayerMoveEvent event)
    {
        Player player = event.getPlayer();
        String uuid = player.getUniqueId().toString();
        Location loc = player.getLocation();
        // getLocation returns a new Location, so lowering its Y picks the block below the player's
        // feet without moving the player.
        loc.setY(loc.getY() - 1);
        Block b = player.getWorld().getBlockAt(loc);
        ConcurrentHashMap<String, ConcurrentHashMap<String, Integer[]>> player_effects = plugin.getPlayer_effects();
        if (!player_effects.isEmpty() && player_effects.containsKey(uuid))
        {
            ConcurrentHashMap<String, Integer[]> effects = player_effects.get(uuid);
            // Both flowing and still lava trigger the effect.
            if (effects.containsKey("lavawalker") && (b.getType().equals(Material.LAVA) || (b.getType().equals(Material.STATIONARY_LAVA))))
            {
                player.getVelocity().setY(100);
                while (player.getWorld().getBlockAt(new Location(player.getWorld(), player.getLocation().getX(),
                        player.getLocation().getY() + 1, player.getLocation().getZ())).equals(Material.STATIONARY_LAVA)
                        || player.getWorld().getBlockAt(new Location(player.getWorld(), player.getLocation().getX(),
                        player.getLocation().getY() + 1, player.getLocation().getZ())).equals(Material.NETHERRACK))
                {
                    player.getLocation().setY(player.getLocation().getY() +1);
                    player.getVelocity().setY(100);
                }
                // BlockUtils.getSerrounding supplies the neighbours of b, and the loop below takes
                // the neighbours of each of those, covering two steps out from the block under the
                // player.
                ArrayList<Block> blocks = BlockUtils.getSerrounding(b);
                ArrayList<ArrayList<Block>> outerBlocks = new ArrayList<>();
                // The block under the player is always set to netherrack and queued with the
                // lava_walker_timer value, whether or not enable_netherrack_to_lave is set.
                b.setType(Material.NETHERRACK);
                plugin.getNetherrackToLaveList().put(b, plugin.getConfig().getInt("lava_walker_timer"));
                for (Block block : blocks)
                {
                    // Neighbour groups overlap near the centre, so some blocks are visited more
                    // than once; re-queuing a block just resets its timer.
                    outerBlocks.add(BlockUtils.getSerrounding(block));
                }
                for (ArrayList<Block> blockGroup : outerBlocks)
                {
                   for (Block bl : blockGroup)
                   {
                       // Only lava, and netherrack still queued to turn back, is set here; other
                       // blocks are left as they are.
                       if (!bl.getType().equals(Material.LAVA) && !bl.getType().equals(Material.STATIONARY_LAVA) && !plugin.getNetherrackToLaveList().containsKey(bl))
                           continue;
                       bl.setType(Material.NETHERRACK);
                       // Outer blocks go into the timer map only when enable_netherrack_to_lave is
                       // on; otherwise they are turned to netherrack without being queued.
                       if (plugin.getConfig().getBoolean("enable_netherrack_to_lave"))
                       plugin.getNetherrackToLaveList().put(bl, plugin.getConfig().getInt("lava_walker_timer"));
                   }
                }
            }
        }
    }

}
