package me.ixmevel;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

/** Test helper: a fresh stand-in server running one part's plug-in, loaded from its build folder as the start loads it. */
class StandIn {

	static final String P1 = "001_ixmevel";
	static final String P2 = "002_ixmevel";
	static final String P3 = "003_ixmevel";
	static final String P4 = "004_ixmevel";

	/** Every line printed, colour codes kept. */
	final List<String> lines = new ArrayList<>();
	final Server server = new Server(lines::add);
	private int seen;

	StandIn(String part, String... players) throws Exception {
		server.load(Path.of("..", part, "target", "classes"));
		for (String player : players) {
			server.run("join " + player);
		}
		printed();
	}

	/** Types console lines and returns what they printed. */
	List<String> type(String... input) {
		for (String line : input) {
			server.run(line);
		}
		return printed();
	}

	/** The lines printed since the last look, colour codes left out. */
	List<String> printed() {
		List<String> out = lines.subList(seen, lines.size()).stream().map(line -> line.replaceAll("\u00a7.", "")).toList();
		seen = lines.size();
		return out;
	}

	void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
	}
}
