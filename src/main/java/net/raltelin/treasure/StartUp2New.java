/*
 * Startup screen that checks stored player stats against their checksum, then downloads game data
 * from the server into the local database and preferences, and can open StartPage. onCreate seeds
 * a default stats row on first run and closes the activity if the recomputed checksum differs from
 * the stored one. It then requests the configuration endpoint. Each fetch method issues one
 * request with a callback object built on this activity. Parse methods turn a JSON array into
 * table rows, and every one except parseCompetitions opens the connection-error dialog with reason
 * 2 on an empty array. Dialogs carry request or reason codes back in through their action objects
 * and onActivityResult, and uiHandler gets empty message 0 when a matching competition or stored
 * offline maps are found.
 */
package net.raltelin.treasure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.security.MessageDigest;

import com.google.gson.Gson;

import app.database.TreasureDatabaseHelper;
import app.server.ApiEndpoint;
import app.server.AppUtils;
import app.server.ImageLoadTask;
import app.server.RemoteApi;
import my_objects.City;
import my_objects.CoinPackage;
import my_objects.Competition;
import my_objects.CompetitionCity;
import my_objects.Country;
import my_objects.Games;
import my_objects.Map;
import my_objects.PersianWords;
import my_objects.PlayerLevel;
import my_objects.ToolsFeature;
import my_objects.ToolsFeatureDist;
import my_objects.ToolsFeatureUp;
import my_objects.TreasureBox;
import my_objects.TreasureBoxTypes;

import startpage.StartPage;

public class StartUp2New extends Activity {

    TextView messageText;
    ImageView splashImage;
    FontManager fontManager;
    /**
     * The application context, not the activity, is used for preferences, the database, network
     * checks and the toast; dialogs are given the activity itself.
     */
    Context appContext;
    /**
     * Shared database singleton set in onCreate; every parse method and initDefaultData write
     * through it.
     */
    TreasureDatabaseHelper databaseHelper;

    /**
     * Built with this activity at construction; parseCompetitions and parseOfflineMaps post empty
     * message 0 to it.
     */
    StartUpHandler uiHandler = new StartUpHandler(this);

    /**
     * A registered player (id above 0) has its login flag reset on the server with "0" through
     * ResetLoginCallback; any other id starts the tools-features download directly. Called at the
     * end of initDefaultData.
     */
    private void syncStartupData() {
        int playerOnlineId = Integer.valueOf(TreasurePrefs.getPlayerRegisteredId(appContext));
        if (playerOnlineId > 0) {
            RemoteApi.resetIsLogin(appContext, String.valueOf(TreasurePrefs.getPlayerRegisteredId(appContext)), "0", new ResetLoginCallback(this));
        } else {
            fetchToolsFeatures();
        }
    }

