package my_objects;

/**
 * Server reply about a player (register, login, password reset, personal info, contact message).
 * Field names are the JSON keys; the values arrive as numeric text.
 */
public class Players {
    public String result;
    public String exist;
    public String id;
}
