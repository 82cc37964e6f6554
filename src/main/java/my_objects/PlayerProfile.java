package my_objects;

/**
 * Gson target for one get_player_profiles entry; field names are the JSON keys.
 */
public class PlayerProfile {
	public String total_distance;

	public String getTotalDistance() {
		return total_distance;
	}
}
