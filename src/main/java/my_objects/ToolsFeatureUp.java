package my_objects;

/**
 * A level of a tool feature, from the toolsfeaturesup reply (Gson target) or the tfu table.
 */
public class ToolsFeatureUp {
    public int id;
    public int tool_feature_id;
    public String name;
    public int coin_req;
    public int diamond_req;
    public int player_level_req;
    public String depreciation_name;
    public float depreciation_cost;
    public String returns_name;
    public int returns_amount;
    public String image_url;
    public String service_name;
    public int service_cost;
    public int service_total_meter;
    public int type;
    public int Reduce_Per_Use;
    public int isBought;
    public int stockAmount;
    public String checkValue;
}
