package com.obvetor.eldertome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.bukkit.potion.PotionEffectType.INCREASE_DAMAGE;
import static org.bukkit.potion.PotionEffectType.NIGHT_VISION;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class FactionEffectsTest extends PluginTest {

    @Test
    void everyOnlineMemberGetsTheBuffsWithTheAmplifierOfTheirOwnKey() {
        Player reader = join("reader", "red");
        Player member = join("member", "red");
        Player stranger = join("stranger", "blue");
        read(reader, "1 nightvision strength expboost");

        for (Player player : new Player[] {reader, member}) {
            assertEquals(1, amplifier(player, NIGHT_VISION));
            assertEquals(0, amplifier(player, INCREASE_DAMAGE));
            assertTrue(core.getPlayer_effects().get(player.getUniqueId().toString()).containsKey("expboost"));
        }
        assertEquals(-1, amplifier(stranger, NIGHT_VISION));

        core.getConfig().set("tome1_nightvision", 3);
        ticks(20);
        assertEquals(3, amplifier(member, NIGHT_VISION));
    }
}
