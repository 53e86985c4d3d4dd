/* Stand-in for the plug-in host program (com.galdador.emkit.main), which can't be had: a user's points and place on the leaderboard. */
package com.galdador.emkit.main;

public class PointModel {
    public String userId;
    public int points;
    public int rank;

    @Override
    public String toString() {
        return "PointModel{userId=" + userId + ", points=" + points + ", rank=" + rank + "}";
    }
}
