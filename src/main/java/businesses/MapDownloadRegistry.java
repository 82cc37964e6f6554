/*
 * Static map from map id to the row view that registered it last, shared by every
 * MapDownloadItemView. cancelAll cancels each registered row's current task but keeps the entries;
 * clear drops them.
 */
package businesses;

import java.util.HashMap;

public class MapDownloadRegistry {

	public static HashMap<Integer, MapDownloadItemView> registry = new HashMap<Integer, MapDownloadItemView>();

	public static void register(int mapId, MapDownloadItemView view) {
		registry.put(mapId, view);
	}

	public static boolean isRegistered(int mapId) {
		return registry.containsKey(mapId);
	}

	public static MapDownloadItemView get(int mapId) {
		return registry.get(mapId);
	}

	public static void clear() {
		registry.clear();
	}

	public static void cancelAll() {
		for (Integer key : registry.keySet()) {
			MapDownloadItemView view = get(key);
			FileDownloadTask task = view.getAsync();
			task.cancel(true);
		}

	}

}
