package my_objects;

/**
 * Gson target for one get_competition_info entry; dates are "yyyy-MM-dd HH:mm:ss".
 */
public class CompetitionInfo {
	public String start_date_en;
	public String end_date_en;
}
