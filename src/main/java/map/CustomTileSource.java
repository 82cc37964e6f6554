package map;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;

/**
 * A bitmap tile source that hands every setting straight to BitmapTileSourceBase.
 */
public class CustomTileSource extends BitmapTileSourceBase {

	public CustomTileSource(String string, ResourceProxy.string string2, int zoomMin, int zoomMax, int tileSize, String format) {
		super(string, string2, zoomMin, zoomMax, tileSize, format);
	}

}
