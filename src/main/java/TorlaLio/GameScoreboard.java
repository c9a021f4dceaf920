/*
 * Builds a sidebar scoreboard from a list of text lines, each wrapped in a BoardLine. Callers set
 * the lines, call update to create or refresh them, and call setScoreboard to show the board.
 * reset unregisters the line teams and registers a fresh objective, so a new set of lines can be
 * built.
 */
package TorlaLio;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class GameScoreboard {

	//Usage: create the board, set the lines, update it and show it to a player
	
	private Scoreboard scoreboard;
	private Objective objective;
	
	private List<String> textLines;
	private List<BoardLine> boardLines;
	/**
	 * Suffix for objective names, so each registration gets a distinct name: the constructor
	 * registers board-0 and the first reset registers board-1.
	 */
	private int boardID = 0;
	
	public GameScoreboard(String title) {
		scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		objective = scoreboard.registerNewObjective("board-"+boardID, "dummy");
		
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		boardLines = new ArrayList<BoardLine>();
		textLines = new ArrayList<String>();
		
		setTitle(title);
		boardID++;
	}
	
	public void setTitle(String title) {
		objective.setDisplayName(title);
	}
	
	public void setLines(List<String> textLines) {
		this.textLines = textLines;
	}
	
	public void setScoreboard(Player player) {
		player.setScoreboard(scoreboard);
	}
	
	public void reset() {
		for(BoardLine boardLine : boardLines) {
			boardLine.getTeam().unregister();
		}
		
		boardLines = new ArrayList<BoardLine>();
		textLines = new ArrayList<String>();
		// The new objective takes the sidebar slot, and boardID advances afterwards because a
		// repeated objective name would be rejected.
		objective = scoreboard.registerNewObjective("board-"+boardID, "dummy");
		
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		
		boardID++;
	}
	
	public void update() {
		if(boardLines.isEmpty()) {
			//First update: create the lines, highest score at the top
			int id = textLines.size();
		
			for(String text : textLines) {
				BoardLine boardLine = new BoardLine(this, text);
				
				objective.getScore(boardLine.addEntry(id)).setScore(id);				
				
				boardLines.add(boardLine);
				
				id--;
			}
		} else {
			//Later updates: only refresh the text of existing lines
			int id = 0;
			
			for(String text : textLines) {
				// The first update fixes the line count: extra texts are skipped, and lines with
				// no new text keep their old text until reset.
				if(boardLines.size() > id) {
					BoardLine boardLine = boardLines.get(id);
					
					boardLine.updateSettings(text);
					
					id++;
				}
			}
		}
	}
	
	public Scoreboard getScoreboard() {
		return scoreboard;
	}
}
