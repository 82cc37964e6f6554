/*
 * Builds POST requests to the game server, one static method per server action. Each method
 * resolves the base URL from the server_url string resource and appends a fixed path or the
 * caller's ApiEndpoint. It then takes the shared parameter list from AppUtils.getCommonParams,
 * appends its own fields, and passes everything to a new HttpRequestTask together with a
 * per-action HttpCallback adapter that wraps the caller's Callback. Several methods read player
 * and competition ids from TreasurePrefs at call time instead of taking them as arguments. If
 * building the parameters or the task throws an encoding or package-lookup exception, the caller's
 * onError is invoked directly, and a null Callback drops the failure.
 */
package app.server;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.apache.http.message.BasicNameValuePair;

/**
 * No fields are kept, so each call builds its own date format, parameter list and task, and calls
 * do not depend on one another.
 */
public class RemoteApi {

    /**
     * Sends the current day as the date field after the common parameters, to whatever path
     * endpoint renders to, and relays the reply through DateRequestCallback.
     */
    public static void requestWithDate(Context context, ApiEndpoint endpoint, Callback callback) {
        // The pattern zero-pads month and day, so month 3 is written as 03. Locale.US keeps the
        // digits ASCII whatever language the device uses, so the server receives the same shape
        // from every device.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Calendar.getInstance uses the device's default time zone, so near midnight the date sent
        // is the device's local day, which can differ from the day on the server.
        final Calendar calendar = Calendar.getInstance();
        // The resource lookup sits outside the try block, so a failure here is not caught by this
        // method and never reaches the Callback.
        String serverUrl = context.getResources().getString(R.string.server_url);
        // String concatenation renders endpoint through its toString, and no separator is
        // inserted, so any slash between the base and the path must already be at the end of
        // server_url.
        String url = serverUrl + endpoint;

        try {
            // The list returned by getCommonParams has to accept add, because every method appends
            // its own fields to it, which also places the common fields before the action-specific
            // ones.
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("date", sdf.format(calendar.getTime())));
            // The task instance is not kept anywhere; from here on, the request's outcome reaches
            // the caller through the DateRequestCallback adapter.
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new DateRequestCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            // With a null Callback the failure is swallowed and the caller gets no sign that the
            // request was not made.
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * Works like requestWithDate, but also sends city_id as the int written in decimal (cityId 12
     * becomes "12") and uses CityRequestCallback for the reply.
     */
    public static void requestForCity(Context context, ApiEndpoint endpoint, int cityId, Callback callback) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final Calendar calendar = Calendar.getInstance();
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + endpoint;

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("date", sdf.format(calendar.getTime())));
            requestParams.add(new BasicNameValuePair("city_id", String.valueOf(cityId)));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new CityRequestCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            // Unlike the other handlers in this class, this one also prints the package-lookup
            // failure to the error stream before forwarding it.
            exception.printStackTrace();
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * Sends the three values exactly as given, with no trimming or validation here, to the fixed
     * register path, and hands the reply to RegisterCallback.
     */
    public static void register(Context context, String username, String password, String mobile, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "register";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("username", username));
            requestParams.add(new BasicNameValuePair("password", password));
            requestParams.add(new BasicNameValuePair("mobile", mobile));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new RegisterCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * Posts the username and password to the login path and delivers the outcome through
     * LoginCallback, with no local checks on either value.
     */
    public static void login(Context context, String username, String password, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "login";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("username", username));
            requestParams.add(new BasicNameValuePair("password", password));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new LoginCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * Only the username identifies the account for the reset; the reply is handled by
     * ResetPasswordCallback.
     */
    public static void resetPlayerPassword(Context context, String username, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "resetplayerpassword";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("username", username));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new ResetPasswordCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * The distribution ids go through String.valueOf, so a null list is sent as the text "null".
     * Player and competition ids are read from TreasurePrefs on every call, not cached.
     */
    public static void sendTreasureBoxFounds(Context context, String distributionIds, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "treasureboxesfounds";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("treasure_boxes_distribution_id", String.valueOf(distributionIds)));
            requestParams.add(new BasicNameValuePair("player_id", String.valueOf(TreasurePrefs.getPlayerRegisteredId(context))));
            // The competition id comes from getCompetitionId, the same preference
            // getPlayerCompetition reads, whereas getCompetitionForPlayer reads
            // getCompetitionIdLast.
            requestParams.add(new BasicNameValuePair("competition_id", String.valueOf(TreasurePrefs.getCompetitionId(context))));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new TreasureBoxFoundCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * Both identifiers come from stored preferences, so the caller chooses only the endpoint. If
     * no player has been stored, whatever default TreasurePrefs returns is sent as is.
     */
    public static void getPlayerCompetition(Context context, ApiEndpoint endpoint, Callback callback) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + endpoint;

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("player_id", String.valueOf(TreasurePrefs.getPlayerRegisteredId(context))));
            requestParams.add(new BasicNameValuePair("competition_id", String.valueOf(TreasurePrefs.getCompetitionId(context))));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new PlayerCompetitionCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    public static void getCompetitionInfo(Context context, String competitionId, Callback callback) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "get_competition_info";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            // String.valueOf returns a non-null String unchanged, but turns null into the text
            // "null", which is then sent as the competition id.
            requestParams.add(new BasicNameValuePair("competition_id", String.valueOf(competitionId)));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new CompetitionInfoCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    public static void getCompetitionForPlayer(Context context, ApiEndpoint endpoint, Callback callback) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + endpoint;

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("player_id", String.valueOf(TreasurePrefs.getPlayerRegisteredId(context))));
            // This reads getCompetitionIdLast rather than getCompetitionId, so for the same stored
            // player this request can target a different competition than getPlayerCompetition
            // does.
            requestParams.add(new BasicNameValuePair("competition_id", String.valueOf(TreasurePrefs.getCompetitionIdLast(context))));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new CompetitionForPlayerCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * The caller picks the endpoint, and lastId is sent in decimal, so 0 becomes "0" and a
     * negative id keeps its minus sign. LastIdCallback relays the reply.
     */
    public static void getItemsAfterId(Context context, ApiEndpoint endpoint, int lastId, Callback callback) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + endpoint;

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("last_id", String.valueOf(lastId)));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new LastIdCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    public static void addPlayerMessage(Context context, String message, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "players_messages_add";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            // The sender is always the stored registered player id, even when it is 0;
            // getNotifications, by contrast, leaves player_id out in that case.
            requestParams.add(new BasicNameValuePair("player_id", String.valueOf(TreasurePrefs.getPlayerRegisteredId(context))));
            requestParams.add(new BasicNameValuePair("message", message));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new AddMessageCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    public static void getNotifications(Context context, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "notification";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            // A registered id of 0 means the request carries only the common parameters. For
            // example, id 0 sends no player_id, while id 57 sends "57". The preference is read
            // twice, once for this test and once for the value.
            if (TreasurePrefs.getPlayerRegisteredId(context) != 0)
                requestParams.add(new BasicNameValuePair("player_id", String.valueOf(TreasurePrefs.getPlayerRegisteredId(context))));

            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new NotificationCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * Unlike addPlayerMessage, no player id is attached and the path comes from the caller; the
     * text goes out as given under the message key.
     */
    public static void sendMessage(Context context, ApiEndpoint endpoint, String message, Callback callback) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + endpoint;

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("message", message));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new MessageCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * All eleven values arrive as strings and are sent without conversion in the fixed order
     * below. Here the competition and player ids come from the caller rather than from
     * TreasurePrefs, so they can differ from the stored ones.
     */
    public static void savePlayerProfile(Context context, String competitionId, String playerId, String coinAmount, String type1ToolIds,
                                         String toolType1Inuse, String toolType2Ids, String toolType2Inuse, String toolType3Ids, String toolType3Inuse,
                                         String totalDistance, String largeRadarUseCount, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "player_profiles";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("competition_id", competitionId));
            requestParams.add(new BasicNameValuePair("player_id", playerId));
            requestParams.add(new BasicNameValuePair("coin_amount", coinAmount));
            requestParams.add(new BasicNameValuePair("tool_type_1_ids", type1ToolIds));
            requestParams.add(new BasicNameValuePair("tool_type_1_inuse", toolType1Inuse));
            requestParams.add(new BasicNameValuePair("tool_type_2_ids", toolType2Ids));
            requestParams.add(new BasicNameValuePair("tool_type_2_inuse", toolType2Inuse));
            requestParams.add(new BasicNameValuePair("tool_type_3_ids", toolType3Ids));
            requestParams.add(new BasicNameValuePair("tool_type_3_inuse", toolType3Inuse));
            requestParams.add(new BasicNameValuePair("total_distance", totalDistance));
            requestParams.add(new BasicNameValuePair("large_radar_use_count", largeRadarUseCount));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new PlayerProfileCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * Both ids are caller-supplied strings sent unchanged, and the reply goes to
     * PlayerProfilesCallback rather than the PlayerProfileCallback used by savePlayerProfile.
     */
    public static void getPlayerProfiles(Context context, String competitionId, String playerId, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "get_player_profiles";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("competition_id", competitionId));
            requestParams.add(new BasicNameValuePair("player_id", playerId));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new PlayerProfilesCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * All three ids are caller-supplied strings, not read from preferences, so the caller must
     * pass the current competition and player itself.
     */
    public static void sellCoinPack(Context context, String competitionId, String playerId, String coinPackId, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "coin_pack_sells";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("competition_id", competitionId));
            requestParams.add(new BasicNameValuePair("player_id", playerId));
            requestParams.add(new BasicNameValuePair("coin_pack_id", coinPackId));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new CoinPackSellCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * Queries one player id at the get_islogin path, and the reply text reaches the caller's
     * onMessage through LoginStatusCallback.
     */
    public static void checkIsLogin(Context context, String playerId, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "get_islogin";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("player_id", playerId));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new LoginStatusCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * loginValue is sent verbatim as login_value; this method does not restrict which values are
     * allowed.
     */
    public static void resetIsLogin(Context context, String playerId, String loginValue, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "reset_islogin";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("player_id", playerId));
            requestParams.add(new BasicNameValuePair("login_value", loginValue));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new LoginResetCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    /**
     * Several server keys differ from the parameter names (fatherName goes out as fathername and
     * postCode as postalcode), so renaming a parameter leaves the request unchanged, but editing a
     * key string changes what the server receives.
     */
    public static void savePersonalInfo(Context context, String playerId, String fullname, String fatherName,
                                        String mellicode, String address, String postCode,
                                        String tel, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "player_personal_infos";


        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("player_id", playerId));
            requestParams.add(new BasicNameValuePair("fullname", fullname));
            requestParams.add(new BasicNameValuePair("fathername", fatherName));
            requestParams.add(new BasicNameValuePair("mellicode", mellicode));
            requestParams.add(new BasicNameValuePair("address", address));
            requestParams.add(new BasicNameValuePair("postalcode", postCode));
            requestParams.add(new BasicNameValuePair("tel", tel));
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new PersonalInfoCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }

    public static void getPersonalInfo(Context context, String playerId, Callback callback) {
        String serverUrl = context.getResources().getString(R.string.server_url);
        String url = serverUrl + "get_player_personal_infos";

        try {
            List<BasicNameValuePair> requestParams = AppUtils.getCommonParams(context);
            requestParams.add(new BasicNameValuePair("player_id", playerId));
            // Loading uses PersonalInfoLoadCallback, a different adapter from the
            // PersonalInfoCallback that savePersonalInfo uses for the same player's data.
            new HttpRequestTask(context, url, RequestMethod.post, requestParams, new PersonalInfoLoadCallback(callback));
        } catch (UnsupportedEncodingException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    }
}
