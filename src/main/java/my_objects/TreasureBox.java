package my_objects;

/**
 * A treasure box, from the treasureboxes reply (Gson target).
 */
public class TreasureBox {
    public int id;
    public String name;
    public int type_id;
    public int tools_features_id_req;
    public int finding_num;
    public String keyword;
    public int display_radar_limit;
    public int found_score;
    public String image_url_radar;
    public String image_url_magnet;
    public String image_url_sync;
    public String image_url_open;
}
