/*
 * Runs each plug-in command against the build of one or more parts and checks exactly what the
 * server prints back. Every case builds its own StandIn, which loads a part's classes, joins the
 * named players and drops their join output. Later type calls return only lines printed since the
 * previous call, with colour codes removed. Lines beginning with a player name run as that player.
 * "op Steve" is typed first wherever the test needs to get past the permission check.
 */
package me.ixmevel;

import static me.ixmevel.StandIn.P1;
import static me.ixmevel.StandIn.P2;
import static me.ixmevel.StandIn.P3;
import static me.ixmevel.StandIn.P4;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The rules and error paths that the jobs rest on. */
class RulesTest {

	/**
	 * The case runs once for each part listed in ValueSource, so tests that list fewer parts only
	 * check those builds.
	 */
	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void playerWhoIsNotOpIsRefused(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		// Steve is never opped in this test, so the first reply to each of these commands is the
		// permission refusal, not an argument or target check.
		for (String command : List.of("/summon Alex", "/seeinv Alex", "/emote laugh", "/solitary Alex", "/solitary undo")) {
			// The command text is the assertion message, so a failure names the command that
			// broke.
			assertEquals("Steve <- You do not have permission!", s.type("Steve " + command).get(0), command);
		}
		// /dop answers with its own refusal text instead of the one shared by the commands above.
		assertEquals("Steve <- Sorry, but you do not have access to that command.", s.type("Steve /dop 5").get(0));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void wrongArgumentCountsAreRefused(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		// Opping first means the replies below come from argument checks; this call's own output
		// is dropped.
		s.type("op Steve");
		assertEquals("Steve <- Too few arguments!", s.type("Steve /seeinv").get(0));
		assertEquals("Steve <- Too few arguments.", s.type("Steve /dop").get(0));
		assertEquals("Steve <- Too few arguments. Use /emote list for a list of emotes.", s.type("Steve /emote").get(0));
		// Only the start is compared, since the rest of the message depends on the extra argument.
		assertTrue(s.type("Steve /solitary Alex now").get(0).startsWith("Steve <- Too many arguments because argument"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void unknownTargetIsReported(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve");
		s.type("op Steve");
		assertEquals("Steve <- Nobody not found.", s.type("Steve /summon Nobody").get(0));
		assertEquals("Steve <- Nobody not found!", s.type("Steve /seeinv Nobody").get(0));
		// Both /solitary forms share this message, with and without undo.
		String offline = "Steve <- Player, Nobody, doesn't exist, or is not currently online.";
		assertEquals(offline, s.type("Steve /solitary Nobody").get(0));
		assertEquals(offline, s.type("Steve /solitary Nobody undo").get(0));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void emoteRefusesInvalidNamesAndBroadcastsCustomText(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		s.type("op Steve");
		assertEquals("Steve <- Invalid emote! Use /emote list for a list of emotes.", s.type("Steve /emote juggle").get(0));
		assertEquals("Steve <- Invalid emote.", s.type("Steve /emote laugh loudly").get(0));
		// contains is used because the broadcast prints more than one line; Alex's line shows the
		// text after the word custom.
		assertTrue(s.type("Steve /emote custom waves hi").contains("Alex <- Steve waves hi"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P4})
	void emoteListNamesSigh(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve");
		s.type("op Steve");
		assertEquals(List.of("Steve <- Current list of emotes: laugh, snore, word, smoke, slap, smile, spank, drink, eat, cry, kiss, fart, dance, sing, scream, and sigh."),
				s.type("Steve /emote list"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void dopWithABadTickCountKeepsOp(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve");
		s.type("op Steve");
		assertEquals("Steve <- Invalid number of ticks.", s.type("Steve /dop soon").get(0));
		// A tick count that fails to parse must leave Steve's op status unchanged.
		assertTrue(Bukkit.getPlayer("Steve").isOp());
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void consoleGetsTheUsageOfAPlayerOnlyCommand(String part) throws Exception {
		// With no players joined, the console typing a player-only command gets back only the
		// usage line.
		assertEquals(List.of("CONSOLE <- /hello"), new StandIn(part).type("/hello"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P3, P4})
	void solitaryUndoShowsEveryoneAgainForSelfAndTarget(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		// /solitary with no target applies to Steve himself.
		s.type("op Steve", "Steve /solitary");
		assertEquals(List.of("Steve can see Alex again", "Steve <- You've escaped the world of solitary, Steve!"), s.type("Steve /solitary undo"));
		// Rejoining after the undo prints nothing beyond the leave and join lines.
		assertEquals(List.of("Steve left", "Steve joined"), s.type("quit Steve", "join Steve"));
		s.type("Steve /solitary Alex");
		assertEquals(List.of("Alex can see Steve again",
				"Steve <- You've released Alex from solitary! Let's hope they adjust back to civilized life okay..."), s.type("Steve /solitary Alex undo"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P2, P4})
	void freezingATargetTogglesBack(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve", "Alex");
		s.type("op Steve");
		assertEquals(List.of("Alex <- You have been frozen by Steve!", "Steve <- You have frozen Alex!"), s.type("Steve /freeze Alex"));
		assertEquals(List.of("Alex <- Steve has unfroze you!", "Steve <- You have unfrozen Alex!"), s.type("Steve /freeze Alex"));
		// After the second toggle Alex is no longer frozen, so the move goes through and is
		// printed.
		assertEquals(List.of("Alex moved to (1.0, 64.0, 1.0)"), s.type("Alex move 1 64 1"));
	}

	@ParameterizedTest
	@ValueSource(strings = {P1, P4})
	void telestickTogglesBack(String part) throws Exception {
		StandIn s = new StandIn(part, "Steve");
		s.type("op Steve", "Steve /telestick");
		assertEquals(List.of("Steve <- Telestick has been deactivated."), s.type("Steve /telestick"));
		// Once the telestick is off, the right-click prints nothing, so only the move line
		// appears.
		assertEquals(List.of("Steve moved to (0.0, 64.0, 0.0)"), s.type("Steve move 0 64 0 0 45", "Steve rightclick"));
	}

	@Test
	void hidemeTogglesBack() throws Exception {
		StandIn s = new StandIn(P1, "Steve", "Alex");
		s.type("op Steve", "Steve /hideme");
		assertEquals(List.of("Alex can see Steve again", "Steve <- You've revealed yourself!"), s.type("Steve /hideme"));
	}

	@Test
	void brdprefixWithoutTextResetsThePrefix() throws Exception {
		StandIn s = new StandIn(P1, "Steve", "Alex");
		s.type("op Steve", "Steve /brdprefix Staff");
		assertEquals(List.of("Steve <- Your broadcast prefix has now been reset."), s.type("Steve /brdprefix"));
		// After the reset, the prefix is gone, so the space ahead of the text is all that comes
		// before hi.
		assertTrue(s.type("Steve /brdmsg hi").contains("Alex <-  hi"));
	}
}
