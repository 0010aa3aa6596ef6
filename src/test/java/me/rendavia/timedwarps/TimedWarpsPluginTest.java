/*
 * Runs the plugin end to end inside org.bukkit.Server: each test gets a fresh temp folder and
 * server, types console lines, advances ticks at 20 to a second and checks the lines the console
 * printed. run returns only the lines printed since it was called, edit rewrites a plugin file in
 * place, and restart builds a new server over the same folder, so only what sits in files carries
 * over.
 */
package me.rendavia.timedwarps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the plugin through the stand-in server, as it loads the plugin on a real start.
 */
class TimedWarpsPluginTest {

    private static final String ARGS_ERROR = "Wrong arguments! See /tmw help";
    /**
     * The line printed when Steve goes back to 0, 64, 0 in world, the spot every join starts at.
     */
    private static final String BACK = "Steve teleported to world 0.0 64.0 0.0";
    private static final String END_COMMAND = "Steve: LoadedVouchers 2";

    /**
     * JUnit gives each test a new empty folder; restart reuses it within a test.
     */
    @TempDir
    Path root;
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // bStats is switched off in its config before the plugin loads, so the plugin finds
        // metrics off from its first start.
        Files.createDirectories(root.resolve("plugins/bStats"));
        Files.writeString(root.resolve("plugins/bStats/config.yml"), "enabled: false\n");
        server = new Server(root.toFile());
        // plugin.yml and the plugin classes come from the test classpath rather than from a jar.
        server.load(getClass().getClassLoader());
    }

    /** Runs the console lines, then the ticks, and gives what the console printed meanwhile. */
    private List<String> run(int ticks, String... lines) {
        // With, say, 10 lines already printed, only lines from index 10 on are returned.
        int from = server.output().size();
        for (String line : lines) {
            server.run(line);
        }
        server.tick(ticks);
        // Copied, since the output list keeps growing as later lines print.
        return List.copyOf(server.output().subList(from, server.output().size()));
    }

    private void edit(String file, String from, String to) throws IOException {
        Path path = root.resolve("plugins/TimedWarps/" + file);
        // Replaces every match as plain text; a missing from leaves the file unchanged without
        // error.
        Files.writeString(path, Files.readString(path).replace(from, to));
    }

    private void restart() throws Exception {
        // Players and ops belong to the old server object and are lost; only files survive.
        server.run("stop");
        start();
    }

    /** Starts a warp for Steve, an op, and the line must end it at once: Steve is back and the end command ran. */
    private void assertEndsTheWarp(String line) {
        // No ticks run, so the 60-second warp is still in progress when the line is sent.
        run(0, "join Steve", "op Steve", "tmw force Steve arena 60");
        List<String> output = run(0, line);
        assertTrue(output.contains(BACK) && output.contains(END_COMMAND), output::toString);
    }

    private static boolean has(List<String> output, String text) {
        return output.stream().anyMatch(line -> line.contains(text));
    }

    @Test
    void startWritesTheFilesAndLoadsTheVouchers() {
        for (String file : List.of("config.yml", "message.yml", "timevouchers.yml", "database.yml")) {
            assertTrue(Files.exists(root.resolve("plugins/TimedWarps/" + file)), file);
        }
        assertTrue(has(run(0, "tmw stats"), "LoadedVouchers 2"));
        assertTrue(has(run(0, "stop"), "Plugin Disabling.."));
    }

    @Test
    void tmwAloneGivesArgsErrorAndAnUnknownSubcommandTheUsage() {
        assertTrue(has(run(0, "tmw"), ARGS_ERROR));
        // This usage line is what Command sends when the executor answers false.
        assertTrue(has(run(0, "tmw nothing"), "/tmw <help|stats|reload|givevoucher|toggle|force|cancel|leave>"));
    }

    @Test
    void helpListsTheHelpLines() {
        assertTrue(has(run(0, "tmw help"), "/tmw leave - end your own timed warp"));
    }

    @Test
    void statsCountsVouchersWarpsAndStoredLocations() {
        // force alone already stores Steve's return point, so the quit count reads 1 though nobody
        // quit.
        List<String> output = run(0, "join Steve", "tmw force Steve arena 60", "tmw stats");
        assertTrue(output.containsAll(List.of("LoadedVouchers 2", "Player in warp 1", "Quit During TimedWarp 1")), output::toString);
    }

    @Test
    void reloadReadsTheFilesAgain() throws IOException {
        edit("message.yml", "Wrong arguments!", "Try again!");
        // Adds a third voucher, other, holding only a material, ahead of arena.
        edit("timevouchers.yml", "  arena:", "  other:\n    material: PAPER\n  arena:");
        run(0, "tmw reload");
        assertTrue(has(run(0, "tmw"), "Try again! See /tmw help"));
        assertTrue(has(run(0, "tmw stats"), "LoadedVouchers 3"));
    }

    @Test
    void giveVoucherFillsTheInventory() {
        List<String> output = run(0, "join Steve", "tmw givevoucher Steve spawn 3", "inv Steve");
        assertTrue(output.contains("[TimedWarps] Gave Spawn Voucher to Steve"), output::toString);
        assertTrue(output.contains("Steve: [TimedWarps] You got Spawn Voucher from CONSOLE"), output::toString);
        assertTrue(output.contains("Steve has PAPER Spawn Voucher [Right click to visit spawn, for 30 seconds.] x3"), output::toString);
    }

    @Test
    void toggleShowsTheStatsBarUntilToggledAgain() {
        List<String> output = run(2, "join Steve", "op Steve", "as Steve tmw toggle");
        // Two ticks must give exactly two bar lines.
        assertEquals(2, output.stream().filter(line -> line.equals("Steve [ACTION_BAR]: [TimedWarps] In a warp: 0 Quit during a warp: 0")).count());
        run(1, "as Steve tmw toggle");
        // After the second toggle, five more ticks bring no bar.
        assertFalse(has(run(5), "ACTION_BAR"));
    }

    @Test
    void forceWarpsCountsDownAndSendsThePlayerBack() {
        // 20 ticks is one second of the two; the warp command fails as unknown since no warp
        // plugin is loaded, yet the countdown runs.
        List<String> output = run(20, "join Steve", "op Steve", "tmw force Steve arena 2");
        assertTrue(output.contains("Unknown command: warp arena Steve"), output::toString);
        assertTrue(output.contains("Steve [ACTION_BAR]: Time left: 00:01"), output::toString);
        assertFalse(has(output, BACK));
        // Another second reaches zero, so Steve is sent back and the end command runs.
        output = run(20);
        assertTrue(output.contains(BACK) && output.contains(END_COMMAND), output::toString);
        assertTrue(has(run(0, "tmw stats"), "Player in warp 0"));
    }

    @Test
    void cancelEndsTheWarpAtOnce() {
        assertEndsTheWarp("tmw cancel Steve");
        // Forty quiet ticks show the countdown stopped with the cancel.
        assertFalse(has(run(40), "Steve"));
    }

    @Test
    void leaveEndsTheSendersOwnWarp() {
        assertEndsTheWarp("as Steve tmw leave");
        // The console has no warp of its own to leave.
        assertTrue(has(run(0, "tmw leave"), ARGS_ERROR));
    }

    @Test
    void aVoucherStartsItsWarpOnceAtATime() {
        run(0, "join Steve", "tmw givevoucher Steve spawn 2");
        // The first click starts the spawn warp and uses one of the two vouchers.
        List<String> output = run(0, "click Steve", "inv Steve");
        assertTrue(output.contains("Unknown command: warp spawn Steve"), output::toString);
        assertTrue(has(output, "x1"));
        // A second click while warping is cancelled and uses none.
        output = run(0, "click Steve", "inv Steve");
        assertTrue(output.contains("Steve: [TimedWarps] You can't use a voucher while in a timed warp."), output::toString);
        assertTrue(output.contains("Steve's click was cancelled") && has(output, "x1"), output::toString);
    }

    @Test
    void aPlayerWhoQuitDuringAWarpIsSentBackOnceOnTheNextJoinEvenAfterARestart() throws Exception {
        // join, force and quit all run before the 30 ticks, so Steve leaves with the one-second
        // warp unfinished.
        run(30, "join Steve", "tmw force Steve arena 1", "quit Steve");
        restart();
        assertTrue(has(run(0, "tmw stats"), "Quit During TimedWarp 1"));
        assertTrue(run(20, "join Steve").contains(BACK));
        // A second rejoin brings no teleport, so the stored point was used once and dropped.
        assertFalse(has(run(20, "quit Steve", "join Steve"), "teleported"));
        assertTrue(has(run(0, "tmw stats"), "Quit During TimedWarp 0"));
    }

    @Test
    void deathCancelsTheWarp() {
        assertEndsTheWarp("die Steve");
    }

    @Test
    void placeholdersCountThePlayersWarping() {
        run(0, "join Steve", "tmw force Steve arena 60");
        // Expected: one warping in total, one in arena, none in spawn.
        assertTrue(run(0, "papi Steve %tmw_totalwarping% %tmw_warping_arena% %tmw_warping_spawn%").contains("1 1 0"));
    }

    @Test
    void aNewerVersionIsToldOnTheConsoleAndToAdmins() throws Exception {
        // Trimmed by the plugin, so it reads 9.9; its file URI becomes update_url.
        Path version = Files.writeString(root.resolve("version.txt"), "9.9\n");
        edit("config.yml", "update_url: \"\"", "update_url: \"" + version.toUri() + "\"");
        restart();
        assertTrue(has(server.output(), "[TimedWarps] A new version is out: 9.9 (this is 2.1)"));
        List<String> output = run(0, "op Steve", "join Alex", "join Steve");
        // Only Steve, an op, holds tmw.admin; Alex gets no line.
        assertTrue(has(output, "Steve: [TimedWarps] A new version is out") && !has(output, "Alex: "), output::toString);
        Files.delete(version);
        restart();
        // With the file gone the check fails, and exactly one warning appears in this start's
        // output.
        assertEquals(1, server.output().stream().filter(line -> line.startsWith("[WARNING] Could not check for updates")).count());
    }

    @Test
    void withoutPermissionEachGuardedSubcommandIsRefused() {
        run(0, "join Steve");
        for (String subcommand : List.of("help", "reload", "givevoucher Steve spawn 1", "toggle", "force Steve arena 5", "cancel Steve", "leave")) {
            assertTrue(run(0, "as Steve tmw " + subcommand).contains("Steve: You don't have permission to do that."), subcommand);
        }
        // stats without permission prints nothing, not even a refusal.
        assertEquals(List.of(), run(0, "as Steve tmw stats"));
    }

    @Test
    void wrongArgumentsGiveArgsError() {
        run(0, "join Steve", "op Steve");
        // Unknown voucher, offline player, non-number amount or seconds, and cancel or leave with
        // no warp running all give the error.
        for (String line : List.of("tmw givevoucher Steve nothing 1", "tmw givevoucher Alex spawn 1", "tmw givevoucher Steve spawn x",
                "tmw force Alex arena 5", "tmw force Steve arena x", "tmw cancel Alex", "tmw cancel Steve", "as Steve tmw leave")) {
            assertTrue(has(run(0, line), ARGS_ERROR), line);
        }
    }

    @Test
    void aSecondForceWhileWarpingIsRefused() {
        run(0, "join Steve", "tmw force Steve arena 60");
        assertTrue(run(0, "tmw force Steve spawn 60").contains("Steve: [TimedWarps] Already in a timed warp."));
    }

    @Test
    void anUnknownMaterialStopsLoadingAtThatVoucher() throws IOException {
        // With BOOK changed to an unknown material, only the voucher before it is loaded.
        edit("timevouchers.yml", "material: BOOK", "material: NOTHING");
        run(0, "tmw reload");
        assertTrue(has(run(0, "tmw stats"), "LoadedVouchers 1"));
    }

    @Test
    void anOutdatedConfigIsWarnedAboutEveryFiveSeconds() throws Exception {
        edit("config.yml", "version: 2.1", "version: 2.0");
        restart();
        String warning = "[SEVERE] Your config.yml is outdated!";
        // Warned on tick 1, silent through the next 99, warned again on tick 101: every 100 ticks,
        // five seconds.
        assertTrue(run(1).contains(warning));
        assertFalse(run(99).contains(warning));
        assertTrue(run(1).contains(warning));
    }
}
