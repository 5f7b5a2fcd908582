/*
 * Checks how each player buff changes game events. expboost multiplies experience. stability
 * zeroes knockback velocity at once and again a tick later. dropboost adds extra copies of
 * stackable drops. The resist buffs remove their own effect. keepinventory keeps the drops and
 * returns them at respawn.
 */
package com.obvetor.eldertome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class PlayerEffectsTest extends PluginTest {

    @Test
    void expboostMultipliesExperienceByLevelPlusOne() {
        Player player = join("learner", "purple");
        read(player, "2 expboost");
        PlayerExpChangeEvent event = new PlayerExpChangeEvent(player, 5);
        server.getPluginManager().callEvent(event);
        // 5 × (level + 1) = 15, so a tier 2 tome under the default config gives expboost level 2.
        assertEquals(15, event.getAmount());
    }

    @Test
    void stabilityClearsTheVelocityNowAndOneTickLater() {
        Player player = join("rock", "purple");
        read(player, "1 stability");
        player.setVelocity(new Vector(1, 1, 1));
        // The knockback event zeroes the velocity at once.
        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(player));
        assertEquals(0, player.getVelocity().getX());
        player.setVelocity(new Vector(2, 0, 0));
        ticks(1);
        // A velocity set after the event is cleared again on the next tick.
        assertEquals(0, player.getVelocity().getX());
    }

    /**
     * Fires a death event for a mob killed by the killer at the killer's position. Returns
     * everything dropped in that world, which builds up over several calls.
     */
    List<ItemStack> kill(Player killer, ItemStack... drops) {
        server.getPluginManager().callEvent(new EntityDeathEvent(new LivingEntity(killer.getWorld(), killer.getLocation(), killer), Arrays.asList(drops)));
        return killer.getWorld().getDroppedItems();
    }

    @Test
    void dropboostDropsExtraStacksAndUnstackablesOnce() {
        Player hunter = join("hunter", "purple");
        read(hunter, "2 dropboost");
        List<ItemStack> dropped = kill(hunter, new ItemStack(Material.GOLD_BLOCK, 3), new ItemStack(Material.DIAMOND_SWORD));
        // The stack of 3 gold blocks grows to 7 at tier 2.
        assertEquals(7, dropped.get(0).getAmount());
        assertEquals(Material.DIAMOND_SWORD, dropped.get(1).getType());
        assertEquals(1, dropped.get(1).getAmount());
        // The sword, which does not stack, is dropped once with amount 1, so there are only two
        // entries.
        assertEquals(2, dropped.size());
    }

    @Test
    void aDropboostLevelOfZeroCountsAsOne() {
        core.getConfig().set("tome1_dropboost", 0);
        Player hunter = join("hunter", "purple");
        read(hunter, "1 dropboost");
        // With the level set to 0, the stack still grows from 3 to 4, as at level 1.
        assertEquals(4, kill(hunter, new ItemStack(Material.GOLD_BLOCK, 3)).get(0).getAmount());
    }

    @Test
    void poisonAndWitherResistRemoveTheirEffectOnDamageOfThatCause() {
        Player player = join("healer", "purple");
        read(player, "1 poisonresist witherresist");
        player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0));
        player.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 100, 0));
        server.getPluginManager().callEvent(new EntityDamageEvent(player, DamageCause.POISON));
        assertFalse(player.hasPotionEffect(PotionEffectType.POISON));
        // Poison damage removes only poison. Wither stays until damage of its own cause.
        assertTrue(player.hasPotionEffect(PotionEffectType.WITHER));
        server.getPluginManager().callEvent(new EntityDamageEvent(player, DamageCause.WITHER));
        assertFalse(player.hasPotionEffect(PotionEffectType.WITHER));
    }

    @Test
    void keepinventoryKeepsTheDropsAndHandsThemBackAtRespawnEvenWhenItRanOutMeanwhile() {
        // 2 seconds is 40 ticks, so the buff is gone well before the 60 ticks below.
        core.getConfig().set("tome1_duration", 2);
        Player player = join("keeper", "purple");
        read(player, "1 keepinventory");
        PlayerDeathEvent death = new PlayerDeathEvent(player, new ArrayList<>(Arrays.asList(new ItemStack(Material.GOLD_BLOCK, 5))));
        server.getPluginManager().callEvent(death);
        // The death event's drops are emptied and held for the respawn.
        assertTrue(death.getDrops().isEmpty());
        ticks(60);
        assertFalse(core.getPlayer_effects().containsKey(player.getUniqueId().toString()));
        server.getPluginManager().callEvent(new PlayerRespawnEvent(player));
        // The held items come back at respawn even though the player's buff entry is already gone.
        // After that, the store of held inventories is empty.
        assertTrue(player.getInventory().contains(Material.GOLD_BLOCK, 5));
        assertTrue(core.getPlayer_inv_when_die().isEmpty());
    }
}
