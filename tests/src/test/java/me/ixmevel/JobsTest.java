/*
 * Drives the plug-in through console lines and checks the printed effects, one test per command or
 * event. Each test builds a StandIn for one part with the given players online, types lines and
 * compares what comes back. Lines look like "Steve <- text" for a message to a sender, "Steve
 * joined" or "Steve teleported to (x, y, z)" for an effect, and "[VeilbreakersPluginSuite] text"
 * for a log line. Most command tests first type "op Steve", because a non-op holds no permission
 * node. The parameter lists name the parts each test runs over.
 */
package me.ixmevel;

import static me.ixmevel.StandIn.P1;
import static me.ixmevel.StandIn.P2;
import static me.ixmevel.StandIn.P3;
import static me.ixmevel.StandIn.P4;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.permissions.Permission;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** One test a job, run over each part that offers it. */
class JobsTest {

	/**
	 * Each row pairs a part with the version its enable and disable lines print.
	 */
	@ParameterizedTest
	@CsvSource({P1 + ", 11.0", P2 + ", 7.0", P3 + ", 6.0", P4 + ", 9.0"})
	void enableAddsNodesAndDisableLogs(String part, String version) throws Exception {
		StandIn s = new StandIn(part);
		assertEquals(List.of("[VeilbreakersPluginSuite] " + ChatColor.AQUA + "Ixmevel's Plugin Suite " + version + " has been enabled!"), s.lines);
		// addPermission throws only for a node name that was added before, so this throw proves
		// onEnable added the seeinv node.
		assertThrows(IllegalArgumentException.class,
				() -> s.server.getPluginManager().addPermission(new Permission("veilbreakerspluginsuite.seeinv")));
		assertEquals(List.of("[VeilbreakersPluginSuite] Ixmevel's Plugin Suite " + version + " has been disabled!"), s.type("stop"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void helloGreetsByDisplayName(String part) throws Exception {
		assertEquals(List.of("Steve <- Why hello, Steve."), new StandIn(part, "Steve").type("Steve /hello"));
	}

	/**
	 * A sender's hasPermission follows op status, so this line is needed for the status line to
	 * read op.
	 */
	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void statusTellsSpeedsTicksModeAndOp(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve");
		s.type("op Steve");
		// Ticks lived counts scheduler ticks since the Player was made, so three ticks after
		// joining gives 3. The output is lowercased before comparing, so only the words are
		// checked, not their case.
		s.tick(3);
		assertEquals(List.of("steve <- here is your status in-game:", "steve <- fly speed: 0.1", "steve <- walk speed: 0.2",
				"steve <- ticks lived: 3.0", "steve <- gamemode: survival", "steve <- status: op"),
				s.type("Steve /status").stream().map(String::toLowerCase).toList());
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void surprisemeTeleportsAndSaysHowFar(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve");
		Location start = Bukkit.getPlayer("Steve").getLocation();
		List<String> out = s.type("Steve /surpriseme");
		Location at = Bukkit.getPlayer("Steve").getLocation();
		// The destination is only known after the move, so the check reads Steve's new location
		// and derives the expected distance from it, cut to a whole number by the int cast.
		assertTrue(at.x >= 1 && at.x <= 1000 && at.y == 150 && at.z >= 1 && at.z <= 1000, at::toString);
		assertEquals(List.of("Steve teleported to " + at, "Steve <- You've been teleported " + (int) at.distance(start) + " blocks away!"), out);
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void playPlaysTheSoundOrGivesHelp(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve");
		// Steve has not moved from the spawn, which sits at height World.GROUND, 64.
		assertEquals(List.of("Steve hears ambient.cave at (0.0, 64.0, 0.0), volume 10.0, pitch 1.0"), s.type("Steve /play ambient.cave"));
		assertEquals("Steve <- Too few arguments, or invalid sound name.", s.type("Steve /play").get(0));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void dopRemovesOpForTheTicksGiven(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve");
		s.type("op Steve");
		// runTaskLater sets the task due three ticks on. Each tick first adds one to the tick
		// count and then runs what is due, so after two ticks Steve is still not op, and the third
		// tick restores it.
		assertEquals(List.of("Steve is no longer op", "Steve <- Op status removed for 3 ticks."), s.type("Steve /dop 3"));
		s.tick(2);
		assertFalse(Bukkit.getPlayer("Steve").isOp());
		s.tick(1);
		assertEquals(List.of("Steve is now op", "Steve <- Op status regained."), s.printed());
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void solitaryHidesEveryoneFromSenderOrTarget(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex", "Bob");
		s.type("op Steve");
		assertEquals(List.of("Steve can no longer see Alex", "Steve can no longer see Bob",
				"Steve <- You've signed the deal with the devil, and sent yourself into solitary! Must be a lonely life..."),
				s.type("Steve /solitary"));
		assertEquals(List.of("Alex can no longer see Steve", "Alex can no longer see Bob",
				"Steve <- You've sent Alex into solitary! Do you feel good about yourself now?!"), s.type("Steve /solitary Alex"));
		// From the console, onCommand returns false here, so the sender gets the plugin.yml usage
		// text, with the label typed in place of <command>.
		assertEquals(List.of("CONSOLE <- /solitary [player] [undo]"), s.type("/solitary Bob"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P4})
	void solitaryIsAppliedAgainOnRejoin(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		s.type("Steve /solitary", "quit Steve");
		// Metadata is kept under the lower-case name across quit and join, so the join handler can
		// hide Alex again from the new Player object.
		assertEquals(List.of("Steve joined", "Steve can no longer see Alex"), s.type("join Steve"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void emoteBroadcastsAPresetAndLists(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		s.type("op Steve");
		// broadcastMessage goes to online players in join order, then the console, which fixes
		// this order.
		assertEquals(List.of("Steve <- Steve laughs.", "Alex <- Steve laughs.", "CONSOLE <- Steve laughs."), s.type("Steve /emote laugh"));
		assertTrue(s.type("Steve /emote list").get(0).startsWith("Steve <- Current list of emotes: laugh, snore, word,"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void summonBringsTheTarget(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		s.type("op Steve", "Alex move 5 64 5");
		// Alex moved away first, so the teleport back to Steve's spot at the spawn shows up as a
		// change.
		assertEquals(List.of("Alex teleported to (0.0, 64.0, 0.0)", "Steve <- Alex has been summoned.", "Alex <- Steve has summoned you."),
				s.type("Steve /summon Alex"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void seeinvOpensTheTargetsInventory(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		s.type("op Steve");
		// An inventory prints its name and the types of its non-null slots, so an empty one ends
		// in [].
		assertEquals(List.of("Steve opens Alex's inventory []"), s.type("Steve /seeinv Alex"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P4})
	void freezeHoldsThePlayerInPlaceUntilToggledOff(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve");
		s.type("op Steve");
		assertEquals(List.of("Steve <- You've frozen yourself!"), s.type("Steve /freeze"));
		// Player.move drops the walk when a move listener teleports during the event, so only the
		// teleport back to where Steve stood is printed.
		assertEquals(List.of("Steve teleported to (0.0, 64.0, 0.0)"), s.type("Steve move 5 64 5"));
		// Once unfrozen, the same move gets through and prints as a move.
		assertEquals(List.of("Steve <- You've unfrozen yourself!", "Steve moved to (5.0, 64.0, 5.0)"), s.type("Steve /freeze", "Steve move 5 64 5"));
		assertEquals(List.of("CONSOLE <- /freeze [player]"), s.type("/freeze Steve"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P4})
	void telestickHandsAStickThatTeleportsToTheBlockLookedAt(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve");
		s.type("op Steve");
		// addItem puts the stick in the first free slot, slot 0, which getItemInHand reads on the
		// rightclick.
		assertEquals(List.of("Steve <- Telestick has been activated. Remember to use a stick!", "Steve's inventory gets STICK"), s.type("Steve /telestick"));
		// Looking 45 degrees down, due south: the eye at 65.62 meets the ground 1.62 blocks ahead, and Steve lands on top of it.
		assertEquals(List.of("Steve moved to (0.0, 64.0, 0.0)", "Steve teleported to (0.0, 64.0, 1.0)"),
				s.type("Steve move 0 64 0 0 45", "Steve rightclick"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P4})
	void pinfoTellsAboutTheTarget(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		s.type("op Steve");
		List<String> out = s.type("Steve /pinfo Alex");
		assertTrue(out.containsAll(List.of("Steve <- Player information for Alex:", "Steve <- IP: " + Bukkit.getPlayer("Alex").getAddress(),
				"Steve <- Bed spawn: null", "Steve <- XP to next level: 7", "Steve <- Food level: 20", "Steve <- Level: 0",
				"Steve <- Walk speed: 0.2")), out::toString);
		// Only P1 is expected to print the Is OP line.
		assertEquals(part.equals(P1), out.contains("Steve <- Is OP: false"));
		assertEquals(List.of("CONSOLE <- /pinfo <player>"), s.type("/pinfo Alex"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P4})
	void ccolorTintsChat(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		s.type("op Steve");
		assertEquals(List.of("Steve <- Chat now changed to a."), s.type("Steve /ccolor a"));
		s.type("Steve say hi");
		// "a" is the code of ChatColor.GREEN, and ChatColor prints as the section sign followed by
		// its code.
		assertTrue(s.lines.contains("Alex <- <Steve> " + ChatColor.GREEN + "hi"), s.lines::toString);
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P4})
	void fopFakesAnOpLine(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		s.type("op Steve");
		assertEquals(List.of("Steve <- Fake OP module initialized...", "Steve <- Target: Alex acquired...", "Steve <- [Server: Opped Alex]",
				"Alex <- [Server: Opped Alex]", "CONSOLE <- [Server: Opped Alex]", "Steve <- Troll successful!"), s.type("Steve /fop Alex"));
		// With no target, the fake line names the sender, and only the sender is expected to get
		// it.
		assertEquals(List.of("Steve <- [Server: Opped Steve]"), s.type("Steve /fop"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P4})
	void seeendOpensTheTargetsEnderChest(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		s.type("op Steve");
		assertEquals(List.of("Steve opens Alex's ender chest []"), s.type("Steve /seeend Alex"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P4})
	void fjoinAndFleaveBroadcastFakeLines(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		s.type("op Steve");
		assertTrue(s.type("Steve /fjoin").contains("Alex <- Steve joined the game"));
		assertTrue(s.type("Steve /fleave").contains("Alex <- Steve left the game."));
	}

	@Test
	void prefixAndSuffixFrameTheNameOnceInEachChatLine() throws Exception {
		StandIn s = new StandIn(P1, "Steve", "Alex");
		s.type("op Steve");
		assertEquals(List.of("Steve <- Wrong amount of arguments!", "Steve <- /prefix <text>"), s.type("Steve /prefix"));
		s.type("Steve /prefix [A]", "Steve /prefixcolor c", "Steve /suffix the Great", "Steve /suffixcolor e");
		// The same text is checked on two chat lines, so the prefix and suffix must not pile up on
		// the display name from one line to the next.
		assertTrue(s.type("Steve say hi").contains("Alex <- <[A] Steve,  the Great> hi"));
		assertTrue(s.type("Steve say again").contains("Alex <- <[A] Steve,  the Great> again"));
	}

	@Test
	void brdmsgBroadcastsWithThePrefix() throws Exception {
		StandIn s = new StandIn(P1, "Steve", "Alex");
		s.type("op Steve", "Steve /brdprefix Staff");
		assertTrue(s.type("Steve /brdmsg hello world").contains("Alex <- [Staff] hello world"));
	}

	@Test
	void veilversionSaysTheVersion() throws Exception {
		assertEquals(List.of("Steve <- This is VeilbreakersPluginSuite version 11.0!"), new StandIn(P1, "Steve").type("Steve /veilversion"));
	}

	@Test
	void summonallBringsEveryone() throws Exception {
		StandIn s = new StandIn(P1, "Steve", "Alex");
		s.type("op Steve", "Alex move 5 64 5");
		assertEquals(List.of("Steve teleported to (0.0, 64.0, 0.0)", "Alex teleported to (0.0, 64.0, 0.0)", "Steve <- All players have been summoned."),
				s.type("Steve /summonall"));
	}

	@Test
	void hidemeHidesTheSenderFromEveryone() throws Exception {
		StandIn s = new StandIn(P1, "Steve", "Alex");
		s.type("op Steve");
		// hidePlayer skips the player itself, so Alex is the only one who loses sight of Steve.
		assertEquals(List.of("Alex can no longer see Steve", "Steve <- You've vanished!"), s.type("Steve /hideme"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void leavingABedSetsTheTimeToZero(String part) throws Exception {
		// World.setTime prints the new time, so this line shows the bed-leave handler set it to 0.
		assertEquals(List.of("world time set to 0"), new StandIn(part, "Steve").type("Steve leavebed"));
	}
}
