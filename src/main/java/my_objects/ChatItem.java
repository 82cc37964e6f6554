package my_objects;

/**
 * One chat line from chat_get (Gson target: the field names are the JSON keys).
 */
public class ChatItem {
	public int id;
	public String message;
}
