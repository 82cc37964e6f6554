package my_objects;

/**
 * A country, from the countries reply (Gson target) or the cnt table.
 */
public class Country {
    public int id;
    public String name;
}
