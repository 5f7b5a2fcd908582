package com.obvetor.eldertome;

import com.massivecraft.factions.entity.FactionColl;
import com.massivecraft.factions.entity.MPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.TestInfo;

/** Core enabled in a fresh stand-in server, its data folder under target/. */
abstract class PluginTest {

    Server server;
    Core core;
    File plugins;

    @BeforeEach
    void startServer(TestInfo info) throws Exception {
        plugins = new File("target/test-servers/" + getClass().getSimpleName() + "/" + info.getTestMethod().get().getName());
        if (plugins.exists()) {
            try (Stream<Path> files = Files.walk(plugins.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        server = new Server(plugins);
        core = (Core) server.loadPlugin();
    }

    @AfterEach
    void stopServer() {
        server.disablePlugins();
    }

    /** Disables the plugin and enables it again, as a server restart does. */
    void restart() throws ReflectiveOperationException {
        server.disablePlugins();
        core = (Core) server.loadPlugin();
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.getScheduler().tick();
        }
    }

    Player join(String name, String faction) {
        Player player = server.addPlayer(name);
        if (faction != null) {
            MPlayer.get(player).setFaction(FactionColl.get().getOrCreate(faction, faction));
        }
        return player;
    }

    /** The player reads a tome of "tier buff..." given from the console; its faction's buffs reach it on the next run of the watch task. */
    void read(Player player, String tierAndBuffs) {
        server.dispatchCommand(server.getConsoleSender(), "etome " + player.getName() + " " + tierAndBuffs);
        click(player, Action.RIGHT_CLICK_AIR);
        ticks(20);
    }

    PlayerInteractEvent click(Player player, Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, null);
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** The amplifier of the player's potion effect of this type, -1 without one. */
    static int amplifier(Player player, PotionEffectType type) {
        return player.getActivePotionEffects().stream().filter(effect -> effect.getType() == type).mapToInt(PotionEffect::getAmplifier).findFirst().orElse(-1);
    }

    FileConfiguration dataFile(String name) throws IOException {
        return YamlConfiguration.loadConfiguration(new File(core.getDataFolder(), name));
    }
}
