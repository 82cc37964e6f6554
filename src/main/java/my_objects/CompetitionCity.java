package my_objects;

/**
 * A city taking part in a competition, from the competitionscity reply (Gson target).
 */
public class CompetitionCity {
    public int id;
    public int city_id;
    public int competition_id;
}
