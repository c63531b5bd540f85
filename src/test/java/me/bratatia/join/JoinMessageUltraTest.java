/*
 * Runs the plug-in inside StandInServer on a temporary folder and drives it with console lines,
 * capturing everything the server prints as "[recipient] text" lines. Each test gets a fresh
 * server on its own folder with Steve made op. It then types commands or join and quit lines and
 * compares the captured lines or the config.yml under the plug-in folder. Calling start again
 * builds a second server over the same folder, so a test can check that a setting survived on
 * disk.
 */
package me.bratatia.join;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JoinMessageUltraTest {
    /**
     * Recipient tag plus the chat prefix that most of Steve's usage replies start with; the set
     * usage is expected without it.
     */
    private static final String PREFIX = "[Steve] §f[§6JoinMessageUltra§f] §r§3";

    @TempDir
    Path folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        // Autoflush with UTF-8 keeps every § colour code intact in the buffer by the time type
        // reads it.
        server = new StandInServer(folder.toFile(), new PrintStream(output, true, UTF_8));
        // Only Steve is opped, so Alex stays a plain player for the refusal test; going through
        // type also discards the "Enabled" line the constructor printed.
        type("op Steve");
    }

    private List<String> type(String... lines) {
        // Clearing first makes the returned list hold only this call's replies; when nothing is
        // printed, splitting the empty string still gives a one-element list holding "".
        output.reset();
        for (String line : lines) {
            server.command(line);
        }
        return List.of(output.toString(UTF_8).split("\n"));
    }

    private String config() throws IOException {
        return Files.readString(folder.resolve("plugins/JoinMessageUltra/config.yml"));
    }

    @Test
    void loadsWithTheBundledConfig() throws IOException {
        // Byte-for-byte equality shows that enabling the plug-in copied the resource and nothing
        // rewrote it.
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), config().getBytes(UTF_8));
        assertEquals("[console] §3created by pluginmaker", type("jm").get(1));
    }

    @Test
    void helpListsTheCommands() {
        List<String> help = type("jm help");
        assertEquals(11, help.size());
        assertTrue(help.contains("[console] §3/jm first set/get custom/public"));
    }

    @Test
    void setAndGetJoinAndLeave() throws Exception {
        // The replies show the stored text gets a trailing space and has & codes turned into §
        // only on output, while %player% stays literal outside a join.
        type("Steve /jm set join &a%player% arrived", "Steve /jm set leave &c%player% left");
        assertEquals(List.of("[Steve] §a%player% arrived ", "[Steve] §c%player% left "),
                type("Steve /jm get join", "Steve /jm get leave"));
        assertTrue(config().contains("joinmessage: '&a%player% arrived '"));
        // A second server reading the same folder still reports the leave message, so the set
        // wrote it to disk rather than only to memory.
        start();
        assertEquals(List.of("[console] §c%player% left "), type("jm get leave"));
    }

    @Test
    void setAndGetPrivate() throws IOException {
        type("Steve /jm private set Hi %player%");
        assertEquals(List.of("[Steve] Hi %player% "), type("Steve /jm private get"));
        assertTrue(config().contains("custommessage: 'Hi %player% '"));
    }

    @Test
    void setAndGetFirst() throws IOException {
        type("Steve /jm first set custom Welcome %player%", "Steve /jm first set public Say hi to %player%");
        assertEquals(List.of("[Steve] Welcome %player% ", "[Steve] Say hi to %player% "),
                type("Steve /jm first get custom", "Steve /jm first get public"));
        assertTrue(config().contains("firstimejoin-custom-message: 'Welcome %player% '"));
        assertTrue(config().contains("firstimejoin-public-message: 'Say hi to %player% '"));
    }

    @Test
    void joinSendsFirstTimeMessagesOnlyOnce() {
        // Alex joins first so that he is online to receive Steve's broadcasts; his own join lines
        // are thrown away.
        type("join Alex");
        // On a first join Steve gets two private lines, then everyone online and the console get
        // the first-time line and the join line.
        assertEquals(List.of("[Steve] §6Welcome, Steve!", "[Steve] §6Welcome to the server, Steve!",
                "[Alex] §dSay hello to Steve, here for the first time!",
                "[Steve] §dSay hello to Steve, here for the first time!",
                "[console] §dSay hello to Steve, here for the first time!",
                "[Alex] §eSteve joined the game", "[Steve] §eSteve joined the game",
                "[console] §eSteve joined the game"), type("join Steve"));
        // Quitting takes Steve off the online list; joining twice without it would put him there
        // twice and double his copies of each broadcast.
        type("quit Steve");
        // Now that Steve has played before, only the first private line and the join broadcast
        // remain.
        assertEquals(List.of("[Steve] §6Welcome, Steve!", "[Alex] §eSteve joined the game",
                "[Steve] §eSteve joined the game", "[console] §eSteve joined the game"), type("join Steve"));
    }

    @Test
    void quitSendsTheLeaveMessage() {
        type("join Steve", "join Alex");
        // Alex is already off the online list when the broadcast goes out, so only Steve and the
        // console see it.
        assertEquals(List.of("[Steve] §eAlex left the game", "[console] §eAlex left the game"), type("quit Alex"));
    }

    @Test
    void playerWhoIsNotOpIsRefused() throws IOException {
        String before = config();
        for (String command : List.of("set join x", "get leave", "private set x", "private get", "first set custom x",
                "first set public x", "first get custom", "first get public")) {
            // Alex was never opped, so every sub-command, whether it reads or writes, gets the
            // same refusal.
            assertEquals(List.of("[Alex] §4No permissions"), type("Alex /jm " + command));
        }
        // The unchanged file proves that the refused set commands wrote nothing.
        assertEquals(before, config());
    }

    @Test
    void usageForMissingOrUnknownSubCommand() {
        // A missing argument or an unknown word each yields exactly one usage line for that
        // sub-command.
        assertEquals(List.of("[Steve] §3/jm set §4join/leave§3 (message)", PREFIX + "/jm get join/leave (message)",
                PREFIX + "/jm private §4set/get§3 (message)", PREFIX + "/jm first §4set/get custom/public§3 (message)"),
                type("Steve /jm set", "Steve /jm get bogus", "Steve /jm private bogus", "Steve /jm first"));
        // An unknown sub-command from the console gets the same reply as a bare jm, whose second
        // line is checked.
        assertEquals("[console] §3created by pluginmaker", type("jm bogus").get(1));
    }

    @Test
    void switchesOffLeaveTheServersOwnMessages() throws Exception {
        // Every boolean that was true becomes false, and start reloads the plug-in over the edited
        // file.
        Files.writeString(folder.resolve("plugins/JoinMessageUltra/config.yml"), config().replace(": true", ": false"));
        start();
        // The server's own plain texts pass through untouched and nothing else is sent, not even
        // first-time lines on this first join.
        assertEquals(List.of("[Steve] Steve joined the game", "[console] Steve joined the game"), type("join Steve"));
        assertEquals(List.of("[console] Steve left the game"), type("quit Steve"));
    }

    @Test
    void bothPlayerPlaceholdersAreReplaced() {
        type("Steve /jm set join %player% is %player_display%");
        List<String> lines = type("join Steve");
        assertEquals("[console] Steve is Steve ", lines.get(lines.size() - 1));
    }
}
