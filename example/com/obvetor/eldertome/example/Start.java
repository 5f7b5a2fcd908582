/*
 * Builds a server whose plugins folder is target/plugins, joins one player per argument, enables
 * the plugin and then loops until told to stop. A daemon thread copies each line of standard input
 * into a queue. The main loop drains that queue, runs each non-blank line as a console command,
 * ticks the scheduler once and prints any new chat messages of each online player, prefixed with
 * the player's name. Players and factions must exist before loadPlugin, and "stop" is the only
 * exit: it disables the plugin and returns from main.
 */
package com.obvetor.eldertome.example;

import com.massivecraft.factions.entity.FactionColl;
import com.massivecraft.factions.entity.MPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * Runs the plugin in the stand-in server of stubs/. The arguments name the online players, as
 * "name" or "name:faction". Each console line is a command run from the console; "stop", or the
 * end of the input, disables the plugin and ends the server.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("target", "plugins"));
        for (String arg : args) {
            String[] parts = arg.split(":");
            Player player = server.addPlayer(parts[0]);
            if (parts.length > 1) {
                // Only the first two colon-separated parts are used, and the faction id and name
                // are the same text. For example, "alice:red" joins alice to a faction called red,
                // which is created if it does not exist.
                MPlayer.get(player).setFaction(FactionColl.get().getOrCreate(parts[1], parts[1]));
            }
        }
        // The plugin is enabled only after every player and faction is in place, so it sees them
        // from its first tick.
        server.loadPlugin();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        // readLine blocks, so input is read on its own thread and the loop below never waits for
        // the console.
        Thread console = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Whether input ends normally or with an IOException, a "stop" is queued, so the loop
            // still finishes when stdin closes without one.
            lines.add("stop");
        });
        // As a daemon, a thread still blocked in readLine does not keep the JVM running after main
        // returns.
        console.setDaemon(true);
        console.start();

        Map<Player, Integer> printed = new HashMap<>();
        while (true) {
            // poll returns null once the queue is empty, so every line queued so far is handled in
            // this pass without blocking.
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                // The line is trimmed before the check, so " stop " also stops. The plugin is
                // disabled before main returns.
                if (line.trim().equals("stop")) {
                    server.disablePlugins();
                    return;
                }
                // Blank lines are skipped. Any other line is dispatched as typed, without
                // trimming.
                if (!line.trim().isEmpty()) {
                    server.dispatchCommand(server.getConsoleSender(), line);
                }
            }
            server.getScheduler().tick();
            for (Player player : server.getOnlinePlayers()) {
                List<String> messages = player.getMessages();
                // printed holds, for each player, how many messages were already shown. Only the
                // messages from that index on are printed. For example, with 3 shown and 5 now in
                // the list, indices 3 and 4 are printed and 5 is stored.
                for (int i = printed.getOrDefault(player, 0); i < messages.size(); i++) {
                    System.out.println("[" + player.getName() + "] " + messages.get(i));
                }
                printed.put(player, messages.size());
            }
            // Combined with one tick per pass, the 50 ms pause gives about 20 scheduler ticks per
            // second.
            Thread.sleep(50);
        }
    }
}
