package my_objects;

/**
 * A player level and the treasures it needs, from the players_levels reply (Gson target) or the pll table.
 */
public class PlayerLevel {
    private int ID;
    private int treasureCount;
    private String checkValue;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getTreasureCount() {
        return treasureCount;
    }

    public void setTreasureCount(int treasureCount) {
        this.treasureCount = treasureCount;
    }

    public String getCheckValue() {
        return checkValue;
    }

    public void setCheckValue(String checkValue) {
        this.checkValue = checkValue;
    }
}
