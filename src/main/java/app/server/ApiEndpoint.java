/*
 * Lists server endpoint names as enum constants; name() and toString() return each spelling
 * exactly as written, underscores included.
 */
package app.server;

/**
 * Api endpoint name enumeration
 */
public enum ApiEndpoint {
    cities, countries, states, competitions, toolsfeatures,
    toolsfeaturesup, toolsfeaturesdist, offlinemaps,
    competitionscity, boxdist, treasure_boxes_types,
    treasureboxes, treasureboxescontents, treasureboxcontentsdis,
    toolsfeaturesuplevelsrequiredcontents, get_rank, players_levels, 
    quest_giver, configuration, coin_packs, chat_get, chat_insert, 
    get_games, get_persian_words
}
