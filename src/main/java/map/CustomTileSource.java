/*
 * An osmdroid bitmap tile source that only forwards name, resource id, zoom range, tile size and
 * format to BitmapTileSourceBase, adding no behavior.
 */
package map;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;

public class CustomTileSource extends BitmapTileSourceBase {

	public CustomTileSource(String name, ResourceProxy.string resourceId, int zoomMin, int zoomMax, int tileSize, String format) {
		super(name, resourceId, zoomMin, zoomMax, tileSize, format);
	}

}
