package my_objects;

/**
 * One treasure box placed in a city for a competition, as the boxdist reply sends it.
 */
public class TreasureBoxDistribution {
	public int id;
	public int competitions_cities_map_id;
	public int treasure_box_id;
	public float latitude;
	public float longitude;
	public String displayLimit_start_date_en;
	public String displayLimit_end_date_en;
	public String description;

	public TreasureBoxDistribution() { }
}
