package my_objects;

/**
 * A competition from the competitions reply (Gson target).
 */
public class Competition {
    public int id;
    public String start_date_en;
    public String end_date_en;
    public int minimum_score;
    public int app_version_id;
}
