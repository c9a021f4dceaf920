package TorlaLio;

import org.bukkit.ChatColor;
import org.bukkit.scoreboard.Team;

public class BoardLine {

	//Team names must be unique on a scoreboard
	private static int teamID = 0;

	private Team team;

	public BoardLine(GameScoreboard board, String text) {
		// The counter is static and never reset, so every line of every board in this run gets its
		// own team name.
		team = board.getScoreboard().registerNewTeam("line-" + teamID);
		teamID++;

		updateSettings(text);
	}

	/**
	 * Puts the entry of line id on this line's team and returns it. The entry is made of colour
	 * codes only, so it shows nothing between the team's prefix and suffix.
	 */
	public String addEntry(int id) {
		// id must be below the number of ChatColor values or this throws; distinct ids give
		// distinct entries.
		String entry = ChatColor.values()[id].toString() + ChatColor.RESET;

		team.addEntry(entry);
		return entry;
	}

	/**
	 * The text is shown as the team's prefix, and what does not fit in its 16 characters as the
	 * suffix.
	 */
	public void updateSettings(String text) {
		team.setPrefix(text.length() > 16 ? text.substring(0, 16) : text);
		team.setSuffix(text.length() > 16 ? text.substring(16) : "");
	}

	public Team getTeam() {
		return team;
	}
}
