package my_objects;

/**
 * A city and its map bounds, from the cities reply (Gson target) or the cty table.
 */
public class City {
    public int id;
    public int country_id;
    public String name;
    public float default_latitude;
    public float defaut_longitude;
    public float coordinate_north;
    public float coordinate_south;
    public float coordinate_west;
    public float coordinate_east;
    public int has_questgiver;
}
