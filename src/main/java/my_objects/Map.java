/*
 * Holds one offline city map record. ID, cityName and totalSize have setters, while cityID,
 * downloadLink and zoomLevel have only getters. Those three therefore get values only through
 * Gson's field filling and otherwise stay at 0 or null.
 */
package my_objects;

/**
 * An offline map of a city, from the offlinemaps reply (Gson target) or the ofm table.
 */
public class Map {
    private int ID;
    private int cityID;
    private String cityName;
    private String downloadLink;
    private int zoomLevel;
    private float totalSize;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public float getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(float totalSize) {
        this.totalSize = totalSize;
    }
}
