/*
 * Read-only holder for server settings. Gson fills the private fields by name, and the getters
 * expose them without any setters or logic. A field missing from the reply keeps its Java default:
 * null for strings and 0 for numbers.
 */
package my_objects;

/**
 * One row of the server's configuration reply (Gson target; field names are the JSON keys).
 */
public class Configuration {
    private String sendFriendMessage;
    private String prizeDesc;
    private String giftCoinMessage;
    private int largeRadarCost;
    private int largeRadarRadius;
    /**
     * This is a float, so a fractional amount in the reply is kept.
     */
    private float defaultCoinAmount;
    private int versionCode;
    private String downloadUrl;

    public String getSendFriendMessage() {
        return sendFriendMessage;
    }

    public String getPrizeDesc() {
        return prizeDesc;
    }

    public String getGiftCoinMessage() {
        return giftCoinMessage;
    }

    public int getLargeRadarCost() {
        return largeRadarCost;
    }

    public int getLargeRadarRadius() {
        return largeRadarRadius;
    }

    public float getDefaultCoinAmount() {
        return defaultCoinAmount;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
