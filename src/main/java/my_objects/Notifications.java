package my_objects;

/**
 * A server notification (Gson target). The message may carry MT_COIN_ADD: and MT_URL: markers.
 */
public class Notifications {
    public int id;
    public String message;
}
