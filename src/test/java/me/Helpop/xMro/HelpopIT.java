/*
 * Starts StandInProxy in a child JVM on the built plug-in, types player commands into it and
 * checks the printed lines. The tests cover the order of the enable log, replies and the disable
 * log, the info block that needs a permission, relaying to admins only, and the usage reply that
 * also starts the cooldown. Every test goes through run, which waits for the proxy to exit, and
 * then through starting, which keeps only the lines with one prefix.
 */
package me.Helpop.xMro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Runs the README's start, the stand-in proxy on the jar in target/, with typed lines, and reads
 * what comes back.
 */
class HelpopIT {

    /**
     * Player specs read as name@server:permissions; helper is on lobby with only the default node,
     * and admin is on games and also holds xmhelpop.admin.
     */
    static final String HELPER = "helper@lobby:xmhelpop.default";
    static final String ADMIN = "admin@games:xmhelpop.default,xmhelpop.admin";

    static List<String> run(String typed, String... players) throws Exception {
        // Uses the running JDK's java, the test classes and the classpath listed in
        // target/classpath, and passes target as the folder to scan for plug-in jars.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                "target/test-classes" + File.pathSeparator + Files.readString(Path.of("target/classpath")),
                "StandInProxy", "target"));
        command.addAll(List.of(players));
        Process proxy = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing the writer ends the proxy's input, so its read loop stops and disables the
        // plug-ins; without the close, the read blocks and waitFor never returns.
        try (Writer in = proxy.outputWriter()) {
            in.write(typed);
        }
        // Stderr is merged into this stream, so the log lines appear here too, and the whole
        // output is read before waiting.
        List<String> lines = proxy.inputReader().lines().toList();
        // A non-zero exit fails the test, showing the full output.
        assertEquals(0, proxy.waitFor(), String.join("\n", lines));
        return lines;
    }

    static List<String> starting(String start, List<String> out) {
        return out.stream().filter(line -> line.startsWith(start)).toList();
    }

    @Test
    void proxyLoadsEnablesAndDisablesThePlugin() throws Exception {
        List<String> out = run("helper /xhelpop\nhelper /helpop hi\n", HELPER);
        assertTrue(out.contains("INFO: Enabled plugin Helpop version 1.2 by PluginAuthor"), out.toString());
        int on = out.indexOf("INFO: Bungee Helpop ON");
        int info = out.indexOf("to helper: ======|| Info ||======");
        int echo = out.indexOf("to helper: [HelpOp] helper hi ");
        int off = out.indexOf("INFO: Bungee Helpop OFF");
        // indexOf gives -1 when a line is missing, so requiring on >= 0 and strictly increasing
        // positions also requires all four lines to be present.
        assertTrue(on >= 0 && on < info && info < echo && echo < off, out.toString());
    }

    @Test
    void xhelpopSendsTheInfoBlockOnlyWithPermission() throws Exception {
        // "guest@lobby:" leaves an empty permission part, which splits to a single empty string,
        // so guest holds no real permission.
        List<String> out = run("helper /xhelpop\nguest /xhelpop\n", HELPER, "guest@lobby:");
        assertEquals(List.of("to helper: ======|| Info ||======", "to helper: Helpop by  PluginAuthor",
                "to helper: Website: http://helpop.example/", "to helper: Ver:  1.2 (ENG)",
                "to helper: Commands: /helpop <message>", "to helper: Info: /xhelpop", "to helper: =================="),
                starting("to helper: ", out));
        assertEquals(List.of("to guest: You may not use this command."),
                starting("to guest: ", out));
    }

    @Test
    void helpopEchoesAndRelaysWithTheServerToAdminsAlone() throws Exception {
        // other lacks xmhelpop.admin and receives nothing, and only the relay to the admin adds
        // the sender's server name.
        List<String> out = run("helper /helpop I need help\n", HELPER, ADMIN, "other@games:xmhelpop.default");
        assertEquals(List.of("to helper: [HelpOp] helper I need help ", "to admin: [HelpOp] (lobby) helper: I need help "),
                starting("to ", out));
    }

    @Test
    void bareHelpopGetsUsageAndStartsTheCooldown() throws Exception {
        List<String> out = run("helper /helpop\nhelper /helpop hi\n", HELPER, ADMIN);
        List<String> sent = starting("to ", out);
        assertEquals(2, sent.size(), out.toString());
        assertEquals("to helper: Use: /helpop <message>", sent.get(0));
        // Accepts 9 or 10 because a second may pass between the two commands.
        assertTrue(sent.get(1).matches("to helper: Use again: (9|10) sec\\."), sent.get(1));
    }
}
