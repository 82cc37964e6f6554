/*
 * Stores the treasure game's data in a local SQLite file through one shared helper and one shared
 * connection, and offers insert, query, update and delete methods over its tables. getInstance
 * must run before any other data method, because those methods use the static connection it opens
 * rather than asking the helper for one. onCreate builds the current schema on first open, and
 * onUpgrade adds the tables an older file lacks. Query methods splice their arguments into SQL
 * built with String.format and return an open Cursor that the caller must close. Most tables keep
 * the numeric ids passed in by the caller, and the tables join on those ids.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.server.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.raltelin.treasure.TreasurePrefs;

/**
 * Extends SQLiteOpenHelper so the platform calls onCreate when the file is new and onUpgrade when
 * its stored version is below DATABASE_VERSION. After that, every read and write goes through the
 * static connection field rather than through the helper's own getters.
 */
public class TreasureDatabaseHelper extends SQLiteOpenHelper {

    private final String tag = this.getClass().getSimpleName();


    /**
     * File name under the app's database directory. A different name means a different file, which
     * would start empty and go through onCreate.
     */
    private static final String DATABASE_NAME = "raltelin_treasure.db";
    /**
     * Version stamped into the file. Raising it makes the platform call onUpgrade with the stored
     * version as oldVersion. The switch there handles only 1 and 2, so a new version needs a
     * matching case for 3, or opening an existing version 3 file will throw.
     */
    private static final int DATABASE_VERSION = 3;

    // Single instance of DatabaseHelper:
    private static TreasureDatabaseHelper instance;
    // Single open db connection:
    private static SQLiteDatabase database;
    // used to read the current competition id
    private Context context;

