/*
 * Holds a mode number together with one of a player id, a player list or a JSON filter array,
 * chosen by which constructor is called. Fields a constructor does not set stay null, except
 * players, which starts as an empty list.
 */
package yt.deephost.onesignalpush.tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Model {

    private int mode;
    private String playerId;
    private List players = new ArrayList<>();
    private JSONArray filters;

    public Model(int mode) {
        this.mode = mode;
    }

    public Model(int mode, String playerId) {
        this.mode = mode;
        this.playerId = playerId;
    }

    public Model(int mode, List players) {
        this.mode = mode;
        // Passing null here replaces the default empty list, so getPlayers can then return null.
        this.players = players;
    }

    public Model(int mode, JSONArray filters) {
        this.mode = mode;
        this.filters = filters;
    }

    public JSONArray getFilters() {
        return filters;
    }

    public int getMode() {
        return mode;
    }

    public String getPlayerId() {
        return playerId;
    }

    public List getPlayers() {
        return players;
    }
}
