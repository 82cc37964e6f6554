/*
 * Keeps player and app settings in two stores behind static methods. Plain values go to the
 * default SharedPreferences: each setter writes its key, calls commit, then copies the value into
 * a static field, and each getter reads the key only while that field is null, so later reads come
 * from memory for the rest of the process. Vehicle, radar and magnet values live on the settings
 * object from SettingsManager instead; their setters change it and then save it through
 * MyApplication, and their getters read it on every call with no cache here. The depreciation
 * setters write to both stores in one call.
 */
package net.raltelin.treasure;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class TreasurePrefs {

	@SuppressWarnings("unused")
	private static final String TAG = TreasurePrefs.class.getSimpleName();

	/**
	 * Static per-key caches for the preference-backed getters; null means not yet read in this
	 * process. Once a getter has filled one, it never reads the preference again, so only these
	 * setters keep it in step with storage.
	 */
	private static Integer countryId = null;
	private static Integer cachedInt1 = null;
	private static Integer cityId = null;
	private static Float cachedFloat1 = null;
	private static Float cachedFloat2 = null;
	private static Float cachedFloat3 = null;
	private static Integer playerRegisteredId = null;
	private static Integer cachedInt2 = null;
	private static Float vehicleDepreciation = null;
	private static Integer cachedInt3 = null;
	private static Integer cachedInt4 = null;
	private static Float radarDepreciation = null;
	private static Integer cachedInt5 = null;
	private static Integer competitionId = null;
	private static Integer competitionIdLast = null;
	private static Integer cachedInt6 = null;
	private static Float magnetDepreciation = null;
	private static Integer cachedInt7 = null;
	private static Integer cachedInt8 = null;
	private static Integer playerRank = null;
	private static Integer cachedInt9 = null;
	private static String vehicleImageUrl = null;
	private static Integer audioSetting = null;
	private static Integer vibrationSetting = null;
	private static Integer notificationSetting = null;
	private static Integer cachedInt10 = null;
	private static Integer cachedInt11 = null;
	private static Float distance = null;
	private static Float giftCoinAmount = null;
	private static Integer splashTutorialVisIndex = null;
	private static Integer signupTutorialVisIndex = null;
	private static Integer mapsTutorialVisIndex = null;
	private static Integer treasureInfoTutorialVisIndex = null;
	private static Integer shopTutorialVisIndex = null;
	private static Integer buyIconTutorialVisIndex = null;
	private static Integer serviceTutorialVisIndex = null;
	private static Integer magicRadarTutorialVisIndex = null;
	private static Integer competitionTutorialVisIndex = null;
	private static Integer sendFriendTutorialVisIndex = null;
	private static Integer contactTutorialVisIndex = null;
	private static Integer settingTutorialVisIndex = null;
	private static Integer mainMapTutorialVisIndex = null;
	/**
	 * Cache for the is_first_run key, filled by getFirstRun and replaced by setFirstRun.
	 */
	private static Integer firstRun = null;
	/**
	 * Cache for chat_last_id; unlike most integer keys here it defaults to 1 rather than 0.
	 */
	private static Integer cachedChatLastId = null;

	private static Integer nextPlayerLevel = null;
	private static Integer currentPlayerLevel = null;

	private static String prizeDesc = null;
	private static String giftCoinMessage = null;
	private static String playerRegisteredName = null;

	private static Integer playerTreasureFounds = null;
	private static Integer playerLargeRadarUsage = null;

	/**
	 * Commits the index under is_first_run and then caches it, so getFirstRun returns it without
	 * reading storage again.
	 */
	public static void setFirstRun(Context context, int index) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("is_first_run", index);
		editor.commit();

		TreasurePrefs.firstRun = index;
	}

	/**
	 * Returns 0 when the key has never been written, for example on a fresh install before any
	 * setFirstRun call.
	 */
	public static int getFirstRun(Context context) {
		// Only the first call in a process needs storage; after that the cached value is returned
		// even if the context differs.
		if (firstRun == null) {
			firstRun = PreferenceManager.getDefaultSharedPreferences(context)
					.getInt("is_first_run", 0);
		}
		return firstRun;

	}

	/**
	 * Stores a per-screen tutorial index. mType picks the screen, 1 to 13, and the two switches
	 * below must keep the same mapping of numbers to keys and cache fields.
	 */
	public static void setToturialVisIndex(Context context, int mType,
			int index) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		// The key strings must stay exactly as written, since getToturialVisIndex reads the same
		// strings; a changed key would make the getter fall back to its default of 1.
		switch (mType) {
		case 1:
			editor.putInt("splash_toturial_vis_index", index);
			break;
		case 2:
			editor.putInt("signup_toturial_vis_index", index);
			break;
		case 3:
			editor.putInt("maps_toturial_vis_index", index);
			break;
		case 4:
			editor.putInt("treasureinfo_toturial_vis_index", index);
			break;
		case 5:
			editor.putInt("shop_toturial_vis_index", index);
			break;
		case 6:
			editor.putInt("buyicon_toturial_vis_index", index);
			break;
		case 7:
			editor.putInt("service_toturial_vis_index", index);
			break;
		case 8:
			editor.putInt("magicradar_toturial_vis_index", index);
			break;
		case 9:
			editor.putInt("competition_toturial_vis_index", index);
			break;
		case 10:
			editor.putInt("sendfriend_toturial_vis_index", index);
			break;
		case 11:
			editor.putInt("contact_toturial_vis_index", index);
			break;
		case 12:
			editor.putInt("setting_toturial_vis_index", index);
			break;
		case 13:
			editor.putInt("mainmap_toturial_vis_index", index);
			break;
		}
		// For an mType outside 1 to 13 neither switch matches, so this commits an edit with
		// nothing in it and no cache field changes.
		editor.commit();

		// Updates the cache after the commit so a following getToturialVisIndex call for the same
		// mType returns the new index, whatever commit returned.
		switch (mType) {
		case 1:
			TreasurePrefs.splashTutorialVisIndex = index;
			break;
		case 2:
			TreasurePrefs.signupTutorialVisIndex = index;
			break;
		case 3:
			TreasurePrefs.mapsTutorialVisIndex = index;
			break;
		case 4:
			TreasurePrefs.treasureInfoTutorialVisIndex = index;
			break;
		case 5:
			TreasurePrefs.shopTutorialVisIndex = index;
			break;
		case 6:
			TreasurePrefs.buyIconTutorialVisIndex = index;
			break;
		case 7:
			TreasurePrefs.serviceTutorialVisIndex = index;
			break;
		case 8:
			TreasurePrefs.magicRadarTutorialVisIndex = index;
			break;
		case 9:
			TreasurePrefs.competitionTutorialVisIndex = index;
			break;
		case 10:
			TreasurePrefs.sendFriendTutorialVisIndex = index;
			break;
		case 11:
			TreasurePrefs.contactTutorialVisIndex = index;
			break;
		case 12:
			TreasurePrefs.settingTutorialVisIndex = index;
			break;
		case 13:
			TreasurePrefs.mainMapTutorialVisIndex = index;
			break;
		}

	}

	/**
	 * Each case lazily loads its own cache field with a default of 1. Example: on a fresh install
	 * getToturialVisIndex(context, 3) reads maps_toturial_vis_index, finds nothing, caches 1 and
	 * returns 1; a later call returns the cached 1 without touching storage.
	 */
	public static int getToturialVisIndex(Context context, int mType) {
		switch (mType) {
		case 1:
			if (splashTutorialVisIndex == null) {
				splashTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"splash_toturial_vis_index", 1);
			}
			return splashTutorialVisIndex;
		case 2:
			if (signupTutorialVisIndex == null) {
				signupTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"signup_toturial_vis_index", 1);
			}
			return signupTutorialVisIndex;
		case 3:
			if (mapsTutorialVisIndex == null) {
				mapsTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"maps_toturial_vis_index", 1);
			}
			return mapsTutorialVisIndex;
		case 4:
			if (treasureInfoTutorialVisIndex == null) {
				treasureInfoTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"treasureinfo_toturial_vis_index", 1);
			}
			return treasureInfoTutorialVisIndex;
		case 5:
			if (shopTutorialVisIndex == null) {
				shopTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"shop_toturial_vis_index", 1);
			}
			return shopTutorialVisIndex;
		case 6:
			if (buyIconTutorialVisIndex == null) {
				buyIconTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"buyicon_toturial_vis_index", 1);
			}
			return buyIconTutorialVisIndex;
		case 7:
			if (serviceTutorialVisIndex == null) {
				serviceTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"service_toturial_vis_index", 1);
			}
			return serviceTutorialVisIndex;
		case 8:
			if (magicRadarTutorialVisIndex == null) {
				magicRadarTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"magicradar_toturial_vis_index", 1);
			}
			return magicRadarTutorialVisIndex;
		case 9:
			if (competitionTutorialVisIndex == null) {
				competitionTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"competition_toturial_vis_index", 1);
			}
			return competitionTutorialVisIndex;
		case 10:
			if (sendFriendTutorialVisIndex == null) {
				sendFriendTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"sendfriend_toturial_vis_index", 1);
			}
			return sendFriendTutorialVisIndex;
		case 11:
			if (contactTutorialVisIndex == null) {
				contactTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"contact_toturial_vis_index", 1);
			}
			return contactTutorialVisIndex;
		case 12:
			if (settingTutorialVisIndex == null) {
				settingTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"setting_toturial_vis_index", 1);
			}
			return settingTutorialVisIndex;
		case 13:
			if (mainMapTutorialVisIndex == null) {
				mainMapTutorialVisIndex = PreferenceManager
						.getDefaultSharedPreferences(context).getInt(
								"mainmap_toturial_vis_index", 1);
			}
			return mainMapTutorialVisIndex;
		}

		// Reached only when mType matches no case, so an unknown type gives 0 while every known
		// type that was never set gives 1.
		return 0;
	}

	/**
	 * Commits chat_last_id first and then caches it for getChatLastId.
	 */
	public static void setChatLastId(Context context, int chatId) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("chat_last_id", chatId);
		editor.commit();

		TreasurePrefs.cachedChatLastId = chatId;
	}

	/**
	 * Returns 1 when no id was ever stored.
	 */
	public static int getChatLastId(Context context) {
		if (cachedChatLastId == null) {
			cachedChatLastId = PreferenceManager.getDefaultSharedPreferences(
					context).getInt("chat_last_id", 1);
		}
		return cachedChatLastId;
	}

	/**
	 * Same write-then-cache pattern as the other integer setters, under next_player_level.
	 */
	public static void setNextPlayerLevel(Context context, int level) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("next_player_level", level);
		editor.commit();

		TreasurePrefs.nextPlayerLevel = level;

	}

	/**
	 * Defaults to 0 until setNextPlayerLevel has stored a value.
	 */
	public static int getNextPlayerLevel(Context context) {
		if (nextPlayerLevel == null) {
			nextPlayerLevel = PreferenceManager.getDefaultSharedPreferences(
					context).getInt("next_player_level", 0);
		}
		return nextPlayerLevel;
	}

	/**
	 * Stores current_player_level and caches it; it is independent of the next level, so callers
	 * set the two separately.
	 */
	public static void setCurrentPlayerLevel(Context context, int level) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("current_player_level", level);
		editor.commit();

		TreasurePrefs.currentPlayerLevel = level;

	}

	/**
	 * Defaults to 0 when current_player_level has never been written.
	 */
	public static int getCurrentPlayerLevel(Context context) {
		if (currentPlayerLevel == null) {
			currentPlayerLevel = PreferenceManager.getDefaultSharedPreferences(
					context).getInt("current_player_level", 0);
		}
		return currentPlayerLevel;
	}

	/**
	 * The parameter shadows the static field, which is why the cache is assigned through the class
	 * name.
	 */
	public static void setCountryId(Context context, int countryId) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("countryId", countryId);
		editor.commit();

		TreasurePrefs.countryId = countryId;
	}

	/**
	 * Defaults to 0 when no country was stored.
	 */
	public static int getCountryId(Context context) {
		if (countryId == null) {
			countryId = PreferenceManager.getDefaultSharedPreferences(context)
					.getInt("countryId", 0);
		}
		return countryId;
	}

	/**
	 * As with setCountryId, the class name is needed because the parameter shadows the cached
	 * field.
	 */
	public static void setCityId(Context context, int cityId) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("cityId", cityId);
		editor.commit();

		TreasurePrefs.cityId = cityId;

	}

	/**
	 * Defaults to 0 when no city was stored.
	 */
	public static int getCityId(Context context) {
		if (cityId == null) {
			cityId = PreferenceManager.getDefaultSharedPreferences(context)
					.getInt("cityId", 0);
		}
		return cityId;
	}

	/**
	 * Sets the level on the shared settings object, then passes MyApplication.buildUserInfo() to
	 * its save method and calls MyApplication.saveUserInfo(), in that order; every settings-backed
	 * setter here repeats these same calls.
	 */
	public static void setVehicleLevel(Context context, int level) {
		SettingsManager settingsManager = SettingsManager
				.getInstance(context);
		settingsManager.getSettings().setVehicleLevel(level);
		settingsManager.getSettings().save(
				MyApplication.buildUserInfo());
		MyApplication.saveUserInfo();
	}

	public static void setVehicleSpeed(Context context, int speed) {
		SettingsManager settingsManager = SettingsManager
				.getInstance(context);
		settingsManager.getSettings().setVehicleSpeed(speed);
		settingsManager.getSettings().save(
				MyApplication.buildUserInfo());
		MyApplication.saveUserInfo();
	}

	/**
	 * Reads through SettingsManager on each call; nothing is cached in this class for
	 * settings-backed values.
	 */
	public static int getVehicleLevel(Context context) {
		return SettingsManager.getInstance(context)
				.getSettings().getVehicleLevel();
	}

	/**
	 * Negative weights are stored as 0, so getVehicleWeight never returns a negative value written
	 * through this setter; for example -5.5 becomes 0.
	 */
	public static void setVehicleWeight(Context context, float weight) {
		if (weight < 0) {
			weight = 0;
		}
		SettingsManager settingsManager = SettingsManager
				.getInstance(context);
		settingsManager.getSettings().setVehicleWeight(weight);
		settingsManager.getSettings().save(
				MyApplication.buildUserInfo());
		MyApplication.saveUserInfo();

	}

	/**
	 * Returns the float as stored on the settings object, including any fraction.
	 */
	public static float getVehicleWeight(Context context) {
		return SettingsManager.getInstance(context)
				.getSettings().getVehicleWeight();
	}

	/**
	 * Same mutate-then-save sequence as the other vehicle setters.
	 */
	public static void setVehicleCapacity(Context context, int capacity) {
		SettingsManager settingsManager = SettingsManager
				.getInstance(context);
		settingsManager.getSettings().setVehicleCapacity(capacity);
		settingsManager.getSettings().save(
				MyApplication.buildUserInfo());
		MyApplication.saveUserInfo();
	}

	public static int getVehicleSpeed(Context context) {
		return SettingsManager.getInstance(context)
				.getSettings().getVehicleSpeed();
	}

	/**
	 * Same mutate-then-save sequence as the other vehicle setters.
	 */
	public static void setVehicleRange(Context context, int range) {
		SettingsManager settingsManager = SettingsManager
				.getInstance(context);
		settingsManager.getSettings().setVehicleRange(range);
		settingsManager.getSettings().save(
				MyApplication.buildUserInfo());
		MyApplication.saveUserInfo();
	}

	public static int getVehicleCapacity(Context context) {
		return SettingsManager.getInstance(context)
				.getSettings().getVehicleCapacity();
	}

	/**
	 * The large radar's cost in coins, stored through setVehicleSpeed.
	 */
	public static int getLargeRadarPrice(Context context) {
		// Shares storage with the vehicle speed, so changing one changes the other.
		return getVehicleSpeed(context);
	}

	/**
	 * The coins the player has, whole.
	 */
	public static int getLargeRadarBalance(Context context) {
		// The cast drops the fraction toward zero: a stored weight of 12.9 gives 12. Because
		// setVehicleWeight clamps at 0, values written there give 0 or more.
		return (int) getVehicleWeight(context);
	}

	/**
	 * Stores the description under prize_desc; the cache is set even when the argument is null.
	 */
	public static void setPrizeDesc(Context context, String Desc) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString("prize_desc", Desc);
		editor.commit();
		TreasurePrefs.prizeDesc = Desc;
	}

	/**
	 * Returns a single space, not an empty string, when prize_desc was never written. A null
	 * passed to setPrizeDesc leaves the cache null, so the next call reads storage again.
	 */
	public static String getPrizeDesc(Context context) {
		if (prizeDesc == null) {
			prizeDesc = PreferenceManager.getDefaultSharedPreferences(context)
					.getString("prize_desc", " ");
		}
		return prizeDesc;
	}

	/**
	 * Stored under player_registed_id; the key string must match the getter's exactly.
	 */
	public static void setPlayerRegisteredId(Context context, int id) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("player_registed_id", id);
		editor.commit();
		TreasurePrefs.playerRegisteredId = id;
	}

	/**
	 * Defaults to 0 when no id was stored.
	 */
	public static int getPlayerRegisteredId(Context context) {
		if (playerRegisteredId == null) {
			playerRegisteredId = PreferenceManager
					.getDefaultSharedPreferences(context).getInt(
							"player_registed_id", 0);
		}
		return playerRegisteredId;
	}

	public static void setPlayerRegisteredName(Context context, String name) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString("player_registed_name", name);
		editor.commit();
		TreasurePrefs.playerRegisteredName = name;
	}

	/**
	 * Defaults to an empty string when no name was stored.
	 */
	public static String getPlayerRegisteredName(Context context) {
		if (playerRegisteredName == null) {
			playerRegisteredName = PreferenceManager
					.getDefaultSharedPreferences(context).getString(
							"player_registed_name", "");
		}
		return playerRegisteredName;
	}

	/**
	 * Same mutate-then-save sequence as the other vehicle setters.
	 */
	public static void setVehicleDurability(Context context, int durability) {
		SettingsManager settingsManager = SettingsManager
				.getInstance(context);
		settingsManager.getSettings().setVehicleDurability(durability);
		settingsManager.getSettings().save(
				MyApplication.buildUserInfo());
		MyApplication.saveUserInfo();
	}

	public static int getVehicleDurability(Context context) {
		return SettingsManager.getInstance(context)
				.getSettings().getVehicleDurability();
	}

	/**
	 * Splits its arguments across both stores: the depreciation goes to SharedPreferences and its
	 * cache first, then tier and fuel go to the settings object, which is saved afterwards.
	 */
	public static void setVehicleDepreciation(Context context, int tier, int fuelG, float depreciation) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putFloat("player_vehicle_depreciation", depreciation);
		editor.commit();
		TreasurePrefs.vehicleDepreciation = depreciation;

		// This second part runs after the preference commit, so the stored depreciation is already
		// updated before tier and fuel are saved.
		SettingsManager settingsManager = SettingsManager
				.getInstance(context);
		settingsManager.getSettings().setVehicleTier(tier);
		settingsManager.getSettings().setVehicleFuel(fuelG);
		settingsManager.getSettings().save(
				MyApplication.buildUserInfo());
		MyApplication.saveUserInfo();

	}

	/**
	 * Fuel and tier are read from the settings object, not from SharedPreferences, even though
	 * setVehicleDepreciation writes them alongside a preference.
	 */
	public static int getVehicleFuel(Context context) {
		return SettingsManager.getInstance(context)
				.getSettings().getVehicleFuel();
	}

	public static int getVehicleTier(Context context) {
		return SettingsManager.getInstance(context)
				.getSettings().getVehicleTier();
	}

	/**
	 * Defaults to 31.0f when player_vehicle_depreciation was never written.
	 */
	public static float getVehicleDepreciation(Context context) {
		if (vehicleDepreciation == null) {
			vehicleDepreciation = PreferenceManager
					.getDefaultSharedPreferences(context).getFloat(
							"player_vehicle_depreciation", 31.0f);
		}
		return vehicleDepreciation;
	}

	/**
	 * Like setVehicleDepreciation: the depreciation goes to SharedPreferences and its cache, while
	 * range and level go to the settings object and are saved.
	 */
	public static void setRadarDepreciation(Context context, int range, int level,
			float depreciation) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putFloat("player_radar_depreciation", depreciation);
		editor.commit();
		TreasurePrefs.radarDepreciation  = depreciation;

		SettingsManager settingsManager = SettingsManager
				.getInstance(context);
		settingsManager.getSettings().setRadarRange(range);
		settingsManager.getSettings().setRadarLevel(level);
		settingsManager.getSettings().save(
				MyApplication.buildUserInfo());
		MyApplication.saveUserInfo();
	}

	/**
	 * Read from the settings object written by setRadarDepreciation.
	 */
	public static int getRadarLevel(Context context) {
		return SettingsManager.getInstance(context)
				.getSettings().getRadarLevel();
	}

	public static int getRadarRange(Context context) {
		return SettingsManager.getInstance(context)
				.getSettings().getRadarRange();
	}

	/**
	 * Same two-store split as setRadarDepreciation, using the magnet keys and settings fields.
	 */
	public static void setMagnetDepreciation(Context context, int range, int level,
			float depreciation) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putFloat("player_magnet_depreciation", depreciation);
		editor.commit();
		TreasurePrefs.magnetDepreciation  = depreciation;

		SettingsManager settingsManager = SettingsManager
				.getInstance(context);
		settingsManager.getSettings().setMagnetRange(range);
		settingsManager.getSettings().setMagnetLevel(level);
		settingsManager.getSettings().save(
				MyApplication.buildUserInfo());
		MyApplication.saveUserInfo();
	}

	/**
	 * Read from the settings object written by setMagnetDepreciation.
	 */
	public static int getMagnetLevel(Context context) {
		return SettingsManager.getInstance(context)
				.getSettings().getMagnetLevel();
	}
	
	public static int getMagnetRange(Context context) {
		return SettingsManager.getInstance(context)
				.getSettings().getMagnetRange();
	}

	/**
	 * Commits the URL under player_vehicle_image_url and then caches it.
	 */
	public static void setVehicleImageUrl(Context context, String url) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString("player_vehicle_image_url", url);
		editor.commit();
		TreasurePrefs.vehicleImageUrl = url;
	}

	/**
	 * Stores the competition id under competition_id and caches it.
	 */
	public static void setCompetitionId(Context context, int cid) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("competition_id", cid);
		editor.commit();
		TreasurePrefs.competitionId = cid;
	}

	/**
	 * Defaults to -1, not 0, when no competition id was stored.
	 */
	public static int getCompetitionId(Context context) {
		if (competitionId == null) {
			competitionId = PreferenceManager.getDefaultSharedPreferences(
					context).getInt("competition_id", -1);
		}
		return competitionId;
	}

	/**
	 * Kept under its own key, competition_id_last, separate from competition_id.
	 */
	public static void setCompetitionIdLast(Context context, int cidLast) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("competition_id_last", cidLast);
		editor.commit();
		TreasurePrefs.competitionIdLast = cidLast;
	}

	/**
	 * Also defaults to -1 when nothing was stored.
	 */
	public static int getCompetitionIdLast(Context context) {
		if (competitionIdLast == null) {
			competitionIdLast = PreferenceManager.getDefaultSharedPreferences(
					context).getInt("competition_id_last", -1);
		}
		return competitionIdLast;
	}

	/**
	 * Stores the audio mode under audiosetting and caches it.
	 */
	public static void setAudioSetting(Context context, int mode) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("audiosetting", mode);
		editor.commit();
		TreasurePrefs.audioSetting = mode;
	}

	/**
	 * Defaults to 0 when the mode was never set.
	 */
	public static int getAudioSetting(Context context) {
		if (audioSetting == null) {
			audioSetting = PreferenceManager.getDefaultSharedPreferences(
					context).getInt("audiosetting", 0);
		}
		return audioSetting;
	}

	/**
	 * Stores the vibration mode under vibrationsetting and caches it.
	 */
	public static void setVibrationSetting(Context context, int mode) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("vibrationsetting", mode);
		editor.commit();
		TreasurePrefs.vibrationSetting = mode;
	}

	/**
	 * Defaults to 0 when the mode was never set.
	 */
	public static int getVibrationSetting(Context context) {
		if (vibrationSetting == null) {
			vibrationSetting = PreferenceManager.getDefaultSharedPreferences(
					context).getInt("vibrationsetting", 0);
		}
		return vibrationSetting;
	}

	/**
	 * Stores the notification mode under notificationsetting and caches it.
	 */
	public static void setNotificationSetting(Context context, int mode) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("notificationsetting", mode);
		editor.commit();
		TreasurePrefs.notificationSetting = mode;
	}

	/**
	 * Defaults to 0 when the mode was never set.
	 */
	public static int getNotificationSetting(Context context) {
		if (notificationSetting == null) {
			notificationSetting = PreferenceManager
					.getDefaultSharedPreferences(context).getInt(
							"notificationsetting", 0);
		}
		return notificationSetting;
	}

	/**
	 * Stores the float as given, with no clamping, unlike setVehicleWeight.
	 */
	public static void setDistance(Context context, float value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putFloat("distance", value);
		editor.commit();
		TreasurePrefs.distance = value;
	}

	/**
	 * Defaults to 0 when distance was never written.
	 */
	public static float getDistance(Context context) {
		if (distance == null) {
			distance = PreferenceManager.getDefaultSharedPreferences(context)
					.getFloat("distance", 0);
		}
		return distance;
	}

	/**
	 * Stores the float as given under gift_coin_amount and caches it.
	 */
	public static void setGiftCoinAmount(Context context, float value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putFloat("gift_coin_amount", value);
		editor.commit();
		TreasurePrefs.giftCoinAmount = value;
	}

	/**
	 * Defaults to 0.0f when no amount was stored.
	 */
	public static float getGiftCoinAmount(Context context) {
		if (giftCoinAmount == null) {
			giftCoinAmount = PreferenceManager.getDefaultSharedPreferences(
					context).getFloat("gift_coin_amount", 0.0f);
		}
		return giftCoinAmount;
	}

	/**
	 * Stores the message under gift_coin_message; a null argument leaves the cache null, so the
	 * next read goes to storage.
	 */
	public static void setGiftCoinMessage(Context context, String desc) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString("gift_coin_message", desc);
		editor.commit();
		TreasurePrefs.giftCoinMessage = desc;
	}

	/**
	 * Returns a single space when no message was stored, matching getPrizeDesc.
	 */
	public static String getGiftCoinMessage(Context context) {
		if (giftCoinMessage == null) {
			giftCoinMessage = PreferenceManager.getDefaultSharedPreferences(
					context).getString("gift_coin_message", " ");
		}
		return giftCoinMessage;
	}

	/**
	 * Stores the rank under player_rank and caches it.
	 */
	public static void setPlayerRank(Context context, int rank) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("player_rank", rank);
		editor.commit();
		TreasurePrefs.playerRank = rank;
	}

	/**
	 * Defaults to 0 when no rank was stored.
	 */
	public static int getPlayerRank(Context context) {
		if (playerRank == null) {
			playerRank = PreferenceManager.getDefaultSharedPreferences(context)
					.getInt("player_rank", 0);
		}
		return playerRank;
	}

	/**
	 * Stores the count under player_treasure_founds and caches it.
	 */
	public static void setPlayerTreasureFounds(Context context, int ammount) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("player_treasure_founds", ammount);
		editor.commit();
		TreasurePrefs.playerTreasureFounds = ammount;
	}

	/**
	 * Defaults to -1 rather than 0, so a stored count of 0 can be told apart from one that was
	 * never stored.
	 */
	public static int getPlayerTreasureFounds(Context context) {
		if (playerTreasureFounds == null) {
			playerTreasureFounds = PreferenceManager
					.getDefaultSharedPreferences(context).getInt(
							"player_treasure_founds", -1);
		}
		return playerTreasureFounds;
	}

	/**
	 * Stored under player_largradar_usage; the getter reads this exact key string.
	 */
	public static void setPlayerLargeRadarUsage(Context context, int usage) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt("player_largradar_usage", usage);
		editor.commit();

		TreasurePrefs.playerLargeRadarUsage = usage;
	}

	/**
	 * Defaults to 0 when usage was never stored.
	 */
	public static int getPlayerLargeRadarUsage(Context context) {
		if (playerLargeRadarUsage == null) {
			playerLargeRadarUsage = PreferenceManager
					.getDefaultSharedPreferences(context).getInt(
							"player_largradar_usage", 0);
		}
		return playerLargeRadarUsage;
	}

}
