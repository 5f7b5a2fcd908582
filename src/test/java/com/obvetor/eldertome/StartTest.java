/*
 * Runs the example's main with a scripted console and a captured standard output. It checks that
 * console command replies are printed, that /tpt turns the console away, and that the last printed
 * line is the plugin's unload message.
 */
package com.obvetor.eldertome;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvetor.eldertome.example.Start;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void theExampleRunsConsoleCommandsAndStops() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The script lists the buffs, gives alice a tome from the console, tries /tpt from the
        // console and ends with "stop".
        System.setIn(new ByteArrayInputStream("etome buffs\netome alice 1 speed\ntpt alice speed\nstop\n".getBytes()));
        System.setOut(new PrintStream(printed, true));
        try {
            // alice joins the red faction before the plugin loads.
            Start.main(new String[] {"alice:red"});
        } finally {
            // The real streams are restored even if main throws, so later tests print normally.
            System.setIn(in);
            System.setOut(out);
        }
        String output = printed.toString();
        assertTrue(output.contains("\u00a7e+ witherresist"), output);
        assertTrue(output.contains("You must be a player to use this command"), output);
        // The loop in main prints only player messages, so the console replies and the unload line
        // reach this output through the console sender itself.
        assertTrue(output.endsWith("ElderPotions Unloaded" + System.lineSeparator()), output);
    }
}
