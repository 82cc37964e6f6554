/*
 * Plain bean for a mini-game, with a getter and setter for each private field and no checks or
 * logic. Either Gson or database code can fill it. Values pass through unchanged, and nothing
 * keeps the four ratios in any order or range.
 */
package my_objects;

/**
 * A mini-game and its win ratios, from the get_games reply (Gson target) or the gms table.
 */
public class Games {
    /**
     * By default Gson matches the upper-case field name ID exactly.
     */
    private int ID;
    private String name;
    private float ratio50;
    private float ratio80;
    private float ratio95;
    private float ratio100;
    /**
     * justInCasino and enable are ints rather than booleans, and the code gives them no fixed set
     * of values.
     */
    private int justInCasino;
    private int enable;
    private String checkValue;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRatio50() {
        return ratio50;
    }

    public void setRatio50(float ratio50) {
        this.ratio50 = ratio50;
    }

    public float getRatio80() {
        return ratio80;
    }

    public void setRatio80(float ratio80) {
        this.ratio80 = ratio80;
    }

    public float getRatio95() {
        return ratio95;
    }

    public void setRatio95(float ratio95) {
        this.ratio95 = ratio95;
    }

    public float getRatio100() {
        return ratio100;
    }

    public void setRatio100(float ratio100) {
        this.ratio100 = ratio100;
    }

    public int getJustInCasino() {
        return justInCasino;
    }

    public void setJustInCasino(int justInCasino) {
        this.justInCasino = justInCasino;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getCheckValue() {
        return checkValue;
    }

    public void setCheckValue(String checkValue) {
        this.checkValue = checkValue;
    }
}
