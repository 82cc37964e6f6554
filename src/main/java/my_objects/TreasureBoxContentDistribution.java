package my_objects;

/**
 * What one placed treasure box holds, as the treasureboxcontentsdis reply sends it.
 */
public class TreasureBoxContentDistribution {
	public int id;
	public int treasure_box_distribution_id;
	public int coin_amount;
	public int diamond_amount;
	public int tools_features_uplevel_id;
	public int tools_features_uplevel_amount;

	public TreasureBoxContentDistribution() { }
}
