/*
 * Checks reading a tome by clicking with it in the main hand. A faction member's right-click uses
 * up the tome, messages the reader and the console, and gives online members of that faction the
 * tome's buffs. A factionless player, a plain hoe, a left click and a creative player are each
 * checked for their own outcome.
 */
package com.obvetor.eldertome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class TomeUseTest extends PluginTest {

    @Test
    void readingATomeGivesTheFactionItsBuffsForTheTiersDuration() {
        Player reader = join("reader", "green");
        Player member = join("member", "green");
        // Gives reader a tier two tome with speed and luck. Both players are in the green faction,
        // so the buffs are expected to reach member too.
        server.dispatchCommand(server.getConsoleSender(), "etome reader 2 speed luck");
        assertTrue(click(reader, Action.RIGHT_CLICK_AIR).isCancelled());

        assertEquals(Material.AIR, reader.getInventory().getItemInMainHand().getType());
        assertEquals(Arrays.asList("you've read \u00a7e\u00a7kElderTome \u00a7r and discovered forbidden knowledge",
                "\u00a76[Faction]\u00a7b\u00a7l[green] \u00a7fused an Eldertome"), reader.getMessages());
        assertTrue(server.getConsoleSender().getMessages().contains("\u00a76[Faction]\u00a7b\u00a7l[green] \u00a7fused an Eldertome"));
        // Effects are checked only after one tick, so the test expects them to be applied by then
        // rather than during the click.
        ticks(1);
        // 3600 * 20 = 72000 ticks, one hour at 20 ticks a second, which is the duration expected
        // for tier two. A luck amplifier of 1 is level II.
        assertEquals(3600 * 20, member.getActivePotionEffects().iterator().next().getDuration());
        assertEquals(1, amplifier(member, PotionEffectType.LUCK));
    }

    @Test
    void aPlayerWithoutAFactionIsRefusedATomeButNotAPlainHoeACreativePlayerKeepsTheTomeAndALeftClickDoesNothing() {
        Player loner = join("loner", null);
        server.dispatchCommand(server.getConsoleSender(), "etome loner 1 speed");
        assertTrue(click(loner, Action.RIGHT_CLICK_AIR).isCancelled());
        assertEquals(Arrays.asList("You need to be in a \u00a76Faction\u00a7f to use this Item"), loner.getMessages());
        // The tome is itself a wood hoe, so this material check shows the refused tome stayed in
        // hand.
        assertEquals(Material.WOOD_HOE, loner.getInventory().getItemInMainHand().getType());
        // Cleared so that the emptiness check below sees only what the plain-hoe click sends.
        loner.getMessages().clear();
        loner.getInventory().setItemInMainHand(new ItemStack(Material.WOOD_HOE));
        assertFalse(click(loner, Action.RIGHT_CLICK_BLOCK).isCancelled());
        assertTrue(loner.getMessages().isEmpty());

        Player builder = join("builder", "yellow");
        builder.setGameMode(GameMode.CREATIVE);
        server.dispatchCommand(server.getConsoleSender(), "etome builder 1 speed");
        assertFalse(click(builder, Action.LEFT_CLICK_AIR).isCancelled());
        assertTrue(builder.getMessages().isEmpty());
        click(builder, Action.RIGHT_CLICK_AIR);
        // In creative mode the tome stays in hand after a right-click, yet two messages still
        // arrive.
        assertEquals(Material.WOOD_HOE, builder.getInventory().getItemInMainHand().getType());
        assertEquals(2, builder.getMessages().size());
    }
}
