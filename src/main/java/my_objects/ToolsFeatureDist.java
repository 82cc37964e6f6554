package my_objects;

/**
 * Which tool uplevel a competition offers, from the toolsfeaturesdist reply (Gson target).
 */
public class ToolsFeatureDist {
    public int id;
    public int tools_features_uplevel_id;
    public int competition_id;
}
