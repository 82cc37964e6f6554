package my_objects;

/**
 * Reply of get_islogin. ISLogin is numeric text; above 0 means the player is logged in elsewhere.
 */
public class PlayerISLogin {
    public String ISLogin;

    public String getISLogin() {
        return ISLogin;
    }
}
