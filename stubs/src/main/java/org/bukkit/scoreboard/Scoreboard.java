/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). Objectives and teams, each by a unique name. */
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {

    private final Map<String, Objective> objectives = new HashMap<>();
    final Map<String, Team> teams = new HashMap<>();
    Objective sidebar;

    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        objectives.put(name, new Objective(this));
        return objectives.get(name);
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team of name '" + name + "' already exists");
        }
        teams.put(name, new Team(this, name));
        return teams.get(name);
    }

    /**
     * The slot is ignored, and a null slot still returns the sidebar objective, where Bukkit
     * throws.
     */
    public Objective getObjective(DisplaySlot slot) {
        return sidebar;
    }

    public Team getEntryTeam(String entry) {
        for (Team team : teams.values()) {
            if (team.hasEntry(entry)) {
                return team;
            }
        }
        return null;
    }
}
