/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {

    private final Scoreboard scoreboard;
    private final Map<String, Integer> scores = new LinkedHashMap<>();
    private String displayName;

    Objective(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Shows this objective in the slot, in place of the one shown there. */
    public void setDisplaySlot(DisplaySlot slot) {
        // Ignores slot; null still shows it, unlike Bukkit.
        scoreboard.sidebar = this;
    }

    public Score getScore(String entry) {
        return new Score(scores, entry);
    }

    public Map<String, Integer> getScores() {
        return scores;
    }
}
