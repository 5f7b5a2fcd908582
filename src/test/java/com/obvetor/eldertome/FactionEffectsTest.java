/*
 * Checks that buffs read from a tome reach every online member of the reader's faction. It covers
 * the per-buff amplifier from config, the warnings before the buffs run out, their removal at the
 * end, and the countdown of a non-potion buff once the player is no longer renewed.
 */
package com.obvetor.eldertome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.bukkit.potion.PotionEffectType.HEALTH_BOOST;
import static org.bukkit.potion.PotionEffectType.INCREASE_DAMAGE;
import static org.bukkit.potion.PotionEffectType.LUCK;
import static org.bukkit.potion.PotionEffectType.NIGHT_VISION;

import com.massivecraft.factions.entity.MPlayer;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.potion.PotionEffect;
import org.junit.jupiter.api.Test;

class FactionEffectsTest extends PluginTest {

    @Test
    void everyOnlineMemberGetsTheBuffsWithTheAmplifierOfTheirOwnKey() {
        Player reader = join("reader", "red");
        Player member = join("member", "red");
        Player stranger = join("stranger", "blue");
        // nightvision and strength are potion buffs. expboost is tracked per player in
        // getPlayer_effects instead.
        read(reader, "1 nightvision strength expboost");

        for (Player player : new Player[] {reader, member}) {
            // Each buff's amplifier comes from its tome1_ key: 1 for nightvision and 0 for
            // strength under the defaults.
            assertEquals(1, amplifier(player, NIGHT_VISION));
            assertEquals(0, amplifier(player, INCREASE_DAMAGE));
            assertTrue(core.getPlayer_effects().get(player.getUniqueId().toString()).containsKey("expboost"));
        }
        // A player in another faction gets none of the buffs.
        assertEquals(-1, amplifier(stranger, NIGHT_VISION));

        core.getConfig().set("tome1_nightvision", 3);
        // The in-memory change is used by the next watch run, within 20 ticks, so the member's
        // nightvision rises to 3.
        ticks(20);
        assertEquals(3, amplifier(member, NIGHT_VISION));
    }

    /**
     * Returns whether expboost is still active: a one-point experience event comes back with a
     * larger amount.
     */
    boolean boosted(Player player) {
        PlayerExpChangeEvent event = new PlayerExpChangeEvent(player, 1);
        server.getPluginManager().callEvent(event);
        return event.getAmount() > 1;
    }

    @Test
    void membersAreWarnedBeforeTheEndAndEveryListedBuffIsRemovedAtIt() {
        // 245 seconds is 4900 ticks. With read's 20 ticks plus the 4860 below, 20 ticks remain,
        // which falls after the 5-second warning.
        core.getConfig().set("tome1_duration", 245);
        Player reader = join("reader", "red");
        read(reader, "1 healthboost luck expboost");
        assertTrue(reader.hasPotionEffect(HEALTH_BOOST));
        ticks(4860);
        // Messages 0 and 1 came earlier. Then the warnings for 4 minutes, 10 seconds and 5 seconds
        // left arrive, in that order.
        assertEquals(Arrays.asList("\u00a764 Mintes\u00a7f left before the ElderTome Buffs Expires",
                "\u00a7610 Seconds\u00a7f left before the ElderTome Buffs Expires",
                "\u00a765 Seconds\u00a7f left before the ElderTome Buffs Expires"), reader.getMessages().subList(2, 5));
        assertTrue(reader.hasPotionEffect(LUCK));
        assertTrue(boosted(reader));

        ticks(20);
        // The next 20 ticks end the buffs. The expiry message follows, and all three listed buffs,
        // including expboost, are gone.
        assertEquals("\u00a76ElderTome\u00a7f Buffs Expired", reader.getMessages().get(5));
        assertTrue(reader.getActivePotionEffects().isEmpty());
        assertFalse(boosted(reader));

        reader.addPotionEffect(new PotionEffect(LUCK, 2400, 0));
        ticks(20);
        // A luck effect added after the end is kept, because buffs are removed only when they
        // expire.
        assertTrue(reader.hasPotionEffect(LUCK));
    }

    @Test
    void aCustomEffectNoLongerRenewedLosesTwentyTicksASecondAndGoesAtZero() {
        // 3 seconds is 60 ticks. Read's 20 ticks leave 40, so leaving the faction stops renewal
        // while the count keeps running.
        core.getConfig().set("tome1_duration", 3);
        Player reader = join("reader", "red");
        read(reader, "1 expboost");
        MPlayer.get(reader).setFaction(null);
        ticks(40);
        assertTrue(boosted(reader));
        ticks(1);
        // At 60 ticks expboost is still active. The next tick, with the count at zero, removes it.
        assertFalse(boosted(reader));
    }
}