    /**
     * Back is consumed here and only shows a toast, so the default finish does not happen and the
     * user cannot leave startup this way.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(appContext, getResources().getString(R.string.startupToast), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_up);

        appContext = getApplicationContext();
        databaseHelper = TreasureDatabaseHelper.getInstance(appContext);

        // First run (flag 0) writes the default thirteen stat values together with a checksum
        // computed over those same values, so the stored row and its checksum agree from the
        // start.
        if (TreasurePrefs.getFirstRun(appContext) == 0) {
            databaseHelper.insertConfig(1, 0, 0, 1, 0, 0, 3, 0, 0, 0, 0.0f, 500, 5000, " ", AppUtils.checksumStats(1, 0, 0, 1, 0, 0, 3, 0, 0, 0, 0.0f, 500, 5000));
        }

        PlayerSettings settings = SettingsManager.getInstance(appContext).getSettings();
        // The getters must stay in the same order as the values in the insert calls, because
        // checksumStats depends on argument position as well as value.
        String expected = AppUtils.checksumStats(settings.getId(), settings.getPlayerRadarId(),
                settings.getPlayerMagnetId(), settings.getPlayerLevel(), settings.getPlayerVehicleId(),
                settings.getPlayerGemAmount(), settings.getDefaultSpeed(), settings.getPlayerRadarRadius(),
                settings.getPlayerVehicleSpeed(), settings.getPlayerMagnetRadius(), settings.getPlayerCoinAmount(),
                settings.getLargeRadarCost(), settings.getLargeRadarRadius());

        // Stored settings whose checksum does not match are treated as tampered
        if (!settings.getCheckValue().equalsIgnoreCase(expected)) {
            // Returning here skips view setup and the configuration request, so nothing else runs
            // on this instance.
            finish();
            return;
        }

        fontManager = FontManager.getInstance(appContext);

        messageText = (TextView) findViewById(R.id.txtMessage);
        splashImage = (ImageView) findViewById(R.id.img_startUp);
        splashImage.setImageDrawable(getResources().getDrawable(R.drawable.splash_01));

        applyTypeface();

        // The first network call of the screen; the configuration response is handed to
        // ConfigCallback.
        RemoteApi.requestWithDate(appContext, ApiEndpoint.configuration, new ConfigCallback(this));
    }

    /**
     * With stored competition id -1, an online device gets another configuration request handled
     * by OptionalUpdateCheckCallback, and an offline one gets the no-internet dialog with request
     * code 1. Any other id opens the first-start dialog with NetworkRetryCallback, unless the
     * activity is already finishing.
     */
    final void checkLaunchState() {
        if (TreasurePrefs.getCompetitionId(appContext) == -1) {
            if (isNetworkAvailable()) {
                RemoteApi.requestWithDate(appContext, ApiEndpoint.configuration, new OptionalUpdateCheckCallback(this));
            } else {
                showRetryDialog(1);
            }
        } else {
            if (!isFinishing()) {
                Dialogs.showFirstStart(StartUp2New.this, new NetworkRetryCallback(this));
            }
        }
    }

    private void applyTypeface() {
        messageText.setTypeface(fontManager.getFont(2));
    }

    final boolean isNetworkAvailable() {
        return AppUtils.isOnline(appContext);
    }

    /**
     * Reads the offline-map count from the first column of the first row and closes the cursor
     * before returning. For example, a count of 3 gives true and a count of 0 gives false.
     */
    final boolean hasStoredData() {
        Cursor mapsCursor = databaseHelper.countOfflineMaps();
        mapsCursor.moveToFirst();
        boolean stored = mapsCursor.getInt(0) > 0;
        mapsCursor.close();

        return stored;
    }

    /**
     * True only when offline maps are stored and the given id equals the stored competition id.
     */
    private boolean matchesStoredCompetition(int competitionId) {
        return hasStoredData()
                && (competitionId == TreasurePrefs.getCompetitionId(appContext));
    }

    /**
     * Finishing before starting StartPage keeps this screen off the back stack.
     */
    final void openStartPage() {
        finish();
        Intent intent = new Intent(StartUp2New.this, StartPage.class);
        startActivity(intent);
    }

    /**
     * Opens the no-internet dialog unless the activity is finishing. The request code travels
     * inside WifiSettingsAction; onActivityResult acts on codes 1 and 2 and ignores any other
     * code.
     */
    private void showRetryDialog(int requestCode) {
        if (!isFinishing()) {
            Dialogs.showNoInternet(StartUp2New.this, new WifiSettingsAction(this, requestCode));
        }
    }

    /**
     * onFetchNoConnection, onStepNoConnection and showNetworkDialog all end in the same
     * no-internet dialog with the caller's code.
     */
    final void onFetchNoConnection(int requestCode) {
        showRetryDialog(requestCode);
    }

    final void onStepNoConnection(int requestCode) {
        showRetryDialog(requestCode);
    }

    final void showNetworkDialog(int requestCode) {
        showRetryDialog(requestCode);
    }

    /**
     * Opens the connection-error dialog with the reason carried by DialogChoiceAction. Reasons
     * used in this class: 2 for an empty data list, 3 for an empty competition list with no stored
     * competition, and 4 for an empty competition list when one is stored.
     */
    private void showConnectionErrorDialog(int reason) {
        if (!isFinishing()) {
            Dialogs.showConnectionError(StartUp2New.this, new DialogChoiceAction(this, reason));
        }
    }