    /**
     * Lazily builds the one helper and opens the one writable connection, under the class lock so
     * two threads cannot both create them. Only the first caller's context is kept, and later
     * calls return the same instance whatever context they pass. The first getWritableDatabase
     * call may run onCreate or onUpgrade on the calling thread.
     */
    public static synchronized TreasureDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TreasureDatabaseHelper(context);
        }
        // Checked separately from instance because the constructor opens no connection. A helper
        // built directly with new still leaves this field null until some call reaches here.
        if (database == null) {
            database = instance.getWritableDatabase();
        }

        return instance;
    }

    /**
     * Passes the fixed name and version to SQLiteOpenHelper and keeps the context, which
     * getOfflineMapsWithCities later uses to read the current competition id. Building a helper
     * this way opens nothing, and its data methods still depend on the static connection that
     * getInstance sets.
     */
    public TreasureDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.context=context;
    }



    /**
     * Runs only when the file does not exist yet, so it must create every table of the current
     * version, including those that onUpgrade adds for older files. The tables declare no foreign
     * keys, so the order of these calls does not change the SQL. A new table needs a create call
     * both here and in each upgrade case.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createCountriesTable(db);
        createPlayerLevelsTable(db);
        createCitiesTable(db);
        createCompetitionsTable(db);
        createCompetitionsCitiesMapTable(db);
        createDeletedCompetitionsCitiesMapTable(db);
        createOfflineMapsTable(db);
        createTreasureBoxTypesTable(db);
        createTreasureBoxesTable(db);
        createTreasureBoxesDistributionsTable(db);
        createTreasureBoxContentsDistributionsTable(db);
        createToolsFeaturesTable(db);
        createPlayerToolsFeaturesTable(db);
        createToolsFeaturesUplevelsTable(db);
        createToolsFeaturesDistributionsTable(db);
        createHelpSubjectTable(db);
        createQuestgiverContentsTable(db);
        createQuestgiverStackTable(db);
        createChargeCardsTable(db);
        createCoinPacksTable(db);
        createNotificationsTable(db);
        createConfigTable(db);
        createMessageBoxTable(db);
        createPlayerMovementTable(db);
        createGamesTable(db);
        createPersianWordsTable(db);
    }




    /**
     * Countries keyed by an id the caller supplies. getCitiesForCompetition joins cities to this
     * table through cty_country_id.
     */
    private void createCountriesTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        " %s TEXT)",
                "cnt_countries",
                "cnt__id",
                "cnt_name"
        );
        db.execSQL(createTableSQL);
    }


    /**
     * Player levels keyed by level id, read back one at a time by getPlayerLevels. The check value
     * is kept as the text given.
     */
    private void createPlayerLevelsTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        " %s INTEGER, " +
                        " %s TEXT)",
                "pll_player_levels",
                "pll__id",
                "pll_treasure_count",
                "pll_check_value"
        );
        db.execSQL(createTableSQL);
    }

    /**
     * Cities with a default position, a last player position that insertCity sets to 0 and
     * updateCityPlayerLocation overwrites, and four bounding coordinates. Columns declared FLOAT
     * get SQLite's REAL affinity, so they come back as doubles.
     */
    private void createCitiesTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s INTEGER, " +
                        "%s TEXT, " +
                        "%s FLOAT, " +
                        "%s FLOAT," +
                        "%s FLOAT, " +
                        "%s FLOAT, " +
                        "%s FLOAT, " +
                        "%s FLOAT," +
                        "%s FLOAT, " +
                        "%s FLOAT, " +
                        "%s INTEGER)",
                "cty_cities",
                "cty__id",
                "cty_country_id",
                "cty_name",
                "cty_default_latitude",
                "cty_default_longitude",
                "cty_last_player_latitude",
                "cty_last_player_longitude",
                "cty_coordinate_north",
                "cty_coordinate_south",
                "cty_coordinate_west",
                "cty_coordinate_east",
                "cty_has_questgiver"
        );
        db.execSQL(createTableSQL);
    }

    /**
     * Offline map files per city. ofm_map_is_downloaded starts at 0 on insert and is set by
     * updateOfflineMapDownloaded. getOfflineMapsWithCities and getDownloadedOfflineMaps split the
     * table on this flag.
     */
    private void createOfflineMapsTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s INTEGER, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s INTEGER, " +
                        "%s FLOAT, " +
                        "%s INTEGER)",
                "ofm_offline_maps",
                "ofm__id",
                "ofm_city_id",
                "ofm_filename",
                "ofm_download_link",
                "ofm_zoom_level",
                "ofm_map_total_size",
                "ofm_map_is_downloaded"
        );
        db.execSQL(createTableSQL);
    }

    /**
     * Competitions keyed by id, with start and end dates kept as text. The score column's spelling
     * is repeated in every insert and query that uses it, so it has to change everywhere at once
     * or not at all.
     */
    private void createCompetitionsTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s TEXT," +
                        "%s TEXT, " +
                        " %s INTEGER, " +
                        " %s INTEGER)",
                "cpt_competitions",
                "cpt__id",
                "cpt_start_date_en",
                "cpt_end_date_en",
                "cpt_minimun_score",
                "cpt_app_version_id"
        );
        db.execSQL(createTableSQL);
    }


    /**
     * Links a city to a competition. Treasure-box placements point at this table's id rather than
     * at a city, so each treasure query that filters by city joins through it.
     * clearDependentRecords removes placements whose link row is gone.
     */
    private void createCompetitionsCitiesMapTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s INTEGER, " +
                        "%s INTEGER)",
                "ccm_competitions_cities_map",
                "ccm__id",
                "ccm_city_id",
                "ccm_competition_id"
        );
        db.execSQL(createTableSQL);

    }



    /**
     * Same shape as the city-competition link plus a ccl_delete column. Only
     * clearCompetitionsCitiesMaps touches this table in this class.
     */
    private void createDeletedCompetitionsCitiesMapTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s INTEGER)",
                "ccl_competitions_cities_map",
                "ccl__id",
                "ccl_city_id",
                "ccl_competition_id",
                "ccl_delete"
        );
        db.execSQL(createTableSQL);

    }



    /**
     * Questgiver content rows. When qgc_resource_type is 2, qgc_resource_value holds a
     * treasure-box placement id, which is how clearDependentRecords finds the rows to drop once
     * that placement's city link is gone.
     */
    private void createQuestgiverContentsTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s INTEGER, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s INTEGER)",
                "qgc_questgiver_contents",
                "qgc__id",
                "qgc_resource_type",
                "qgc_resource_value",
                "qgc_text",
                "qgc_alt_text",
                "qgc_resource_target",
                "qgc_has_display",
                "qgc_display_date"
        );
        db.execSQL(createTableSQL);
    }



    /**
     * A list of questgiver content ids. AUTOINCREMENT keeps its ids rising and stops them being
     * reused after deletes. clearDependentRecords removes entries whose qgs_quest_giver_id no
     * longer matches a content row.
     */
    private void createQuestgiverStackTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "%s INTEGER)",
                "qgs_questgiver_stack",
                "qgs__id",
                "qgs_quest_giver_id"
        );
        db.execSQL(createTableSQL);
    }


    /**
     * Placed treasure boxes: each row links a box definition (tbd_treasure_box_id) to a
     * city-competition link and adds a position, an optional display window, a status, a found
     * date, an opened flag and a check value. Status 0 is what the nearby and available queries
     * show, and the found-box queries select status above 0. The display dates are compared as
     * text against Datetime(), so they must be stored as yyyy-MM-dd HH:mm:ss for the window test
     * to order correctly.
     */
    private void createTreasureBoxesDistributionsTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s FLOAT, " +
                        "%s FLOAT, " +
                        "%s TEXT, " +
                        "%s TEXT,"+
                        "%s INTEGER,"+
                        "%s TEXT,"+
                        "%s BOOLEAN,"+
                        "%s TEXT,"+
                        "%s TEXT)",

                "tbd_treasure_boxes_distributions",
                "tbd__id",
                "tbd_competitions_cities_map_id",
                "tbd_treasure_box_id",
                "tbd_latitude",
                "tbd_longitude",
                "tbd_displayLimit_start_date_en",
                "tbd_displayLimit_end_date_en",
                "tbd_treasure_status",
                "tbd_found_date_en",
                "tbd_is_opened",
                "tbd_description",
                "tbd_chek_value"
        );

        db.execSQL(createTableSQL);
    }



    /**
     * Box types. tbt_has_game is joined into the placement queries through tbx_type.
     */
    private void createTreasureBoxTypesTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s TEXT, " +
                        "%s INTEGER)",

                "tbt_treasure_boxe_types",
                "tbt__id",
                "tbt_name",
                "tbt_has_game"
        );
        db.execSQL(createTableSQL);
    }



    /**
     * Treasure box definitions, each of which many placements can share. sumFoundScore adds up
     * tbx_found_score, and getAvailableTreasureBoxes keeps only rows whose tbx_display_radar_limit
     * is 0.
     */
    private void createTreasureBoxesTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s TEXT, " +
                        "%s INTEGER, " +
                        "%s INTEGER,"+
                        "%s INTEGER, " +
                        "%s TEXT, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s TEXT, "+
                        "%s TEXT, "+
                        "%s TEXT, "+
                        "%s TEXT)",
                "tbx_treasure_boxes",
                "tbx__id",
                "tbx_name",
                "tbx_type",
                "tbx_tools_features_id_req",
                "tbx_finding_num",
                "tbx_key_word",
                "tbx_display_radar_limit",
                "tbx_found_score",
                "tbx_image_url_radar",
                "tbx_image_url_magnet",
                "tbx_image_url_sync",
                "tbx_image_url_open"
        );
        db.execSQL(createTableSQL);
    }


    /**
     * Contents of one placed box: coin and diamond amounts, and a tool uplevel with its amount.
     * Rows belong to a placement through tcd_treasure_box_distribution_id and are deleted with it
     * by clearDependentRecords and resetCity.
     */
    private void createTreasureBoxContentsDistributionsTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s INTEGER, " +
                        "%s INTEGER,"+
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s TEXT)",

                "tcd_treasure_box_contents_distributions",
                "tcd__id",
                "tcd_treasure_box_distribution_id",
                "tcd_coin_amount",
                "tcd_diamond_amount",
                "tcd_tools_features_uplevel_id",
                "tcd_tools_features_uplevel_amount",
                "tcd_check_value"
        );
        db.execSQL(createTableSQL);
    }


    /**
     * Tool features. tlf_reduce_per_use is declared TEXT, so the ints stored into it are kept as
     * text. A WHERE that compares it with the bare literal 1 or 0 still matches, because SQLite
     * applies the column's text affinity to the literal. This column decides how
     * addPlayerToolsFeature finds an existing player row.
     */
    private void createToolsFeaturesTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s TEXT, " +
                        "%s INTEGER,"+
                        "%s INTEGER, " +
                        "%s TEXT,"+
                        " %s TEXT)",
                "tlf_tools_features",
                "tlf__id",
                "tlf_name",
                "tlf_type",
                "tlf_usage_type",
                "tlf_reduce_per_use",
                "tlf_image_url"
        );
        db.execSQL(createTableSQL);
    }


    /**
     * Levels of a tool feature, with coin, diamond and player-level requirements, depreciation,
     * returns and service fields. Several queries order by tfu_diamond_req and then tfu_coin_req,
     * and getUplevelsForShop picks uplevels with both at 0.
     */
    private void createToolsFeaturesUplevelsTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s INTEGER, " +
                        "%s TEXT, " +
                        "%s INTEGER, " +
                        "%s INTEGER ,"+
                        "%s INTEGER , "+
                        "%s TEXT, "+
                        "%s FLOAT, "+
                        "%s TEXT, "+
                        "%s INTEGER, "+
                        "%s TEXT, "+
                        "%s INTEGER, "+
                        "%s TEXT, "+
                        "%s TEXT, "+
                        "%s TEXT)",
                "tfu_tools_features_uplevels",
                "tfu__id",
                "tfu_tools_feature_id",
                "tfu_name",
                "tfu_coin_req",
                "tfu_diamond_req",
                "tfu_player_level_req",
                "tfu_depreciation_name",
                "tfu_depreciation_cost",
                "tfu_returns_name",
                "tfu_returns_amount",
                "tfu_image_url",
                "tfu_service_name",
                "tfu_service_cost",
                "tfu_service_total_meter",
                "tfu_check_value"
        );
        db.execSQL(createTableSQL);
    }





    /**
     * Which uplevels are offered in which competition. getToolsFeatureUplevelDistributions filters
     * on both columns.
     */
    private void createToolsFeaturesDistributionsTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s INTEGER, " +
                        "%s INTEGER)",
                "tfd_tools_features_distributions",
                "tfd__id",
                "tfd_tools_features_uplevel_id",
                "tfd_competition_id"
        );
        db.execSQL(createTableSQL);
    }



    /**
     * What the player owns: one row per feature or per uplevel, as addPlayerToolsFeature decides,
     * with a stock count and a remaining service amount. AUTOINCREMENT assigns ptf__id, which
     * addPlayerToolsFeature and updatePlayerToolsFeatureRemain use as the key.
     */
    private void createPlayerToolsFeaturesTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s TEXT, " +
                        "%s INTEGER, " +
                        "%s FLOAT, " +
                        "%s TEXT)",
                "ptf_player_tools_features",
                "ptf__id",
                "ptf_tools_features_id",
                "ptf_tools_features_uplevel_id",
                "ptf_get_date_en",
                "ptf_stock_amount",
                "ptf_service_remain",
                "ptf_check_value"
        );
        db.execSQL(createTableSQL);
    }
    //this table holds the subjects and contents of the help section
    private void createHelpSubjectTable(SQLiteDatabase db) {
        // getHelpSubjects lists rows whose hlp_showinlist is 1, in hlp_order order. getHelpSubject
        // reads one row by id, including hlp_show.
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY ," +
                        "%s TEXT," +
                        "%s INTEGER," +
                        "%s TEXT, "+
                        "%s INTEGER,"+
                        "%s INTEGER" +
                        ")",
                "hlp_help_subject",
                "hlp__id",
                "hlp_subject",
                "hlp_showinlist",
                "hlp_content",
                "hlp_order",
                "hlp_show"


        );
        db.execSQL(createTableSQL);
    }

    //this table holds charge card pin codes
    private void createChargeCardsTable(SQLiteDatabase db) {
        // AUTOINCREMENT numbers each pin code row, so ids are not handed out again after
        // clearChargeCards empties the table.
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY AUTOINCREMENT ," +
                        "%s TEXT" +
                        ")",
                "chc_charge_cards",
                "chc__id",
                "chc_pincode"
        );
        db.execSQL(createTableSQL);
    }



    //this table holds the available coin packs
    private void createCoinPacksTable(SQLiteDatabase db) {
        // Coin packs with integer coin and price amounts. getCoinPacks returns them cheapest
        // first.
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY ," +
                        "%s TEXT," +
                        "%s INTEGER," +
                        "%s INTEGER" +
                        ")",
                "cnp_coin_packs",
                "cnp__id",
                "cnp_packname",
                "cnp_coinamount",
                "cnp_priceamount"
        );
        db.execSQL(createTableSQL);
    }

    //this table holds the server ids of notifications
    private void createNotificationsTable(SQLiteDatabase db) {
        // Only the server id is stored, and SQLite assigns ntf__id. The same server id can
        // therefore be stored more than once, and countNotifications reports how many times.
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY ," +
                        "%s INTEGER" +
                        ")",
                "ntf_notifications",
                "ntf__id",
                "ntf_server_id"
        );
        db.execSQL(createTableSQL);
    }







    /**
     * getConfig reads only the row whose cnf__id is 1, while updateConfig and
     * updateFriendMessageConfig change every row. The single config row must therefore be inserted
     * with id 1 for reads to see it.
     */
    private void createConfigTable(SQLiteDatabase db) {
        //the table has only one row which is again the record for game settings
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s FLOAT," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s TEXT," +
                        "%s TEXT)",
                "cnf_config",
                "cnf__id",
                "cnf_player_radar_id",
                "cnf_player_magnet_id",
                "cnf_player_level",
                "cnf_player_vehicle_id",
                "cnf_player_gem_amount",
                "cnf_default_speed",
                "cnf_player_radar_radius",
                "cnf_player_vehicle_speed",
                "cnf_player_magnet_radius",
                "cnf_player_coin_amount",
                "cnf_large_radar_cost",
                "cnf_large_radar_radius",
                "cnf_send_friend_message",
                "cnf_check_value"
        );
        db.execSQL(createTableSQL);

    }


    //this table is to hold all the messages in message box
    private void createMessageBoxTable(SQLiteDatabase db) {
        // Message box entries. msg_rec_date holds the local time at insert as text, and
        // msg_is_read starts at 0 until markMessageRead sets it to 1. SQLite assigns msg__id, and
        // the message queries treat the highest id as the newest message.
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s INTEGER, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s INTEGER" +
                        ")",
                "msg_messagebox",
                "msg__id",
                "msg_server_id",
                "msg_rec_date",
                "msg_content",
                "msg_is_read"
        );
        db.execSQL(createTableSQL);
    }


    /**
     * Meters accumulated per tool uplevel. insertPlayerMovementIfAbsent creates a row at 0, and
     * addPlayerMovementMeters adds to it.
     */
    private void createPlayerMovementTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s INTEGER, " +
                        "%s FLOAT" +
                        ")",
                "plm_playermovement",
                "plm__id",
                "plm_tools_features_uplevel_id",
                "plm_total_meters"
        );
        db.execSQL(createTableSQL);
    }

    /**
     * Games with four ratio values, an enabled flag and a casino-only flag. getRandomGame draws
     * one enabled row whose flag matches.
     */
    private void createGamesTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s TEXT, " +
                        "%s FLOAT, " +
                        "%s FLOAT, " +
                        "%s FLOAT, " +
                        "%s FLOAT, " +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s TEXT" +
                        ")",
                "gms_games",
                "gms__id",
                "gms_name",
                "gms_ratio_50_percent",
                "gms_ratio_80_percent",
                "gms_ratio_95_percent",
                "gms_ratio_100_percent",
                "gms_just_in_casino",
                "gms_enable",
                "gms_check_value"
        );
        db.execSQL(createTableSQL);
    }

    /**
     * Word list from which getRandomPersianWord picks one row at random.
     */
    private void createPersianWordsTable(SQLiteDatabase db) {
        String createTableSQL = String.format(
                "CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s TEXT" +
                        ")",
                "prw_persianwords",
                "prw__id",
                "prw_word_text"
        );
        db.execSQL(createTableSQL);
    }
    /*
    Methods for inserting data
     */


    public void insertConfig(int id, int player_radar_id, int player_magnet_id,
                             int player_level, int player_vehicle_id,
                             int player_gem_amount, int default_speed,
                             int player_radar_radius, int player_vehicle_speed,
                             int player_magnet_radius, float player_coin_amount,
                             int large_radar_cost, int large_radar_radius, String send_friend_message,
                             String check_value_hash) {
        // Writes one config row with the id given. SQLiteDatabase.insert returns -1 instead of
        // throwing when a row with this id already exists, and the result is ignored here. Calling
        // it twice therefore keeps the first row, and clearConfig must run first to replace it.
        // cnf_send_friend_message is written only here and in updateFriendMessageConfig.
        ContentValues values = new ContentValues();
        values.put("cnf__id", id);
        values.put("cnf_player_radar_id", player_radar_id);
        values.put("cnf_player_magnet_id", player_magnet_id);
        values.put("cnf_player_level", player_level);
        values.put("cnf_player_vehicle_id", player_vehicle_id);
        values.put("cnf_player_gem_amount", player_gem_amount);
        values.put("cnf_default_speed", default_speed);
        values.put("cnf_player_radar_radius", player_radar_radius);
        values.put("cnf_player_vehicle_speed", player_vehicle_speed);
        values.put("cnf_player_magnet_radius", player_magnet_radius);
        values.put("cnf_player_coin_amount", player_coin_amount);
        values.put("cnf_large_radar_cost", large_radar_cost);
        values.put("cnf_large_radar_radius", large_radar_radius);
        values.put("cnf_send_friend_message",send_friend_message);
        values.put("cnf_check_value", check_value_hash);


        // The second argument matters only when values is empty, which cannot happen here. It
        // names the column SQLite would fill with NULL in that case.
        database.insert("cnf_config", "cnf__id", values);
    }


    public void insertCountry(int id , String name){
        // Same insert pattern as the others: an id that already exists leaves the old name in
        // place, and no error reaches the caller.
        ContentValues values = new ContentValues();
        values.put("cnt__id", id);
        values.put("cnt_name", name);


        database.insert("cnt_countries", "cnt__id" ,values);

    }


    public void insertPlayerLevel(int id ,int treasureCount,String checkValue) {
        // A duplicate level id is dropped the same way, so changed level data needs
        // clearPlayerLevels first.
        ContentValues values = new ContentValues();
        values.put("pll__id", id);
        values.put("pll_treasure_count", treasureCount);
        values.put("pll_check_value", checkValue);


        database.insert("pll_player_levels", "pll__id" ,values);

    }


    public void insertCity(int id, int country_id, String name, float defaultLatitude, float defaultLongitude,
                           float coordinateNorth, float coordinateSouth, float coordinateWest,
                           float coordinateEast, int has_questgiver) {
        // The last player position starts at 0.0, 0.0 until updateCityPlayerLocation writes a real
        // one. The other coordinates come from the caller as floats.
        ContentValues values = new ContentValues();
        values.put("cty__id", id);
        values.put("cty_country_id", country_id);
        values.put("cty_name", name);
        values.put("cty_default_latitude", defaultLatitude);
        values.put("cty_default_longitude", defaultLongitude);
        values.put("cty_last_player_latitude", 0.0f);
        values.put("cty_last_player_longitude", 0.0f);
        values.put("cty_coordinate_north", coordinateNorth);
        values.put("cty_coordinate_south", coordinateSouth);
        values.put("cty_coordinate_west", coordinateWest);
        values.put("cty_coordinate_east", coordinateEast);
        values.put("cty_has_questgiver", has_questgiver);



        database.insert("cty_cities", "cty__id" ,values);

    }

    public void insertOfflineMap(int map_id, int city_id, String filename,
                                 String download_link, int zoom_level,
                                 float map_total_size) {
        // the map is inserted only if no map with the same id and total size exists
        String query = String.format("SELECT %s FROM %s WHERE %s=%s and %s=%s ",
                "ofm__id",
                "ofm_offline_maps",
                "ofm__id",map_id,
                "ofm_map_total_size",(double) map_total_size

        );

        // The size is widened to double before formatting, so the WHERE compares the column
        // against the widened value (12.5f, for example, formats as 12.5). Both the id and the
        // size are written into the SQL text, so no bind arguments are passed.
        Cursor cursor = database.rawQuery(query, new String[] { });
        ContentValues values = new ContentValues();
        values.put("ofm__id", map_id);
        values.put("ofm_city_id", city_id);
        values.put("ofm_filename", filename);
        values.put("ofm_download_link", download_link);
        values.put("ofm_zoom_level", zoom_level);
        values.put("ofm_map_total_size", map_total_size);
        values.put("ofm_map_is_downloaded", 0);

        // Three outcomes for a map with id 9. If no row has id 9, the map is inserted fresh. If a
        // row has id 9 but a different size, it is deleted and replaced, with its downloaded flag
        // reset to 0. If a row has id 9 and the same size, it is left untouched and keeps its
        // downloaded flag. A null cursor is treated like no match.
        if(cursor==null || cursor.getCount()==0) {
            if (cursor != null) {
                cursor.close();
            }
            //deleting if map with different total_size exists
            deleteOfflineMap(map_id);
            // The delete runs before the insert because ofm__id is the primary key. Without it,
            // the insert would fail against the old row and the new size would never be stored.
            database.insert("ofm_offline_maps", "ofm__id", values);
        }else {
            cursor.close();
        }
    }


    public void insertCompetition(int id, String start_date_en, String end_date_en,
                                  int minimun_score, int app_version_id) {
        // Competition dates are stored as the text given, and a duplicate id keeps the earlier
        // row.
        ContentValues values = new ContentValues();
        values.put("cpt__id", id);
        values.put("cpt_start_date_en", start_date_en);
        values.put("cpt_end_date_en", end_date_en);
        values.put("cpt_minimun_score", minimun_score);
        values.put("cpt_app_version_id", app_version_id);

        database.insert("cpt_competitions", "cpt__id" ,values);

    }

    public void insertCompetitionCityMap(int id, int city_id, int competition_id) {
        // The link id stored here is what insertTreasureBoxDistribution receives as
        // competitions_cities_map_id. Placements with a link id that matches no row here are
        // removed by clearDependentRecords.
        ContentValues values = new ContentValues();
        values.put("ccm__id", id);
        values.put("ccm_city_id", city_id);
        values.put("ccm_competition_id", competition_id);



        database.insert("ccm_competitions_cities_map", "ccm__id" ,values);

    }


    public void insertTreasureBoxDistribution(int id, int competitions_cities_map_id, int treasure_box_id,
                                              float latitude, float longitude, String displayLimit_start_date_en,
                                              String displayLimit_end_date_en, int treasure_status, String found_date_en,
                                              int is_opened,String description,String checksum_hash) {
        // is_opened goes into a column declared BOOLEAN, which SQLite gives numeric affinity, so
        // it stays 0 or 1. The nearby and available queries need the display dates in yyyy-MM-dd
        // HH:mm:ss form, or a null start date, which makes the box shown at any time.
        ContentValues values = new ContentValues();
        values.put("tbd__id", id);
        values.put("tbd_competitions_cities_map_id", competitions_cities_map_id);
        values.put("tbd_treasure_box_id", treasure_box_id);
        values.put("tbd_latitude", latitude);
        values.put("tbd_longitude", longitude);
        values.put("tbd_displayLimit_start_date_en", displayLimit_start_date_en);
        values.put("tbd_displayLimit_end_date_en", displayLimit_end_date_en);
        values.put("tbd_treasure_status", treasure_status);
        values.put("tbd_found_date_en", found_date_en);
        values.put("tbd_is_opened", is_opened);
        values.put("tbd_description", description);
        values.put("tbd_chek_value", checksum_hash);
        database.insert("tbd_treasure_boxes_distributions", "tbd__id" ,values);


    }


    public void insertTreasureBoxType(int id, String name, int has_game) {
        // has_game is read back as tbt_has_game by the placement queries that join through
        // tbx_type.
        ContentValues values = new ContentValues();
        values.put("tbt__id", id);
        values.put("tbt_name", name);
        values.put("tbt_has_game", has_game);

        database.insert("tbt_treasure_boxe_types", "tbt__id" ,values);


    }


    public void insertTreasureBox(int id, String name, int type, int tools_features_id_req,
                                  int finding_num, String key_word, int display_radar_limit,
                                  int found_score,String imageUrlRadar,String imageUrlMagnet,
                                  String imageUrlSync,String imageUrlOpen) {
        // Four image URLs are kept per box. The queries select the ones they need, and only
        // getFoundTreasureBoxes reads the open image.
        ContentValues values = new ContentValues();
        values.put("tbx__id", id);
        values.put("tbx_name", name);
        values.put("tbx_type", type);
        values.put("tbx_tools_features_id_req", tools_features_id_req);
        values.put("tbx_finding_num", finding_num);
        values.put("tbx_key_word", key_word);
        values.put("tbx_display_radar_limit", display_radar_limit);
        values.put("tbx_found_score", found_score);
        values.put("tbx_image_url_radar", imageUrlRadar);
        values.put("tbx_image_url_magnet", imageUrlMagnet);
        values.put("tbx_image_url_sync", imageUrlSync);
        values.put("tbx_image_url_open", imageUrlOpen);


        database.insert("tbx_treasure_boxes", "tbx__id" ,values);


    }


    public void insertTreasureBoxContentDistribution(int id, int treasure_box_distribution_id,
                                                     int coin_amount, int diamond_amount,
                                                     int tools_feature_uplevel_id, int tools_features_uplevel_amount,
                                                     String checksum_hash) {
        // tools_feature_uplevel_id is the uplevel that getTreasureBoxContents joins to for its
        // name, feature id and service meters.
        ContentValues values = new ContentValues();
        values.put("tcd__id", id);
        values.put("tcd_treasure_box_distribution_id", treasure_box_distribution_id);
        values.put("tcd_coin_amount", coin_amount);
        values.put("tcd_diamond_amount", diamond_amount);
        values.put("tcd_tools_features_uplevel_id", tools_feature_uplevel_id);
        values.put("tcd_tools_features_uplevel_amount", tools_features_uplevel_amount);
        values.put("tcd_check_value", checksum_hash);
        database.insert("tcd_treasure_box_contents_distributions", "tcd__id" ,values);


    }



    public void insertToolsFeature(int id, String name, int type, int usage_type, int reduce_per_use,String imageUrl) {
        // reduce_per_use is an int here but lands in a TEXT column; see the table definition for
        // why comparisons against it still match.
        ContentValues values = new ContentValues();
        values.put("tlf__id", id);

        values.put("tlf_name", name);
        values.put("tlf_type", type);
        values.put("tlf_usage_type", usage_type);
        values.put("tlf_reduce_per_use", reduce_per_use);
        values.put("tlf_image_url", imageUrl);

        database.insert("tlf_tools_features", "tlf__id" ,values);

    }


    public void insertToolsFeatureUplevel(int id, int tools_feature_id, String name,
                                          int coin_req, int diamond_req, int player_level_req,
                                          String depreciation_name, float depreciation_cost,
                                          String returns_name, int returns_amount,
                                          String imageUrl,String service_name,int service_cost,
                                          int service_total_meter,String check_value) {
        // depreciation_cost is a float stored as REAL. service_total_meter is what
        // getTreasureBoxContents and the player service queries read back.
        ContentValues values = new ContentValues();
        values.put("tfu__id", id);
        values.put("tfu_tools_feature_id", tools_feature_id);
        values.put("tfu_name", name);
        values.put("tfu_coin_req", coin_req);
        values.put("tfu_diamond_req", diamond_req);
        values.put("tfu_player_level_req", player_level_req);
        values.put("tfu_depreciation_name", depreciation_name);
        values.put("tfu_depreciation_cost", depreciation_cost);
        values.put("tfu_returns_name", returns_name);
        values.put("tfu_returns_amount", returns_amount);
        values.put("tfu_image_url", imageUrl);
        values.put("tfu_service_cost", service_cost);
        values.put("tfu_service_name", service_name);
        values.put("tfu_service_total_meter", service_total_meter);
        values.put("tfu_check_value", check_value);

        database.insert("tfu_tools_features_uplevels", "tfu__id" ,values);

    }





    public void insertToolsFeatureDistribution(int id, int uplevel_id, int competition_id) {
        // One row per uplevel offered in a competition. A duplicate id keeps the earlier mapping.
        ContentValues values = new ContentValues();
        values.put("tfd__id", id);
        values.put("tfd_tools_features_uplevel_id", uplevel_id);
        values.put("tfd_competition_id", competition_id);


        database.insert("tfd_tools_features_distributions", "tfd__id" ,values);

    }


    public void addPlayerToolsFeature(int toolsFeature_id, int toolsFeatureUplevel_id,
                                      String getDateEn, int stockAmount, float serviceRemain, String check_value) {
        /*
        an existing record is looked up by tools feature id when there is reduction per use,
        and by uplevel id when there is none
         */
        String query = String.format(
                "SELECT %s,%s,%s FROM %s LEFT OUTER JOIN %s on %s=%s " +
                        "WHERE (%s=%s and %s=%s) or (%s=%s and %s=%s)",
                "ptf_player_tools_features.ptf__id",
                "ptf_stock_amount",
                "tlf_reduce_per_use",
                "ptf_player_tools_features",
                "tlf_tools_features",
                "ptf_player_tools_features.ptf_tools_features_id",
                "tlf_tools_features.tlf__id",


                "ptf_tools_features_id",
                toolsFeature_id,
                "tlf_reduce_per_use",
                "1",
                "ptf_tools_features_uplevel_id",
                toolsFeatureUplevel_id,
                "tlf_reduce_per_use",
                "0"
        );


        // Each joined row carries ptf__id, ptf_stock_amount and tlf_reduce_per_use. A player row
        // whose feature is missing from tlf_tools_features has NULL reduce_per_use, matches
        // neither branch of the WHERE, and so is never found here.
        Cursor cursor = database.rawQuery(query,new String[] {});
        ContentValues values = new ContentValues();
        values.put("ptf_tools_features_id",toolsFeature_id);
        values.put("ptf_tools_features_uplevel_id",toolsFeatureUplevel_id);
        values.put("ptf_get_date_en", getDateEn);
        values.put("ptf_stock_amount", stockAmount);
        values.put("ptf_check_value", check_value);
        values.put("ptf_service_remain", serviceRemain);

        // With no match, or no cursor, a new row is inserted with every supplied value, and SQLite
        // assigns ptf__id.
        if(cursor==null || cursor.getCount()==0){
            if (cursor != null) {
                cursor.close();
            }
            database.insert("ptf_player_tools_features", "ptf__id" ,values);
        }else{

            // Only the first matching row is read, so if several rows match, the others keep their
            // stock. The result column is named ptf__id even though the SELECT qualifies it with
            // the table name, which is why getColumnIndex finds it.
            cursor.moveToFirst();
            int storedId = cursor.getInt(cursor.getColumnIndex("ptf__id"));
            int storedStockAmount = cursor.getInt(cursor.getColumnIndex("ptf_stock_amount"));
            // Stock is added, not replaced: a stored 3 plus an incoming 2 gives 5. In this branch
            // the incoming date, service remain and check value are discarded, so the existing row
            // keeps its own.
            int newStockAmount = storedStockAmount + stockAmount ;
            cursor.close();

            // Only the matched row gets the new stock; other uplevels of the feature keep theirs.
            values.clear();
            values.put("ptf_stock_amount", newStockAmount);
            database.update("ptf_player_tools_features", values, "ptf__id=?", new String[]{String.valueOf(storedId)});
        }


    }




    public void insertHelpSubject(int id, String subject, int show_in_list, String content,
                                  int order, int show) {
        // order and show are stored as given. getHelpSubjects sorts by the order value and filters
        // on show_in_list.
        ContentValues values = new ContentValues();
        values.put("hlp__id", id);
        values.put("hlp_subject", subject);
        values.put("hlp_showinlist", show_in_list);
        values.put("hlp_content", content);

        values.put("hlp_order", order);
        values.put("hlp_show", show);
        database.insert("hlp_help_subject", "hlp__id", values);

    }



    public void insertCoinPack(int id, String pack_name, int coin_amount,
                               int price_amount) {

        // price_amount is what getCoinPacks sorts on.
        ContentValues values = new ContentValues();
        values.put("cnp__id", id);
        values.put("cnp_packname", pack_name);
        values.put("cnp_coinamount", coin_amount);
        values.put("cnp_priceamount", price_amount);

        database.insert("cnp_coin_packs", "cnp__id", values);
    }
    public void insertNotification(int notification_server_id) {

        // Nothing stops the same server id from being stored twice. countNotifications returns how
        // many rows carry it.
        ContentValues values = new ContentValues();
        values.put("ntf_server_id", notification_server_id);
        database.insert("ntf_notifications", "ntf__id", values);
    }



    public void insertMessage(int server_id, String content) {

        // SimpleDateFormat uses the device's default time zone, so msg_rec_date is local time.
        // Unlike addNotification, this method inserts even when the server id is already stored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String current_date = sdf.format(Calendar.getInstance().getTime());

        ContentValues values = new ContentValues();
        values.put("msg_server_id", server_id);
        values.put("msg_rec_date", current_date);
        values.put("msg_content", content);
        values.put("msg_is_read", 0);
        database.insert("msg_messagebox", "msg__id", values);

    }

    public void addNotification(int server_id, String content) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String current_date = sdf.format(Calendar.getInstance().getTime());

        // a message with the same server id is inserted only once
        String query = String.format(
                "SELECT %s FROM %s WHERE %s=%s ",
                "msg__id", //SELECT
                "msg_messagebox", //FROM
                "msg_server_id", //WHERE
                server_id

        );
        Cursor cursor = database.rawQuery(query,null);
        // A null cursor skips the insert here, whereas insertOfflineMap and addPlayerToolsFeature
        // insert when the cursor is null. Despite its name, this method writes to the message box
        // table, with the same row shape as insertMessage.
        if(null!=cursor && cursor.getCount()==0) {
            ContentValues values = new ContentValues();
            values.put("msg_server_id", server_id);
            values.put("msg_rec_date", current_date);
            values.put("msg_content", content);
            values.put("msg_is_read", 0);
            database.insert("msg_messagebox", "msg__id", values);
        }
        if(null!=cursor){
            cursor.close();
        }

    }




    public void insertPlayerMovementIfAbsent(int toolsFeaturesUplevel_id) {

        // a movement record is created only once per uplevel
        String query = String.format(
                "SELECT %s FROM %s WHERE %s=%s ",
                "plm__id", //SELECT
                "plm_playermovement", //FROM
                "plm_tools_features_uplevel_id", //WHERE
                toolsFeaturesUplevel_id

        );

        Cursor cursor = database.rawQuery(query,null);
        // Checking first keeps one row per uplevel, so addPlayerMovementMeters, which updates by
        // uplevel id, adds to a single row.
        if(null!=cursor && cursor.getCount()==0) {
            ContentValues values = new ContentValues();
            values.put("plm_tools_features_uplevel_id", toolsFeaturesUplevel_id);
            values.put("plm_total_meters", 0);
            database.insert("plm_playermovement", "plm__id", values);
        }
        if(null!=cursor){
            cursor.close();
        }


    }






    public void insertGame(int id, String name, float ratio_50_percent, float ratio_80_percent,
                float ratio_95_percent, float ratio_100_percent, int just_in_casino, int enable, String check_value) {
        // Four ratio floats and two flags are stored as given. getRandomGame filters on gms_enable
        // being 1 and on the casino flag.
        ContentValues values = new ContentValues();
        values.put("gms__id", id);
        values.put("gms_name", name);
        values.put("gms_ratio_50_percent", ratio_50_percent);
        values.put("gms_ratio_80_percent", ratio_80_percent);
        values.put("gms_ratio_95_percent", ratio_95_percent);
        values.put("gms_ratio_100_percent", ratio_100_percent);
        values.put("gms_just_in_casino", just_in_casino);
        values.put("gms_enable", enable);
        values.put("gms_check_value",check_value);

        database.insert("gms_games", "gms__id", values);
    }


    public void insertPersianWord(int id, String word_text) {
        // A duplicate id keeps the earlier word.
        ContentValues values = new ContentValues();
        values.put("prw__id", id);
        values.put("prw_word_text", word_text);


        database.insert("prw_persianwords", "prw__id", values);
    }
    /*
    Methods for getting lists
     */


    public Cursor getCountries(){

        // Returns every country, in no stated order. An empty table gives an empty cursor rather
        // than null.
        String query = String.format("SELECT %s, %s FROM %s ",
                "cnt__id",
                "cnt_name",
                "cnt_countries"
        );
        return database.rawQuery(query,null);

    }



    /**
     * Returns the level whose id equals levelId, so at most one row.
     */
    public Cursor getPlayerLevels(int levelId){
        String query = String.format("SELECT %s, %s, %s FROM %s WHERE %s=%s ",
                "pll__id",
                "pll_treasure_count",
                "pll_check_value",
                "pll_player_levels",
                "pll__id",
                levelId
        );
        return database.rawQuery(query,null);
    }


    /**
     * Both joins are LEFT OUTER, but the WHERE tests ccm_competition_id, so cities with no link to
     * that competition drop out. A city whose country row is missing still appears, with cnt_name
     * NULL. A city linked to the same competition twice appears twice. COLLATE UNICODE is a
     * collation that Android registers, so names sort by Unicode rules rather than by raw bytes.
     */
    public Cursor getCitiesForCompetition(int country_id, int competition_id){

        String query = String.format("SELECT %s, %s, %s, %s, %s, %s,%s," +
                        " %s, %s, %s, %s, %s, %s FROM %s LEFT OUTER JOIN %s on %s=%s LEFT OUTER JOIN %s on %s=%s" +
                        " Where %s=%s and %s=%s order by %s COLLATE UNICODE",
                "cty_cities.cty__id",
                "cty_country_id",
                "cty_name",
                "cty_default_latitude",
                "cty_default_longitude",
                "cty_last_player_latitude",
                "cty_last_player_longitude",
                "cty_coordinate_north",
                "cty_coordinate_south",
                "cty_coordinate_west",
                "cty_coordinate_east",
                "cnt_name",
                "ccm_competition_id",
                "cty_cities",
                "cnt_countries",
                "cty_cities.cty_country_id",
                "cnt_countries.cnt__id",
                "ccm_competitions_cities_map",
                "cty_cities.cty__id",
                "ccm_competitions_cities_map.ccm_city_id",
                "cty_cities.cty_country_id",
                country_id,
                "ccm_competitions_cities_map.ccm_competition_id",
                competition_id,
                "cty_cities.cty_name"
        );

        return database.rawQuery(query,null);

    }
    /**
     * Always a single row holding the count, 0 for an empty table. The caller moves to the first
     * row and reads column 0.
     */
    public Cursor countOfflineMaps(){

        String query = String.format("SELECT COUNT(%s) FROM %s",
                "ofm__id",
                "ofm_offline_maps"
        );
        return database.rawQuery(query,null);

    }
    /**
     * Returns one map with its city's name and coordinates. The city join is LEFT OUTER, so a map
     * whose city row is missing still comes back, with the city columns NULL. An unknown map id
     * returns no rows.
     */
    public Cursor getOfflineMapDetails(int map_id){

        String query = String.format("SELECT %s, %s, %s, %s, %s, %s, %s, %s," +
                        "%s, %s, %s, %s, %s, %s, %s, %s FROM %s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "Where %s=%s",
                "ofm_offline_maps.ofm__id",
                "ofm_city_id",
                "ofm_filename",
                "ofm_download_link",
                "ofm_zoom_level",
                "ofm_map_total_size",
                "ofm_map_is_downloaded",
                "cty_name",
                "cty_default_latitude",
                "cty_default_longitude",
                "cty_last_player_latitude",
                "cty_last_player_longitude",
                "cty_coordinate_north",
                "cty_coordinate_south",
                "cty_coordinate_west",
                "cty_coordinate_east",
                "ofm_offline_maps",
                "cty_cities",
                "ofm_offline_maps.ofm_city_id",
                "cty_cities.cty__id",
                "ofm_offline_maps.ofm__id",
                map_id
        );

        return database.rawQuery(query, new String[]{});
    }

    /**
     * Returns the maps of one city, without city columns and in no stated order.
     */
    public Cursor getOfflineMapsForCity(int city_id){

        String query = String.format("SELECT %s, %s, %s, %s, %s, %s, %s " +
                        "FROM %s " +
                        "Where %s=%s",
                "ofm_offline_maps.ofm__id",
                "ofm_city_id",
                "ofm_filename",
                "ofm_download_link",
                "ofm_zoom_level",
                "ofm_map_total_size",
                "ofm_map_is_downloaded",
                "ofm_offline_maps",
                "ofm_offline_maps.ofm_city_id",
                city_id
        );

        return database.rawQuery(query,new String[] { });

    }


    /**
     * cnf_check_value is selected before the large radar columns, so the cursor's column order
     * differs from the table's, and code reading by position must follow this list. Only the row
     * whose cnf__id is 1 is returned.
     */
    public Cursor getConfig(){
        String query = String.format("SELECT %s, %s, %s, %s, %s, %s, %s," +
                        "%s, %s, %s, %s, %s," +
                        "%s, %s, %s FROM %s Where %s=%s",
                "cnf_config.cnf__id",
                "cnf_player_radar_id",
                "cnf_player_magnet_id",
                "cnf_player_level",
                "cnf_player_vehicle_id",
                "cnf_player_gem_amount",
                "cnf_default_speed",
                "cnf_player_radar_radius",
                "cnf_player_vehicle_speed",
                "cnf_player_magnet_radius",
                "cnf_player_coin_amount",
                "cnf_check_value",
                "cnf_large_radar_cost",
                "cnf_large_radar_radius",
                "cnf_send_friend_message",
                "cnf_config",
                "cnf__id",
                1
        );
        return database.rawQuery(query,new String[] { });
    }




    /**
     * Lists maps not yet downloaded for cities in the competition whose id TreasurePrefs returns
     * for the stored context, sorted by city name. The WHERE on ccm_competition_id drops maps
     * whose city has no link to that competition, and a city linked to it twice repeats its maps.
     */
    public Cursor getOfflineMapsWithCities(){

        String query = String.format("SELECT %s, %s, %s, %s, %s, %s, %s, %s," +
                        "%s FROM %s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "Where %s=%s and %s=%s " +
                        "order by %s COLLATE UNICODE",
                "ofm_offline_maps.ofm__id",
                "ofm_city_id",
                "ofm_filename",
                "ofm_download_link",
                "ofm_zoom_level",
                "ofm_map_total_size",
                "ofm_map_is_downloaded",
                "cty_name",
                "ccm_competition_id",
                "ofm_offline_maps",
                "cty_cities",
                "ofm_offline_maps.ofm_city_id",
                "cty_cities.cty__id",
                "ccm_competitions_cities_map",
                "cty_cities.cty__id",
                "ccm_competitions_cities_map.ccm_city_id",
                "ofm_offline_maps.ofm_map_is_downloaded",
                0,
                "ccm_competitions_cities_map.ccm_competition_id",
                TreasurePrefs.getCompetitionId(context),
                "cty_cities.cty_name"
        );

        return database.rawQuery(query, null);
    }


    /**
     * Returns downloaded maps in no stated order, each with its city name, which is NULL when the
     * city row is missing. Unlike getOfflineMapsWithCities, it does not filter by competition.
     */
    public Cursor getDownloadedOfflineMaps() {

        String query = String.format("SELECT %s, %s, %s, %s, %s, %s, %s, %s FROM %s LEFT OUTER JOIN %s on %s=%s " +
                        "WHERE %s=%s",
                "ofm_offline_maps.ofm__id",
                "ofm_city_id",
                "ofm_filename",
                "ofm_download_link",
                "ofm_zoom_level",
                "ofm_map_total_size",
                "ofm_map_is_downloaded",
                "cty_name",
                "ofm_offline_maps",
                "cty_cities",
                "ofm_offline_maps.ofm_city_id",
                "cty_cities.cty__id",
                "ofm_map_is_downloaded",
                1

        );

        return database.rawQuery(query, null);
    }

    /**
     * Zero or one row, since cpt__id is the primary key.
     */
    public Cursor getCompetition(int id) {

        String query = String.format("SELECT %s, %s, %s, %s, %s  FROM %s " +
                        " Where %s=%s",

                "cpt__id",
                "cpt_start_date_en",
                "cpt_end_date_en",
                "cpt_minimun_score",
                "cpt_app_version_id",
                "cpt_competitions",
                "cpt__id",
                id
        );
        return database.rawQuery(query, new String[]{});
    }


    /**
     * Every competition, in no stated order.
     */
    public Cursor getCompetitions() {

        String query = String.format("SELECT %s, %s, %s, %s, %s  FROM %s ",

                "cpt__id",
                "cpt_start_date_en",
                "cpt_end_date_en",
                "cpt_minimun_score",
                "cpt_app_version_id",
                "cpt_competitions"
        );

        return database.rawQuery(query, new String[]{});
    }


    /**
     * Counts placements whose city link points at this city, across every competition the city is
     * linked to. A placement whose link row is missing joins to NULL and is not counted. The
     * cursor holds one row with the count.
     */
    public Cursor countTreasureBoxDistributions(int city_id) {

        // this returns the number of treasure box distributions for the given city

        String query = String.format("SELECT COUNT( %s) FROM %s LEFT OUTER JOIN %s on %s=%s " +
                        "WHERE %s=%s ",
                "tbd_treasure_boxes_distributions.tbd__id",
                "tbd_treasure_boxes_distributions",
                "ccm_competitions_cities_map",
                "tbd_competitions_cities_map_id",
                "ccm_competitions_cities_map.ccm__id",
                "ccm_city_id",
                city_id

        );
        return database.rawQuery(query, null);
    }

    /**
     * Each found placement adds its box's score once, so a box worth 10 found at two places adds
     * 20. The join runs from boxes to placements, and a box with no placement gets NULL status and
     * fails the test. When nothing is found, SUM yields NULL in the single result row.
     */
    public Cursor sumFoundScore() {

        // this returns the sum of the found_scores of found treasure boxes

        String query = String.format("SELECT SUM(%s) FROM %s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "WHERE %s>=%s",
                "tbx_treasure_boxes.tbx_found_score",
                "tbx_treasure_boxes",
                "tbd_treasure_boxes_distributions",
                "tbx_treasure_boxes.tbx__id",
                "tbd_treasure_boxes_distributions.tbd_treasure_box_id",
                "tbd_treasure_status",
                1

        );
        return database.rawQuery(query, null);
    }


    /**
     * Returns every placement with the given status, across all cities and competitions, with the
     * box's three images and its type's has_game flag. Those joined columns are NULL when the box
     * or type row is missing.
     */
    public Cursor getTreasureBoxDistribution(int treasureStatus) {

        String query = String.format("SELECT %s, %s, %s,  %s, %s, %s, %s,  "+
                        " %s, %s, %s  FROM %s LEFT OUTER JOIN %s on %s=%s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "Where %s = %s",
                "tbd_treasure_boxes_distributions.tbd__id",
                "tbd_latitude",
                "tbd_longitude",
                "tbd_treasure_status",
                "tbd_description",
                "tbd_chek_value",
                "tbx_image_url_radar",
                "tbx_image_url_magnet",
                "tbx_image_url_sync",
                "tbt_has_game",
                "tbd_treasure_boxes_distributions",
                "tbx_treasure_boxes",
                "tbd_treasure_boxes_distributions.tbd_treasure_box_id",
                "tbx_treasure_boxes.tbx__id",
                "tbt_treasure_boxe_types",
                "tbx_treasure_boxes.tbx_type",
                "tbt_treasure_boxe_types.tbt__id",
                "tbd_treasure_status",
                treasureStatus
        );

        return database.rawQuery(query, null);

    }

    public Cursor getNearbyTreasureBoxes(int city_id, double latitude, double longitude, double distance){
        // Both offsets come from AppUtils conversions of the same distance in meters. They bound a
        // rectangle in degrees around the given point rather than a circle, and BETWEEN includes
        // its edges.
        double lat_diff = AppUtils.metersToLongitudeDegrees(distance);
        double lng_diff = AppUtils.metersToLatitudeDegrees(distance);
        // Current local time in the same text form that Datetime() returns, so the display-window
        // tests compare strings in date order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String current_date = sdf.format(Calendar.getInstance().getTime());

            // A box is returned when it is in this city, inside the rectangle, still at status 0
            // and visible now. It is visible when a non-null start is at or before now and the end
            // is at or after now, or when the start is null; with a null start the end date is not
            // checked. With a non-null start but a null end, the comparison yields NULL and the
            // box stays hidden. tbx_display_radar_limit is selected but not filtered, unlike in
            // getAvailableTreasureBoxes.
            String query = String.format(
                    "SELECT %s, %s, %s, %s, %s, %s, %s, %s, %s,%s,%s, %s, %s, %s, %s," +
                            " %s, %s, %s, %s, %s  " +

                            "FROM %s LEFT OUTER JOIN %s on %s=%s " +
                            "LEFT OUTER JOIN %s on %s=%s " +
                            "LEFT OUTER JOIN %s on %s=%s " +
                            "Where (%s=%s  and (%s BETWEEN %s AND %s) " +
                            "AND (%s BETWEEN %s AND %s) AND (%s = 0)) " +
                            "AND ((%s<=Datetime('%s') and %s>=Datetime('%s') and %s is not null) or %s is null)",

                    "tbd_treasure_boxes_distributions.tbd__id",
                    "tbd_competitions_cities_map_id",
                    "tbd_treasure_box_id",
                    "tbd_latitude",
                    "tbd_longitude",
                    "tbd_displayLimit_start_date_en",
                    "tbd_displayLimit_end_date_en",
                    "tbd_treasure_status",
                    "tbd_found_date_en",
                    "tbd_description",
                    "tbd_chek_value",
                    "tbx_type",
                    "tbx_name",
                    "tbx_display_radar_limit",
                    "tbx_found_score",
                    "tbx_image_url_radar",
                    "tbx_image_url_magnet",
                    "tbx_image_url_sync",
                    "tbx_tools_features_id_req",
                    "tbt_has_game",
                    "tbd_treasure_boxes_distributions",
                    "ccm_competitions_cities_map",
                    "tbd_treasure_boxes_distributions.tbd_competitions_cities_map_id",
                    "ccm_competitions_cities_map.ccm__id",
                    "tbx_treasure_boxes",
                    "tbd_treasure_boxes_distributions.tbd_treasure_box_id",
                    "tbx_treasure_boxes.tbx__id",
                    "tbt_treasure_boxe_types",
                    "tbx_treasure_boxes.tbx_type",
                    "tbt_treasure_boxe_types.tbt__id",
                    "ccm_competitions_cities_map.ccm_city_id",
                    city_id,
                    "tbd_latitude",
                    latitude - lat_diff,
                    latitude + lat_diff,
                    "tbd_longitude",
                    longitude - lng_diff,
                    longitude + lng_diff,
                    "tbd_treasure_status",

                    "tbd_displayLimit_start_date_en",
                    current_date,
                    "tbd_displayLimit_end_date_en",
                    current_date,
                    "tbd_displayLimit_start_date_en",
                    "tbd_displayLimit_start_date_en"

            );

            return database.rawQuery(query, null);
        }


    public Cursor getOpenedOrReadyTreasureBoxes(int isOpened){

        // Returns found placements (status above 0) whose opened flag equals isOpened, ordered by
        // box type, each with its type's has_game flag.
        String query = String.format("SELECT %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s " +
                        "  FROM %s LEFT OUTER JOIN %s on %s=%s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "Where (%s=%s and %s>0) or (%s=%s and %s>0 and %s=%s)" +
                        " order by %s ",

                "tbd_treasure_boxes_distributions.tbd__id",
                "tbd_treasure_box_id",
                "tbd_latitude",
                "tbd_longitude",
                "tbd_treasure_status",
                "tbd_found_date_en",
                "tbd_description",
                "tbx_name",
                "tbx_type",
                "tbx_image_url_radar",
                "tbx_image_url_magnet",
                "tbx_image_url_sync",
                "tbx_tools_features_id_req",
                "tbt_has_game",
                "tbd_treasure_boxes_distributions",
                "tbx_treasure_boxes",
                "tbd_treasure_boxes_distributions.tbd_treasure_box_id",
                "tbx_treasure_boxes.tbx__id",
                "tbt_treasure_boxe_types",
                "tbx_treasure_boxes.tbx_type",
                "tbt_treasure_boxe_types.tbt__id",
                "tbd_is_opened",
                isOpened,
                "tbd_treasure_status",
                "tbt_has_game",
                1,
                "tbd_treasure_status",
                "tbd_is_opened",
                isOpened,
                "tbx_treasure_boxes.tbx_type"
        );

        return database.rawQuery(query, null);
    }


    public Cursor getFoundTreasureBoxes() {

        // Returns every placement with status above 0, opened or not, with tbd_is_opened included
        // so the caller can tell them apart. Only the box table is joined, so no game flag comes
        // back.
        String query = String.format("SELECT %s, %s, %s, %s, %s, %s, %s, %s, %s," +
                        "%s, %s, %s, %s, %s " +
                        " FROM %s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "Where %s>0",

                "tbd_treasure_boxes_distributions.tbd__id",
                "tbd_treasure_box_id",
                "tbd_latitude",
                "tbd_longitude",
                "tbd_treasure_status",
                "tbd_found_date_en",
                "tbd_description",
                "tbd_is_opened",
                "tbx_name",
                "tbx_type",
                "tbx_image_url_radar",
                "tbx_image_url_magnet",
                "tbx_image_url_sync",
                "tbx_image_url_open",

                "tbd_treasure_boxes_distributions",
                "tbx_treasure_boxes",
                "tbd_treasure_boxes_distributions.tbd_treasure_box_id",
                "tbx_treasure_boxes.tbx__id",
                "tbd_treasure_status"

        );

        return database.rawQuery(query, null);
    }


    public Cursor getAvailableTreasureBoxes(int city_id){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String current_date = sdf.format(Calendar.getInstance().getTime());

        // Returns placements in a city that are unfound, whose box has a display radar limit of 0,
        // and that are inside their display window by the same rule as getNearbyTreasureBoxes,
        // with no position filter. The string "0" is written into the SQL unquoted, so it compares
        // as the number 0.
        String query = String.format("SELECT %s, %s, %s, %s, %s, %s, %s,%s, %s,%s," +
                        " %s, %s, %s, %s, %s  FROM %s" +
                        " LEFT OUTER JOIN %s on %s=%s " +
                        "LEFT OUTER JOIN %s on %s=%s Where %s=%s and %s=%s and %s=%s " +
                        // only boxes within their display period, or without one:
                        "AND ((%s<=Datetime('%s') and %s>=Datetime('%s') and %s is not null) or %s is null)",
                //SELECT
                "tbd_treasure_boxes_distributions.tbd__id",
                "tbd_competitions_cities_map_id",
                "tbd_treasure_box_id",
                "tbd_latitude",
                "tbd_longitude",
                "tbd_displayLimit_start_date_en",
                "tbd_displayLimit_end_date_en",
                "tbd_treasure_status",
                "tbd_found_date_en",
                "tbd_description",
                "tbx_image_url_radar",
                "tbx_image_url_magnet",
                "tbx_image_url_sync",
                "tbx_type",
                "tbx_tools_features_id_req",

                //FROM
                "tbd_treasure_boxes_distributions",
                //JOIN
                "ccm_competitions_cities_map",
                "tbd_treasure_boxes_distributions.tbd_competitions_cities_map_id",
                "ccm_competitions_cities_map.ccm__id",
                //JOIN
                "tbx_treasure_boxes",
                "tbd_treasure_boxes_distributions.tbd_treasure_box_id",
                "tbx_treasure_boxes.tbx__id",

                //WHERE
                "ccm_competitions_cities_map.ccm_city_id",
                city_id,

                "tbx_treasure_boxes.tbx_display_radar_limit",
                "0",
                "tbd_treasure_boxes_distributions.tbd_treasure_status",
                0,

                "tbd_displayLimit_start_date_en",
                current_date,
                "tbd_displayLimit_end_date_en",
                current_date,
                "tbd_displayLimit_start_date_en",
                "tbd_displayLimit_start_date_en"

        );

        return database.rawQuery(query,null);

    }

    public Cursor getTreasureBoxContents(int treasureBoxDistributionId){

        // Returns every content row for one placement. The tfu columns are NULL for a row whose
        // uplevel id matches no uplevel, and an unknown placement id gives an empty cursor.
        String query = String.format("SELECT %s, %s, %s, %s,%s,%s," +
                        " %s, %s, %s FROM %s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "WHERE %s=%s",
                //SELECT
                "tcd_treasure_box_contents_distributions.tcd__id",
                "tcd_coin_amount",
                "tcd_diamond_amount",
                "tcd_tools_features_uplevel_id",
                "tcd_tools_features_uplevel_amount",
                "tcd_check_value",
                "tfu_name",
                "tfu_tools_feature_id",
                "tfu_service_total_meter",
                //FROM
                "tcd_treasure_box_contents_distributions",
                //JOIN
                "tfu_tools_features_uplevels",
                "tcd_treasure_box_contents_distributions.tcd_tools_features_uplevel_id",
                "tfu_tools_features_uplevels.tfu__id",

                //WHERE
                "tcd_treasure_box_contents_distributions.tcd_treasure_box_distribution_id",
                treasureBoxDistributionId


        );

        return database.rawQuery(query,null);
    }




    public Cursor getLowUsageTypeToolsFeatures(){

        // tools features with usage type below 3
        String query = String.format("SELECT %s, %s, %s, %s, %s  FROM %s WHERE %s<3 ",
                "tlf__id",
                "tlf_name",
                "tlf_type",
                "tlf_usage_type",
                "tlf_image_url",
                "tlf_tools_features",
                "tlf_usage_type"
        );

        return database.rawQuery(query,null);

    }



    public Cursor getPlayerToolsFeatures(){

        // Returns player rows whose uplevel has a service cost above 0, with remaining and total
        // service meters. A player row whose uplevel is missing has a NULL cost and is left out.
        String query = String.format("SELECT %s, %s, %s, %s, %s, %s  FROM %s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "Where %s>0 ",
                //SELECT
                "ptf_player_tools_features.ptf__id",
                "ptf_service_remain",
                "tfu_service_total_meter",
                "tfu_service_cost",
                "tfu_name",
                "tfu_image_url",
                //FROM
                "ptf_player_tools_features",
                //JOIN
                "tfu_tools_features_uplevels",
                "ptf_player_tools_features.ptf_tools_features_uplevel_id",
                "tfu_tools_features_uplevels.tfu__id",
                //WHERE
                "tfu_service_cost"

        );

        return database.rawQuery(query,null);
    }

    public Cursor getToolsFeatureUplevelDistributions(int competition_id, int tools_feature_id){

        // Returns the uplevels of one feature offered in one competition, cheapest in diamonds
        // first and then in coins. ptf__id is NULL where the player owns no row for that uplevel;
        // if the player has several rows for it, the uplevel repeats once per row. tlf_type and
        // tlf_reduce_per_use come from the feature so the caller can branch on them.
        String query = String.format("SELECT %s,%s,%s, %s, %s,%s, " +
                        " %s,%s,%s, %s, %s,%s, %s, %s, %s, %s , " +
                        "%s, %s, %s , %s " +
                        "   FROM %s " +
                        //joins
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        //where
                        "WHERE %s=%s and %s=%s " +
                        "ORDER BY %s ASC,%s ASC",

                //SELECT
                "tfd_tools_features_distributions.tfd__id",
                "tfd_competition_id",
                "tfu_tools_features_uplevels.tfu__id",
                "tfu_tools_feature_id",
                "tfu_name",
                "tfu_coin_req",

                "tfu_diamond_req",
                "tfu_player_level_req",
                "tfu_depreciation_name",
                "tfu_depreciation_cost",
                "tfu_returns_name",
                "tfu_returns_amount",

                "tfu_image_url",
                "tfu_service_name",
                "tfu_service_cost",
                "tfu_service_total_meter",
                "tfu_check_value",
                "ptf__id",

                "tlf_type",
                "tlf_reduce_per_use",

                "tfd_tools_features_distributions",

                "tfu_tools_features_uplevels",
                "tfd_tools_features_distributions.tfd_tools_features_uplevel_id",
                "tfu_tools_features_uplevels.tfu__id",

                "ptf_player_tools_features",
                "tfu_tools_features_uplevels.tfu__id",
                "ptf_player_tools_features.ptf_tools_features_uplevel_id",

                "tlf_tools_features",
                "tfu_tools_features_uplevels.tfu_tools_feature_id",
                "tlf_tools_features.tlf__id",

                "tfd_tools_features_distributions.tfd_competition_id",
                competition_id,
                "tfu_tools_features_uplevels.tfu_tools_feature_id",
                tools_feature_id,
                "tfu_tools_features_uplevels.tfu_diamond_req",
                "tfu_tools_features_uplevels.tfu_coin_req"

        );

        return database.rawQuery(query,null);
    }

    public Cursor getUplevelsForShop(){

        // Returns uplevels that cost 0 coins and 0 diamonds and whose feature has
        // tlf_reduce_per_use 0, ordered by feature id. An uplevel whose feature row is missing has
        // NULL there and is excluded.
        String query = String.format("SELECT %s,%s,%s, %s, %s,%s, %s, %s, %s, %s " +
                        "FROM %s " +

                        "LEFT OUTER JOIN %s on %s=%s " +
                        "WHERE " +
                        " %s=0 and %s=0 and %s=0 " +
                        "ORDER BY %s ASC",

                //SELECT
                "tfu_tools_features_uplevels.tfu__id",
                "tfu_tools_feature_id",
                "tfu_name",
                "tfu_depreciation_name",
                "tfu_depreciation_cost",
                "tfu_returns_name",
                "tfu_returns_amount",
                "tfu_service_total_meter",
                "tfu_image_url",
                "tlf_type",

                "tfu_tools_features_uplevels",

                //JOIN
                "tlf_tools_features",
                "tfu_tools_features_uplevels.tfu_tools_feature_id",
                "tlf_tools_features.tlf__id",

                "tfu_tools_features_uplevels.tfu_coin_req",
                "tfu_tools_features_uplevels.tfu_diamond_req",
                "tlf_tools_features.tlf_reduce_per_use",

                "tfu_tools_features_uplevels.tfu_tools_feature_id"
        );

        return database.rawQuery(query,null);
    }



    public Cursor getToolsFeaturesWithStock(){


        // Returns features with tlf_reduce_per_use 1 and the player's stock, ordered by id. The
        // stock is NULL for a feature the player has no row for, and a feature with several player
        // rows appears once per row.
        String query = String.format("SELECT %s, %s, %s, %s  FROM %s LEFT OUTER JOIN %s on %s=%s" +
                        " WHERE %s=%s ORDER BY %s ASC",
                "tlf_tools_features.tlf__id",
                "tlf_name",
                "tlf_image_url",
                "ptf_stock_amount",
                "tlf_tools_features",
                "ptf_player_tools_features",
                "tlf_tools_features.tlf__id",
                "ptf_player_tools_features.ptf_tools_features_id",
                "tlf_tools_features.tlf_reduce_per_use",
                "1",
                "tlf__id"
        );

        return database.rawQuery(query,null);

    }



    public Cursor getToolsFeatureWithStock(int toolsFeature_id){


        // Same as getToolsFeaturesWithStock for one feature id. A feature whose reduce_per_use is
        // not 1 gives no rows.
        String query = String.format("SELECT %s, %s, %s, %s  FROM %s LEFT OUTER JOIN %s on %s=%s" +
                        " WHERE %s=%s and %s=%s ",
                "tlf_tools_features.tlf__id",
                "tlf_name",
                "tlf_image_url",
                "ptf_stock_amount",
                "tlf_tools_features",
                "ptf_player_tools_features",
                "tlf_tools_features.tlf__id",
                "ptf_player_tools_features.ptf_tools_features_id",
                "tlf_tools_features.tlf_reduce_per_use",
                "1",
                "tlf_tools_features.tlf__id",
                toolsFeature_id

        );

        return database.rawQuery(query,null);

    }

    public Cursor getAdvancedToolsFeatures(){


        // Returns features of a type above 3 with any player stock. Stock is NULL when the feature
        // is not owned, and rows repeat when it is owned more than once.
        String query = String.format("SELECT %s, %s, %s, %s  FROM %s LEFT OUTER JOIN %s on %s=%s " +
                        "  WHERE %s>%s",
                "tlf_tools_features.tlf__id",
                "tlf_name",
                "tlf_image_url",
                "ptf_stock_amount",
                "tlf_tools_features",
                "ptf_player_tools_features",
                "tlf_tools_features.tlf__id",
                "ptf_player_tools_features.ptf_tools_features_id",
                "tlf_tools_features.tlf_type",
                3

        );

        return database.rawQuery(query,null);

    }

    /*
    this method returns the list of toolfeatures and its stock of a certain type
     */

    public Cursor getToolsFeaturesByType(int type){


        // The join is on feature id only, so for a feature whose player rows are kept per uplevel,
        // each owned uplevel yields its own row.
        String query = String.format("SELECT %s, %s, %s, %s  FROM %s LEFT OUTER JOIN %s on %s=%s " +
                        "WHERE %s=%s ",
                "tlf_tools_features.tlf__id",
                "tlf_name",
                "tlf_image_url",
                "ptf_stock_amount",
                "tlf_tools_features",
                "ptf_player_tools_features",
                "tlf_tools_features.tlf__id",
                "ptf_player_tools_features.ptf_tools_features_id",
                "tlf_tools_features.tlf_type",
                type

        );

        return database.rawQuery(query,null);

    }




    public Cursor getPlayerUplevelServices(int uplevel_id){

        // Returns the player rows holding this uplevel, with remaining and total service meters.
        // The total is NULL if the uplevel row is missing.
        String query = String.format("SELECT %s, %s, %s  FROM %s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "WHERE %s=%s ",
                //SELECT
                "ptf_player_tools_features.ptf__id",
                "ptf_service_remain",
                "tfu_service_total_meter",
                //FROM
                "ptf_player_tools_features",
                //JOIN
                "tfu_tools_features_uplevels",
                "ptf_player_tools_features.ptf_tools_features_uplevel_id",
                "tfu_tools_features_uplevels.tfu__id",
                //WHERE
                "ptf_tools_features_uplevel_id",
                uplevel_id

        );

        return database.rawQuery(query,null);

    }


    public Cursor getPlayerUpleveledFeatures(int tool_feature_type){

        // Returns the player's owned uplevels for one feature type, sorted by the uplevel's
        // diamond requirement and then its coin requirement. Despite the LEFT joins, the WHERE on
        // tlf_type drops player rows whose uplevel or feature row is missing.
        String query = String.format("SELECT %s,%s,%s, %s, %s,%s, %s,%s, %s, %s, %s " +
                        " FROM %s " +
                        //joins:
                        "LEFT OUTER JOIN %s on %s=%s " +
                        "LEFT OUTER JOIN %s on %s=%s " +
                        //'where'
                        "WHERE %s=%s " +
                        "ORDER BY %s ASC," +
                        "%s ASC",
                //'select'
                "ptf_player_tools_features.ptf__id",
                "ptf_player_tools_features.ptf_tools_features_id",
                "ptf_tools_features_uplevel_id",
                "ptf_check_value",
                "tfu_name",
                "tfu_depreciation_name",
                "tfu_depreciation_cost",
                "tfu_returns_name",
                "tfu_returns_amount",
                "tfu_image_url",
                "tlf_type",

                "ptf_player_tools_features",
                //joins:
                "tfu_tools_features_uplevels",
                "ptf_player_tools_features.ptf_tools_features_uplevel_id",
                "tfu_tools_features_uplevels.tfu__id",

                "tlf_tools_features",
                "tfu_tools_features_uplevels.tfu_tools_feature_id",
                "tlf_tools_features.tlf__id",

                "tlf_tools_features.tlf_type",
                tool_feature_type,
                "tfu_tools_features_uplevels.tfu_diamond_req",
                "tfu_tools_features_uplevels.tfu_coin_req"

        );

        return database.rawQuery(query,null);

    }




    public Cursor getHelpSubjects(){
        // Returns only subjects flagged 1 for the list, in hlp_order; rows with equal order values
        // have no defined order between them.
        String query = String.format("SELECT %s,%s FROM %s WHERE %s=%s ORDER BY %s",
                // 'select':
                "hlp__id",
                "hlp_subject",
                //'from':
                "hlp_help_subject",
                //where:
                "hlp_showinlist",
                1,
                //order by:
                "hlp_order"
        );
        return database.rawQuery(query,null);
    }

    public Cursor getHelpSubject(int subject_id){
        // Zero or one row, since hlp__id is the primary key. It includes the content and the
        // hlp_show flag, which is returned but not filtered on.
        String query = String.format("SELECT %s,%s,%s,%s FROM %s WHERE %s=%s",
                // 'select':
                "hlp__id",
                "hlp_subject",
                "hlp_content",
                "hlp_show",
                //'from':
                "hlp_help_subject",
                //where:
                "hlp__id",
                subject_id

        );
        return database.rawQuery(query,null);
    }

    public Cursor getCoinPacks(){
        // Cheapest pack first. Packs with equal prices have no defined order between them.
        String query = String.format("SELECT %s,%s,%s,%s FROM %s ORDER BY %s",
                // 'select':
                "cnp__id",
                "cnp_packname",
                "cnp_coinamount",
                "cnp_priceamount",
                //'from':
                "cnp_coin_packs",
                "cnp_priceamount"
        );
        return database.rawQuery(query,null);
    }


    public Cursor countNotifications(int server_id){

        // One row holding the number of stored rows for the server id, 0 when there are none.
        String query = String.format("SELECT Count(%s) FROM %s Where %s=%s" ,
                "ntf_server_id",
                "ntf_notifications",
                "ntf_server_id",
                server_id
        );

        return database.rawQuery(query,null);
    }


    public Cursor getMessage(int messageId){

        // Zero or one message, looked up by its local id rather than its server id.
        String query = String.format("SELECT %s,%s,%s FROM %s Where %s=%s " ,
                // SELECT:
                "msg__id",
                "msg_content",
                "msg_is_read",
                // FROM:
                "msg_messagebox",
                //WHERE:
                "msg__id",
                messageId
        );

        return database.rawQuery(query,null);
    }






    public Cursor getLatestUnreadMessage(){

        // Returns the unread message with the highest msg__id, or no row when every message is
        // read. SQLite gives a new row one more than the current highest id, so the highest id
        // belongs to the most recent insert.
        String query = String.format("SELECT %s,%s FROM %s Where %s=%s order by %s desc limit 1" ,
                // SELECT:
                "msg__id",
                "msg_content",
                // FROM:
                "msg_messagebox",
                //WHERE:
                "msg_is_read",
                0,
                //ORDER BY:
                "msg__id"
        );

        return database.rawQuery(query,null);
    }


    public Cursor getMessages(){

        // Every message, read or not, newest first by the same id rule.
        String query = String.format("SELECT %s,%s,%s FROM %s order by %s desc" ,
                                     // SELECT:
                                     "msg__id",
                                     "msg_content",
                                     "msg_is_read",
                                     // FROM:
                                     "msg_messagebox",
                                     //ORDER BY:
                                     "msg__id"
        );

        return database.rawQuery(query,null);
    }


    public Cursor getPlayerMovements(){

        // get all records of player movements
        // for every toolfeature_uplevel, total_meter in table is the sum of movement_lengths

        String query = String.format("SELECT %s,%s,%s FROM %s" ,
                // SELECT:
                "plm__id",
                "plm_tools_features_uplevel_id",
                "plm_total_meters",
                // FROM:
                "plm_playermovement"
        );

        return database.rawQuery(query,null);
    }



    public Cursor getRandomGame(int just_in_casino){

        // Zero or one enabled game whose casino flag equals the argument. The row is picked by
        // sorting the whole matching set on RANDOM() on each call.
        String query = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s " +
                        "WHERE %s=%s and %s=%s " +
                        "ORDER BY RANDOM() LIMIT 1",
                "gms__id",
                "gms_name",
                "gms_ratio_50_percent",
                "gms_ratio_80_percent",
                "gms_ratio_95_percent",
                "gms_ratio_100_percent",
                "gms_just_in_casino",
                "gms_enable",
                "gms_check_value",
                "gms_games",
                "gms_enable",
                1,
                "gms_just_in_casino",
                just_in_casino
        );

        return database.rawQuery(query, null);
    }


    public Cursor getRandomPersianWord(){

        // Zero or one word picked by ORDER BY RANDOM(). An empty table gives an empty cursor.
        String query = String.format("SELECT %s,%s  FROM %s " +
                        "ORDER BY RANDOM() LIMIT 1",
                "prw__id",
                "prw_word_text",
                "prw_persianwords"
        );

        return database.rawQuery(query, null);
    }



    /*
    Methods to update values
     */




    public void updateCityPlayerLocation(int city_id ,double latitude, double longitude) {
        // Stores the last position of one city. An unknown city id updates nothing and raises no
        // error. The doubles go into REAL columns without narrowing, unlike the floats that
        // insertCity writes.
        ContentValues values = new ContentValues();
        values.put("cty_last_player_latitude", latitude);
        values.put("cty_last_player_longitude", longitude);

        // The id is bound as a string, and SQLite applies the key column's integer affinity to it,
        // so "12" matches 12.
        String whereClause = "cty__id"+"=?";
        String[] whereArgs = new String[]{String.valueOf(city_id)};

        database.update("cty_cities", values, whereClause, whereArgs);
    }

    /**
     * Sets the downloaded flag of one map. insertOfflineMap resets it to 0 whenever it replaces
     * that map.
     */
    public void updateOfflineMapDownloaded(int offlineMapId, int isDownloaded) {
        ContentValues values = new ContentValues();
        values.put("ofm_map_is_downloaded", isDownloaded);

        String whereClause = "ofm__id"+"=?";
        String[] whereArgs = new String[]{String.valueOf(offlineMapId)};

        database.update("ofm_offline_maps", values, whereClause, whereArgs);
    }


    /**
     * Replaces the remain of a single player row, chosen by ptf__id, whereas
     * reducePlayerToolsFeatureRemain subtracts from every row of an uplevel.
     */
    public void updatePlayerToolsFeatureRemain(int id, float serviceRemain) {
        ContentValues values = new ContentValues();
        values.put("ptf_service_remain", serviceRemain);

        String whereClause = "ptf__id"+"=?";
        String[] whereArgs = new String[]{String.valueOf(id)};

        database.update("ptf_player_tools_features", values, whereClause, whereArgs);


    }

    //perform sql query:
    // Update table_name set
    // attribute_name = attribute_name - amount
    // where
    //reduces the remain of player toolsFeature with certain uplevel by a number
    public void reducePlayerToolsFeatureRemain(int toolsFeature_uplevel, float amount ) {

        // Subtracts amount from every row of that uplevel whose remain is still above -1000,
        // e.g. 500 minus 120 leaves 380. A row can cross -1000 once: -950 minus 100 gives -1050,
        // and after that the row is not reduced again.
        database.execSQL("Update "+ "ptf_player_tools_features"+" set "
        +"ptf_service_remain"+" = "+"ptf_service_remain" + " - "+
                String.valueOf(amount)+
                " Where "
                +"ptf_tools_features_uplevel_id" +" = "+ String.valueOf(toolsFeature_uplevel)
                +" and "+"ptf_service_remain"+" > -1000"

        );

    }

    /**
     * Changes only the status. tbd_chek_value is not recomputed here; updateTreasureBoxCheckValue
     * does that from the values passed to it.
     */
    public void updateTreasureBoxStatus(int distributionId, int status) {

        ContentValues values = new ContentValues();
        values.put("tbd_treasure_status", status);

        String whereClause = "tbd__id"+"=?";
        String[] whereArgs = new String[]{String.valueOf(distributionId)};

        database.update("tbd_treasure_boxes_distributions", values, whereClause, whereArgs);

    }



    /**
     * The stored value is whatever AppUtils.checksumLocation returns for these four arguments. The
     * status and position columns are not written, so the arguments alone decide what the check
     * value reflects.
     */
    public void updateTreasureBoxCheckValue(int distributionId, double latitude, double longitude,int status) {

        ContentValues values = new ContentValues();
        values.put("tbd_chek_value",AppUtils.checksumLocation(distributionId, latitude, longitude, status));

        String whereClause = "tbd__id"+"=?";
        String[] whereArgs = new String[]{String.valueOf(distributionId)};

        database.update("tbd_treasure_boxes_distributions", values, whereClause, whereArgs);
    }


    /**
     * Sets the opened flag to 1. No method here sets it back to 0; getOpenedOrReadyTreasureBoxes
     * and getFoundTreasureBoxes read it.
     */
    public void openTreasureBox(int distributionId) {

        ContentValues values = new ContentValues();

        values.put("tbd_is_opened", 1);

        String whereClause = "tbd__id"+"=?";
        String[] whereArgs = new String[]{String.valueOf(distributionId)};

        database.update("tbd_treasure_boxes_distributions", values, whereClause, whereArgs);
    }



    /**
     * Replaces the stock on every player row of the feature, across all its uplevels, whereas
     * addPlayerToolsFeature adds to a single matched row. For example, two rows of feature 4
     * holding 2 and 7 both become the given amount.
     */
    public void updatePlayerToolsFeatureStock(int toolsFeature_id, int stockAmount) {

        ContentValues values = new ContentValues();
        values.put("ptf_stock_amount", stockAmount);

        String whereClause = "ptf_tools_features_id"+"=?";
        String[] whereArgs = new String[]{String.valueOf(toolsFeature_id)};

        database.update("ptf_player_tools_features", values, whereClause, whereArgs);
    }


    public void updateConfig(int player_radar_id, int player_magnet_id, int player_level,
                             int player_vehicle_id, int player_gem_amount,
                             int default_speed, int player_radar_radius,
                             int player_vehicle_speed, int player_magnet_radius,
                             float player_coin_amount, int large_radar_cost,
                             int large_radar_radius, String check_value_hash) {
        //the config table has only one row, so no need to update by search criteria
        ContentValues values = new ContentValues();
        values.put("cnf_player_radar_id",player_radar_id);
        values.put("cnf_player_magnet_id",player_magnet_id);
        values.put("cnf_player_level", player_level);
        values.put("cnf_player_vehicle_id", player_vehicle_id);
        values.put("cnf_player_gem_amount", player_gem_amount);
        values.put("cnf_default_speed", default_speed);
        values.put("cnf_player_radar_radius", player_radar_radius);
        values.put("cnf_player_vehicle_speed",player_vehicle_speed);
        values.put("cnf_player_magnet_radius", player_magnet_radius);
        values.put("cnf_player_coin_amount", player_coin_amount);
        values.put("cnf_large_radar_cost", large_radar_cost);
        values.put("cnf_large_radar_radius", large_radar_radius);
        values.put("cnf_check_value", check_value_hash);
        // A null where clause updates every row. cnf_send_friend_message is not in values, so it
        // keeps its value; updateFriendMessageConfig is the way to change it.
        database.update("cnf_config", values, null, null);

    }


    public void updateFriendMessageConfig(String send_friend_message) {

        // Touches only the friend-message column, on every config row.
        ContentValues values = new ContentValues();
        values.put("cnf_send_friend_message",send_friend_message);
        database.update("cnf_config", values, null, null);

    }


    public void markMessageRead(int message_id) {

        // Marks one message as read. No method here sets it back to unread.
        ContentValues values = new ContentValues();
        values.put("msg_is_read", 1);

        String whereClause = "msg__id"+"=?";
        String[] whereArgs = new String[]{String.valueOf(message_id)};

        database.update("msg_messagebox", values, whereClause, whereArgs);



    }



    public void addPlayerMovementMeters(int toolsFeaturesUplevel_id, float meters) {
        // Adds the meters with SQL arithmetic, so the sum is computed in the database. If
        // insertPlayerMovementIfAbsent has not yet created the uplevel's row, the update matches
        // nothing and the meters are lost. For example, a row at 120.0 plus 35.5 becomes 155.5.
        database.execSQL("Update "+ "plm_playermovement"+" set "
                +"plm_total_meters"+" = "+"plm_total_meters" + " + "+
                String.valueOf(meters)+
                " Where "
                +"plm_tools_features_uplevel_id" +" = "+ String.valueOf(toolsFeaturesUplevel_id)


        );
    }





    /*
    Methods to delete data
     */


    public void clearConfig(){
        // Each clear method is a DELETE without a WHERE: it removes every row and keeps the table
        // and its columns.
        database.delete("cnf_config", null, null);

    }

    public void clearCountries(){
        database.delete("cnt_countries", null, null);

    }


    public void clearCities(){
        database.delete("cty_cities", null, null);

    }

    public void clearOfflineMaps(){
        database.delete("ofm_offline_maps", null, null);

    }
    public void clearCompetitions(){
        database.delete("cpt_competitions", null, null);
    }


    public void clearCompetitionsCitiesMaps(){
        // Empties both the live link table and the ccl table together. Placements that point at
        // the removed links stay until clearDependentRecords or clearTreasureBoxesDistributions
        // runs.
        database.delete("ccl_competitions_cities_map", null, null);
        database.delete("ccm_competitions_cities_map", null, null);
    }

    /**
     * Meant to run after link rows are removed. The statements work inward from the far end of the
     * chain: questgiver contents and box contents are found through the orphaned placements, so
     * those placements must still exist. Deleting the placements first would leave their contents
     * and questgiver rows out of reach for good. Example: link 7 is removed and placement 40
     * points at 7, so the questgiver content with type 2 and value 40 goes, then the stack entries
     * naming it, then the contents of 40, then placement 40 itself. A placement with a NULL link
     * id is kept, because NOT IN gives NULL.
     */
    public void clearDependentRecords() {
        /*
        questgiver is dependent on treasure_box_distribution,
        treasure_box_contents_distribution,
        treasure_box_distribution is dependent on competition_city_map
         */

        // a questgiver content record is deleted if:
        // (a) resource is a distribution and
        // (b) the distribution belongs to a competition_city_map that no longer exists
        // otherwise the records are intact

        database.execSQL("DELETE FROM "+"qgc_questgiver_contents"+" where "+"qgc_resource_type"+" = 2 and "
        +"qgc_resource_value" + " in ( select tbd_treasure_boxes_distributions.tbd__id from tbd_treasure_boxes_distributions where tbd_treasure_boxes_distributions.tbd_competitions_cities_map_id not in ( select ccm_competitions_cities_map.ccm__id from ccm_competitions_cities_map ) )");
        // delete records in questgiver stack whose questgiver content no longer exists

        database.execSQL("DELETE FROM "+"qgs_questgiver_stack"+" where "+"qgs_quest_giver_id" + " not in " +
                "( select qgc_questgiver_contents.qgc__id from qgc_questgiver_contents ) ");
        // delete from tcd_treasure_box_contents_distributions table
        database.execSQL("DELETE FROM "+"tcd_treasure_box_contents_distributions"+" where "+"tcd_treasure_box_distribution_id"+" in " +
                       "( select tbd_treasure_boxes_distributions.tbd__id from tbd_treasure_boxes_distributions where tbd_treasure_boxes_distributions.tbd_competitions_cities_map_id not in ( select ccm_competitions_cities_map.ccm__id from ccm_competitions_cities_map ) )");
        // delete from  tbd_treasure_boxes_distributions table
        database.execSQL("DELETE FROM "+"tbd_treasure_boxes_distributions"+" where "+"tbd_competitions_cities_map_id"+" not in ( select ccm_competitions_cities_map.ccm__id from ccm_competitions_cities_map )" );

    }

    public void clearTreasureBoxesDistributions(){
        // Removes every placement but not their contents or questgiver rows. clearDependentRecords
        // cannot find those afterwards, because it reaches them through placements.
        database.delete("tbd_treasure_boxes_distributions", null, null);

    }

    public void clearTreasureBoxes(){
        database.delete("tbx_treasure_boxes", null, null);

    }

    public void clearTreasureBoxTypes(){
        database.delete("tbt_treasure_boxe_types", null, null);

    }



    public void clearToolsFeatures(){
        database.delete("tlf_tools_features", null, null);

    }

    public void clearToolsFeaturesUplevels(){

        database.delete("tfu_tools_features_uplevels", null, null);

    }

    public void clearPlayerLevels(){

        database.delete("pll_player_levels", null, null);

    }





    public void clearToolsFeaturesDistributions(){
        database.delete("tfd_tools_features_distributions", null, null);

    }


    public void clearChargeCards(){
        database.delete("chc_charge_cards", null, null);


    }

    public void clearCoinPacks(){

        database.delete("cnp_coin_packs", null, null);

    }

    public void clearNotifications(){

        database.delete("ntf_notifications", null, null);

    }

    public void clearMessages(){

        database.delete("msg_messagebox", null, null);

    }


    public void clearPlayerMovement(){

        database.delete("plm_playermovement", null, null);

    }

    public void clearPlayerToolsFeatures() {

        // Removes every owned tool. The AUTOINCREMENT counter is kept, so new rows continue from
        // the old highest ptf__id.
        database.delete("ptf_player_tools_features", null, null);

    }

    public void clearGames() {

        database.delete("gms_games", null, null);
    }

    public void clearPersianWords() {

        database.delete("prw_persianwords", null, null);
    }


    public void resetCompetitions(){
        // Only the competition rows go. Link rows, placements and tool distributions that name
        // these competitions remain.
        clearCompetitions();

    }


    public void clearAllTables(){
        // Each call is an unconditional DELETE, so their order does not change the outcome. The
        // competition, questgiver and box-contents tables are not in this list and keep their
        // rows.
        clearCountries();
        clearPlayerLevels();
        clearCities();
        clearOfflineMaps();
        clearCompetitionsCitiesMaps();
        clearTreasureBoxes();
        clearTreasureBoxesDistributions();
        clearToolsFeatures();
        clearToolsFeaturesUplevels();
        clearToolsFeaturesDistributions();
        clearChargeCards();
        clearCoinPacks();
        clearNotifications();
        clearMessages();
        clearPlayerMovement();
        clearGames();
        clearPersianWords();
        clearConfig();
        clearTreasureBoxTypes();
        clearPlayerToolsFeatures();
        clearHelpSubjects();


    }


    /**
     * Deletes the given city's treasure-box distributions and their contents, so that fetching
     * them again for the city stores them anew.
     */
    public void resetCity(int city_id) {
        // Both statements take the city id as their one bind argument, through the same subquery
        // of that city's link ids across every competition. Contents go first because they are
        // found through the placements; the reverse order would leave contents that no later call
        // here could reach. Questgiver rows that point at these placements are not touched.
        String[] args = new String[]{String.valueOf(city_id)};
        String cityMapIds = "SELECT ccm__id FROM ccm_competitions_cities_map WHERE ccm_city_id=?";
        database.execSQL("DELETE FROM tcd_treasure_box_contents_distributions WHERE tcd_treasure_box_distribution_id IN "
                + "(SELECT tbd__id FROM tbd_treasure_boxes_distributions WHERE tbd_competitions_cities_map_id IN ("
                + cityMapIds + "))", args);
        database.delete("tbd_treasure_boxes_distributions", "tbd_competitions_cities_map_id IN (" + cityMapIds + ")", args);
    }

    public void removeDependentRecords(int distribution_id) {

        // delete all the dependent records related to
        //qustgiverstack , questgiver, treasureboxcontents
        clearDependentRecords();



    }

    public void deleteOfflineMap(int offline_map_id) {


        // Deletes by primary key, with the id written into the clause itself. An id that does not
        // exist deletes nothing. insertOfflineMap calls this before reinserting a map.
        String whereClause = "ofm__id"+"="+String.valueOf(offline_map_id);
        database.delete("ofm_offline_maps",
                whereClause,
                null
        );


    }

    public void clearHelpSubjects() {
        database.delete("hlp_help_subject", null, null);
    }





    /**
     * Brings an old file straight to version 3 in one case. From version 1, the four later tables
     * are created; from version 2, the three added after it. Each case ends with break, so no
     * table is created twice. Existing rows are kept and existing tables are not altered. Any
     * other old version throws, which makes opening the database fail.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                createMessageBoxTable(db);
                createPlayerMovementTable(db);
                createGamesTable(db);
                createPersianWordsTable(db);
                break;




            // Version 2 files already hold the message box table, so it is left out here. Creating
            // it again would throw, because these CREATE TABLE statements have no IF NOT EXISTS.
            case 2:
                createPlayerMovementTable(db);
                createGamesTable(db);
                createPersianWordsTable(db);

                break;



            default:
                throw new IllegalStateException(
                        "onUpgrade() with unknown newVersion" + newVersion);
        }
    }




}
