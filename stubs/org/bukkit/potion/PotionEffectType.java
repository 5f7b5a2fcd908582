// Stand-in for the Bukkit 1.12 API: the potion effect types the plugin names.
package org.bukkit.potion;

public enum PotionEffectType {
    INCREASE_DAMAGE, REGENERATION, FIRE_RESISTANCE, DAMAGE_RESISTANCE, ABSORPTION, SATURATION, SPEED, FAST_DIGGING,
    JUMP, WATER_BREATHING, INVISIBILITY, NIGHT_VISION, HEALTH_BOOST, LUCK, POISON, WITHER
}