    /**
     * Like onStepFailed and launchInResponse, this only forwards the reason to
     * showConnectionErrorDialog.
     */
    final void onFetchFailed(int reason) {
        showConnectionErrorDialog(reason);
    }

    final void onStepFailed(int reason) {
        showConnectionErrorDialog(reason);
    }

    final void launchInResponse(int reason) {
        showConnectionErrorDialog(reason);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When an activity started for a result returns, code 1 repeats the configuration request
        // with StartUpVersionCheckCallback and code 2 with ConfigCheckCallback, but only if the
        // network is now up. Otherwise the same dialog reopens with the same code, so the user
        // stays in this loop until a connection exists.
        switch (requestCode) {
            case 1:
                if (isNetworkAvailable()) {
                    RemoteApi.requestWithDate(appContext, ApiEndpoint.configuration, new StartUpVersionCheckCallback(this));
                } else {
                    showRetryDialog(1);
                }
                break;
            case 2:
                if (isNetworkAvailable()) {
                    RemoteApi.requestWithDate(appContext, ApiEndpoint.configuration, new ConfigCheckCallback(this));
                } else {
                    showRetryDialog(2);
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * All fetch methods share this shape: one requestWithDate call naming an endpoint and a
     * callback built on this activity. Any Throwable thrown while issuing the request is
     * swallowed, which leaves no dialog and no next step.
     */
    final void fetchCompetitions() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.competitions, new CompetitionsFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only the first competition is stored, after resetCompetitions, so one row is written.
     * Message 0 goes to uiHandler when its id equals the stored competition id and offline maps
     * exist; otherwise the competition-info dialog opens with ProceedAction. For example, stored
     * id 7 with first entry 7 and maps present gives message 0, while first entry 8 gives the
     * dialog.
     */
    final void parseCompetitions(String payload) {
        Gson jsonParser = new Gson();
        Competition[] competitionList = jsonParser.fromJson(payload, Competition[].class);

        if (competitionList.length > 0) {
            databaseHelper.resetCompetitions();
            databaseHelper.insertCompetition(
                    competitionList[0].id,
                    competitionList[0].start_date_en,
                    competitionList[0].end_date_en,
                    competitionList[0].minimum_score,
                    competitionList[0].app_version_id);

            if (matchesStoredCompetition(competitionList[0].id)) {
                uiHandler.sendEmptyMessage(0);
            } else {
                if (!isFinishing()) {
                    Dialogs.showCompetitionInfo(StartUp2New.this, new ProceedAction(this));
                }
            }
        } else {
            // An empty list means reason 3 when no competition is stored yet (id -1), and reason 4
            // when one is.
            if (TreasurePrefs.getCompetitionId(appContext) == -1) {
                showConnectionErrorDialog(3);
            } else {
                showConnectionErrorDialog(4);
            }
        }
    }

    /**
     * Resets local state: clears the tables, re-inserts help subjects, sets the progress
     * preferences to start values with level 1 current and 2 next, writes the default stats row,
     * requests configuration and then starts the sync. The outer catch swallows any Throwable, so
     * a failure part-way keeps the earlier steps and silently skips the rest.
     */
    final void initDefaultData() {
        try {
            databaseHelper.clearAllTables();
            saveHelpSubjects();

            TreasurePrefs.setVehicleDurability(appContext, 1);
            TreasurePrefs.setMagnetDepreciation(appContext, 0, 1, 0.0f);
            TreasurePrefs.setRadarDepreciation(appContext, 0, 1, 0.0f);
            TreasurePrefs.setVehicleDepreciation(appContext, 0, 1, 0.0f);
            TreasurePrefs.setDistance(appContext, 0.0f);
            TreasurePrefs.setCityId(appContext, 0);
            TreasurePrefs.setCurrentPlayerLevel(appContext, 1);
            TreasurePrefs.setNextPlayerLevel(appContext, 2);
            TreasurePrefs.setPlayerTreasureFounds(appContext, 0);
            TreasurePrefs.setVehicleDurability(appContext, 1);
            TreasurePrefs.setPlayerRank(appContext, 0);

            // Uses the same thirteen default values and checksum as the first-run insert in
            // onCreate, so both calls must change together.
            databaseHelper.insertConfig(1, 0, 0, 1, 0, 0, 3, 0, 0, 0, 0.0f, 500, 5000, " ", AppUtils.checksumStats(1, 0, 0, 1, 0, 0, 3, 0, 0, 0, 0.0f, 500, 5000));

            RemoteApi.requestWithDate(appContext, ApiEndpoint.configuration, new ConfigApplyCallback(this));

            syncStartupData();
        } catch (Throwable ignored) {
        }
    }

    final void fetchToolsFeatures() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.toolsfeatures, new ToolsFeaturesFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    final void fetchToolsFeaturesDist() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.toolsfeaturesdist, new ToolsFeatureDistsFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    final void fetchToolsFeaturesUp() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.toolsfeaturesup, new ToolsFeatureUpsFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    final void fetchPlayerLevels() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.players_levels, new PlayerLevelsFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    final void fetchGames() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.get_games, new GamesFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    final void fetchPersianWords() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.get_persian_words, new PersianWordsFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    final void fetchCompetitionsCity() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.competitionscity, new CompetitionCitiesFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    final void fetchTreasureBoxTypes() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.treasure_boxes_types, new TreasureBoxTypesFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    final void fetchTreasureBoxes() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.treasureboxes, new TreasureBoxesFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    final void fetchCoinPacks() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.coin_packs, new CoinPacksFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    final void fetchCountries() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.countries, new CountriesFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    final void fetchCities() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.cities, new CitiesFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    final void fetchOfflineMaps() {
        try {
            RemoteApi.requestWithDate(appContext, ApiEndpoint.offlinemaps, new OfflineMapsFetchCallback(this));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Inserts each feature and starts a download when an image URL is given and no file with that
     * URL's md5Hex name exists. A payload Gson cannot parse throws out before any insert. The
     * per-item try guards only the inserts and image checks, so one bad row is skipped while the
     * rest continue.
     */
    final void parseToolsFeatures(String payload) {
        Gson jsonParser = new Gson();
        ToolsFeature[] toolsFeatures = jsonParser.fromJson(payload, ToolsFeature[].class);

        if (toolsFeatures.length > 0) {
            for (int idx = 0; idx < toolsFeatures.length; idx++) {
                try {
                    databaseHelper.insertToolsFeature(toolsFeatures[idx].id, toolsFeatures[idx].name,
                            toolsFeatures[idx].type, toolsFeatures[idx].usage_type,
                            toolsFeatures[idx].Reduce_Per_Use, toolsFeatures[idx].image_url);
                    // The cache file name is the MD5 hex of the URL, the same name handed to
                    // ImageLoadTask, so an image already on disk is not requested again.
                    if (toolsFeatures[idx].image_url != null && !isFileCached(md5Hex(toolsFeatures[idx].image_url))) {
                        new ImageLoadTask(StartUp2New.this, md5Hex(toolsFeatures[idx].image_url), toolsFeatures[idx].image_url, new ToolsFeatureImageCallback(this));
                    }
                } catch (Throwable ignored) {
                }
            }
        } else {
            showConnectionErrorDialog(2);
        }
    }

    /**
     * Stores rows linking an uplevel id to a competition id, with no checksum and no images.
     */
    final void parseToolsFeatureDists(String payload) {
        Gson jsonParser = new Gson();
        ToolsFeatureDist[] toolsFeatureDists = jsonParser.fromJson(payload, ToolsFeatureDist[].class);

        if (toolsFeatureDists.length > 0) {
            for (int idx = 0; idx < toolsFeatureDists.length; idx++) {
                try {
                    databaseHelper.insertToolsFeatureDistribution(toolsFeatureDists[idx].id,
                            toolsFeatureDists[idx].tools_features_uplevel_id, toolsFeatureDists[idx].competition_id);
                } catch (Throwable ignored) {
                }
            }
        } else {
            showConnectionErrorDialog(2);
        }
    }

    /**
     * Each uplevel row gets a checksumMixed over id, coin requirement, level requirement,
     * depreciation cost, returns amount, service cost and service meters, and missing images are
     * downloaded. After the loop, applyStoredToolsFeatureUps runs, and only for a non-empty list.
     */
    final void parseToolsFeatureUps(String payload) {
        Gson jsonParser = new Gson();
        ToolsFeatureUp[] toolsFeatureUps = jsonParser.fromJson(payload, ToolsFeatureUp[].class);

        if (toolsFeatureUps.length > 0) {
            for (int idx = 0; idx < toolsFeatureUps.length; idx++) {
                try {
                    databaseHelper.insertToolsFeatureUplevel(toolsFeatureUps[idx].id,
                            toolsFeatureUps[idx].tool_feature_id,
                            toolsFeatureUps[idx].name,
                            toolsFeatureUps[idx].coin_req,
                            toolsFeatureUps[idx].diamond_req,
                            toolsFeatureUps[idx].player_level_req,
                            toolsFeatureUps[idx].depreciation_name,
                            toolsFeatureUps[idx].depreciation_cost,
                            toolsFeatureUps[idx].returns_name,
                            toolsFeatureUps[idx].returns_amount,
                            toolsFeatureUps[idx].image_url,
                            toolsFeatureUps[idx].service_name,
                            toolsFeatureUps[idx].service_cost,
                            toolsFeatureUps[idx].service_total_meter,
                            AppUtils.checksumMixed(toolsFeatureUps[idx].id,
                                    toolsFeatureUps[idx].coin_req,
                                    toolsFeatureUps[idx].player_level_req,
                                    toolsFeatureUps[idx].depreciation_cost,
                                    toolsFeatureUps[idx].returns_amount,
                                    toolsFeatureUps[idx].service_cost,
                                    toolsFeatureUps[idx].service_total_meter));

                    if (toolsFeatureUps[idx].image_url != null
                            && !isFileCached(md5Hex(toolsFeatureUps[idx].image_url))) {
                        new ImageLoadTask(StartUp2New.this, md5Hex(toolsFeatureUps[idx].image_url), toolsFeatureUps[idx].image_url, new ToolsFeatureUpImageCallback(this));
                    }
                } catch (Throwable ignored) {
                }
            }
            applyStoredToolsFeatureUps();
        } else {
            showConnectionErrorDialog(2);
        }
    }

    /**
     * Walks the shop uplevel rows and adds each one as a player tools feature, then sets
     * preferences according to the tool type. An empty cursor is only closed.
     */
    private void applyStoredToolsFeatureUps() {
        Cursor cursor = databaseHelper.getUplevelsForShop();

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ToolsFeatureUp up = new ToolsFeatureUp();

                // Columns are looked up by name, so these names must match the columns of the
                // cursor returned by getUplevelsForShop.
                up.tool_feature_id = cursor.getInt(cursor.getColumnIndex("tfu_tools_feature_id"));
                up.id = cursor.getInt(cursor.getColumnIndex("tfu__id"));
                up.type = cursor.getInt(cursor.getColumnIndex("tlf_type"));
                up.returns_amount = cursor.getInt(cursor.getColumnIndex("tfu_returns_amount"));
                up.depreciation_cost = cursor.getInt(cursor.getColumnIndex("tfu_depreciation_cost"));
                up.service_total_meter = cursor.getInt(cursor.getColumnIndex("tfu_service_total_meter"));
                up.image_url = cursor.getString(cursor.getColumnIndex("tfu_image_url"));

                // The checksum covers only the two ids; for example, tool feature 4 at uplevel 12
                // gives checksumProduct(4, 12).
                databaseHelper.addPlayerToolsFeature(up.tool_feature_id, up.id, "",
                        up.returns_amount, up.service_total_meter,
                        AppUtils.checksumProduct(up.tool_feature_id, up.id));

                // Type 1 gets a movement row, vehicle depreciation, range and image URL; type 2
                // gets radar depreciation; type 3 gets magnet depreciation. Any other type gets
                // only the player row added above.
                switch (up.type) {
                    case 1:
                        databaseHelper.insertPlayerMovementIfAbsent(up.id);
                        TreasurePrefs.setVehicleDepreciation(appContext, up.id, up.returns_amount, up.depreciation_cost);
                        TreasurePrefs.setVehicleRange(appContext, up.returns_amount);
                        // A failure while saving the image URL is swallowed, so the vehicle values
                        // already saved stay and the loop continues.
                        try {
                            TreasurePrefs.setVehicleImageUrl(appContext, up.image_url);
                        } catch (Throwable ignored) {
                        }
                        break;
                    case 2:
                        TreasurePrefs.setRadarDepreciation(appContext, up.id, up.returns_amount, up.depreciation_cost);
                        break;
                    case 3:
                        TreasurePrefs.setMagnetDepreciation(appContext, up.id, up.returns_amount, up.depreciation_cost);
                        break;
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    /**
     * Maps cities to competitions one row at a time, skipping any row whose insert fails.
     */
    final void parseCompetitionCities(String payload) {
        Gson jsonParser = new Gson();
        CompetitionCity[] competitionCities = jsonParser.fromJson(payload, CompetitionCity[].class);

        if (competitionCities.length > 0) {
            for (int idx = 0; idx < competitionCities.length; idx++) {
                try {
                    databaseHelper.insertCompetitionCityMap(competitionCities[idx].id,
                            competitionCities[idx].city_id, competitionCities[idx].competition_id);
                } catch (Throwable ignored) {
                }
            }
        } else {
            showConnectionErrorDialog(2);
        }
    }

    final void parseTreasureBoxTypes(String payload) {
        Gson jsonParser = new Gson();
        TreasureBoxTypes[] treasureBoxTypes = jsonParser.fromJson(payload, TreasureBoxTypes[].class);

        if (treasureBoxTypes.length > 0) {
            for (int idx = 0; idx < treasureBoxTypes.length; idx++) {
                try {
                    databaseHelper.insertTreasureBoxType(treasureBoxTypes[idx].id,
                            treasureBoxTypes[idx].name, treasureBoxTypes[idx].has_game);
                } catch (Throwable ignored) {
                }
            }
        } else {
            showConnectionErrorDialog(2);
        }
    }

    /**
     * Stores each box with all four image URLs but downloads only the radar, magnet and sync
     * images, each checked against the md5Hex file cache on its own.
     */
    final void parseTreasureBoxes(String payload) {
        Gson jsonParser = new Gson();
        TreasureBox[] treasureBoxes = jsonParser.fromJson(payload, TreasureBox[].class);

        if (treasureBoxes.length > 0) {
            for (int idx = 0; idx < treasureBoxes.length; idx++) {
                try {
                    databaseHelper.insertTreasureBox(treasureBoxes[idx].id,
                            treasureBoxes[idx].name, treasureBoxes[idx].type_id,
                            treasureBoxes[idx].tools_features_id_req,
                            treasureBoxes[idx].finding_num, treasureBoxes[idx].keyword,
                            treasureBoxes[idx].display_radar_limit, treasureBoxes[idx].found_score,
                            treasureBoxes[idx].image_url_radar, treasureBoxes[idx].image_url_magnet,
                            treasureBoxes[idx].image_url_sync, treasureBoxes[idx].image_url_open);

                    if (treasureBoxes[idx].image_url_radar != null && !isFileCached(md5Hex(treasureBoxes[idx].image_url_radar))) {
                        new ImageLoadTask(StartUp2New.this, md5Hex(treasureBoxes[idx].image_url_radar), treasureBoxes[idx].image_url_radar, new BoxRadarImageCallback(this));
                    }

                    if (treasureBoxes[idx].image_url_magnet != null && !isFileCached(md5Hex(treasureBoxes[idx].image_url_magnet))) {
                        new ImageLoadTask(StartUp2New.this, md5Hex(treasureBoxes[idx].image_url_magnet), treasureBoxes[idx].image_url_magnet, new BoxMagnetImageCallback(this));
                    }

                    if (treasureBoxes[idx].image_url_sync != null && !isFileCached(md5Hex(treasureBoxes[idx].image_url_sync))) {
                        new ImageLoadTask(StartUp2New.this, md5Hex(treasureBoxes[idx].image_url_sync), treasureBoxes[idx].image_url_sync, new BoxSyncImageCallback(this));
                    }
                } catch (Throwable ignored) {
                }
            }
        } else {
            showConnectionErrorDialog(2);
        }
    }

    /**
     * The next-level preference is taken from the element whose index is the stored
     * vehicle-durability value; with durability 1, as initDefaultData sets it, that is the second
     * element's treasure count. This lookup is outside the per-item try, so an index past the
     * array's end throws before any level is inserted.
     */
    final void parsePlayerLevels(String payload) {
        Gson jsonParser = new Gson();
        PlayerLevel[] playerLevels = jsonParser.fromJson(payload, PlayerLevel[].class);

        if (playerLevels.length > 0) {
            TreasurePrefs.setNextPlayerLevel(appContext, playerLevels[TreasurePrefs.getVehicleDurability(appContext)].getTreasureCount());
            for (int idx = 0; idx < playerLevels.length; idx++) {
                try {
                    // Each level row carries checksumPair over its id and treasure count.
                    databaseHelper.insertPlayerLevel(playerLevels[idx].getID(),
                            playerLevels[idx].getTreasureCount(),
                            AppUtils.checksumPair(playerLevels[idx].getID(), playerLevels[idx].getTreasureCount()));
                } catch (Throwable ignored) {
                }
            }
        } else {
            showConnectionErrorDialog(2);
        }
    }

    /**
     * Each game row carries checksumFloats over its four ratios and the casino and enable flags;
     * id and name are not covered.
     */
    final void parseGames(String payload) {
        Gson jsonParser = new Gson();
        Games[] games = jsonParser.fromJson(payload, Games[].class);

        if (games.length > 0) {
            for (int idx = 0; idx < games.length; idx++) {
                try {
                    databaseHelper.insertGame(games[idx].getID(), games[idx].getName(),
                            games[idx].getRatio50(), games[idx].getRatio80(),
                            games[idx].getRatio95(), games[idx].getRatio100(),
                            games[idx].getJustInCasino(), games[idx].getEnable(),
                            AppUtils.checksumFloats(games[idx].getRatio50(), games[idx].getRatio80(),
                                    games[idx].getRatio95(), games[idx].getRatio100(),
                                    games[idx].getJustInCasino(), games[idx].getEnable()));
                } catch (Throwable ignored) {
                }
            }
        } else {
            showConnectionErrorDialog(2);
        }
    }

    final void parsePersianWords(String payload) {
        Gson jsonParser = new Gson();
        PersianWords[] persianWords = jsonParser.fromJson(payload, PersianWords[].class);

        if (persianWords.length > 0) {
            for (int idx = 0; idx < persianWords.length; idx++) {
                try {
                    databaseHelper.insertPersianWord(persianWords[idx].getID(), persianWords[idx].getWord());
                } catch (Throwable ignored) {
                }
            }
        } else {
            showConnectionErrorDialog(2);
        }
    }

    final void parseCoinPacks(String payload) {
        Gson jsonParser = new Gson();
        CoinPackage[] coinPacks = jsonParser.fromJson(payload, CoinPackage[].class);

        if (coinPacks.length > 0) {
            for (int idx = 0; idx < coinPacks.length; idx++) {
                try {
                    databaseHelper.insertCoinPack(coinPacks[idx].id, coinPacks[idx].pack_name,
                            coinPacks[idx].coin_amount, coinPacks[idx].price_amount);
                } catch (Throwable ignored) {
                }
            }
        } else {
            showConnectionErrorDialog(2);
        }
    }

    final void parseCountries(String payload) {
        Gson jsonParser = new Gson();
        Country[] countries = jsonParser.fromJson(payload, Country[].class);

        if (countries.length > 0) {
            for (int idx = 0; idx < countries.length; idx++) {
                try {
                    databaseHelper.insertCountry(countries[idx].id, countries[idx].name);
                } catch (Throwable ignored) {
                }
            }
        } else {
            showConnectionErrorDialog(2);
        }
    }

    final void parseCities(String payload) {
        Gson jsonParser = new Gson();
        City[] cities = jsonParser.fromJson(payload, City[].class);

        if (cities.length > 0) {
            for (int idx = 0; idx < cities.length; idx++) {
                try {
                    databaseHelper.insertCity(cities[idx].id, cities[idx].country_id, cities[idx].name,
                            cities[idx].default_latitude, cities[idx].defaut_longitude,
                            cities[idx].coordinate_north, cities[idx].coordinate_south,
                            cities[idx].coordinate_west, cities[idx].coordinate_east,
                            cities[idx].has_questgiver);
                } catch (Throwable ignored) {
                }
            }
        } else {
            showConnectionErrorDialog(2);
        }
    }

    /**
     * After the inserts, message 0 is posted only if the database now holds at least one offline
     * map, which is the same signal parseCompetitions sends for a matching competition.
     */
    final void parseOfflineMaps(String payload) {
        Gson jsonParser = new Gson();
        Map[] offlineMaps = jsonParser.fromJson(payload, Map[].class);

        if (offlineMaps.length > 0) {
            for (int idx = 0; idx < offlineMaps.length; idx++) {
                try {
                    databaseHelper.insertOfflineMap(offlineMaps[idx].getID(), offlineMaps[idx].getCityID(),
                            offlineMaps[idx].getCityName(), offlineMaps[idx].getDownloadLink(),
                            offlineMaps[idx].getZoomLevel(), offlineMaps[idx].getTotalSize());
                } catch (Throwable ignored) {
                }
            }
            if (hasStoredData()) {
                uiHandler.sendEmptyMessage(0);
            }
        } else {
            showConnectionErrorDialog(2);
        }
    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset, used as a cache file name.
     * Bytes are written without zero padding, so 0x0A becomes "a" and the result can be shorter
     * than 32 characters. Changing the format changes which existing files match. Any failure
     * returns an empty string.
     */
    public String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int idx = 0; idx < digest.length; idx++) {
                sb.append(Integer.toHexString(digest[idx] & 0xFF));
            }
            return sb.toString();
        } catch (Throwable ignored) {
        }
        return "";
    }

    private boolean isFileCached(String fileName) {
        try {
            // Looks in the app's private files directory; any error counts as not cached, which
            // leads to a new download.
            String filePath = appContext.getFilesDir() + "/" + fileName;
            File file = new File(filePath);
            if (file.exists())
                return true;

        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Inserts eleven help subjects with ids 1 to 11. Each one pairs string resource help_subject_N
     * with file help_subject_N.htm and passes N again as the fifth argument.
     */
    private void saveHelpSubjects() {
        databaseHelper.insertHelpSubject(1, this.getResources().getString(R.string.help_subject_1), 1, "help_subject_1.htm", 1, 1);
        databaseHelper.insertHelpSubject(2, this.getResources().getString(R.string.help_subject_2), 1, "help_subject_2.htm", 2, 1);
        databaseHelper.insertHelpSubject(3, this.getResources().getString(R.string.help_subject_3), 1, "help_subject_3.htm", 3, 1);
        databaseHelper.insertHelpSubject(4, this.getResources().getString(R.string.help_subject_4), 1, "help_subject_4.htm", 4, 1);
        databaseHelper.insertHelpSubject(5, this.getResources().getString(R.string.help_subject_5), 1, "help_subject_5.htm", 5, 1);
        databaseHelper.insertHelpSubject(6, this.getResources().getString(R.string.help_subject_6), 1, "help_subject_6.htm", 6, 1);
        databaseHelper.insertHelpSubject(7, this.getResources().getString(R.string.help_subject_7), 1, "help_subject_7.htm", 7, 1);
        databaseHelper.insertHelpSubject(8, this.getResources().getString(R.string.help_subject_8), 1, "help_subject_8.htm", 8, 1);
        databaseHelper.insertHelpSubject(9, this.getResources().getString(R.string.help_subject_9), 1, "help_subject_9.htm", 9, 1);
        databaseHelper.insertHelpSubject(10, this.getResources().getString(R.string.help_subject_10), 1, "help_subject_10.htm", 10, 1);
        databaseHelper.insertHelpSubject(11, this.getResources().getString(R.string.help_subject_11), 1, "help_subject_11.htm", 11, 1);
    }
}
