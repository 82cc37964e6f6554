package my_objects;

/**
 * A treasure box type, from the treasure_boxes_types reply (Gson target).
 */
public class TreasureBoxTypes {
    public int id;
    public String name;
    public int has_game;
}
