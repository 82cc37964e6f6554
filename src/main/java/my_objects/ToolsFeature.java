package my_objects;

/**
 * A tool feature (vehicle, radar, magnet...) from the toolsfeatures reply (Gson target).
 */
public class ToolsFeature {
    public int id;
    public String name;
    public int type;
    public int usage_type;
    public int Reduce_Per_Use;
    public String image_url;
}
