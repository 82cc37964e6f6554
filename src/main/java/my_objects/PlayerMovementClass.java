package my_objects;

/**
 * One plm_playermovement row: meters moved with one tool uplevel.
 */
public class PlayerMovementClass {
	public int ID;
	public int Tool_UPLEVEL_ID;
	public float Total_Meter;
}
