/*
 * Parses the game-list reply. It does not extend BaseResponseData, so it has no shared status
 * fields, and games is null unless the reply filled it.
 */
package com.eldatix.clean.entity;

import java.util.List;

/** Answer of the game SDK's game-list request: the game centre's games, each a name and its page. */
public class CleanGameListInfo {
    private List<Game> games;

    public List<Game> getGames() {
        return games;
    }

    public static class Game {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
