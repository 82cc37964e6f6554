/*
 * A holder for one distributed treasure box. Its public fields are written by setters and
 * otherwise read directly. Only id has a getter. Setter names do not match the underscore field
 * names, for example setImageUrlRadar writes image_url_radar.
 */
package my_objects;

/**
 * One distributed treasure box as the treasure list and the map hand it around. The checksum
 * fields are read directly.
 */
public class TreasureInfo {
	/**
	 * Public like every field here, so code can bypass the setters.
	 */
	public int id;
	public String name;
	public String description;
	public float lat;
	public float lng;
	public int status;
	public String image_url_radar;
	public String image_url_magnet;
	public String image_url_sync;
	/**
	 * An int rather than a boolean; whatever number setHas_Game receives is kept unchanged.
	 */
	public int has_game;
	public String checkValue;
	public int tools_features_id_req;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public void setLng(float lng) {
		this.lng = lng;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * When renaming an underscore field, this camel-case setter must be updated by hand as well.
	 */
	public void setImageUrlRadar(String imageUrl) {
		this.image_url_radar = imageUrl;
	}

	public void setImageUrlMagnet(String imageUrl) {
		this.image_url_magnet = imageUrl;
	}

	public void setImageUrlSync(String imageUrl) {
		this.image_url_sync = imageUrl;
	}

	public void setHas_Game(int hasGame) {
		this.has_game = hasGame;
	}

	public void setCheckValue(String checkValue) {
		this.checkValue = checkValue;
	}

	public void setTool_Features_ID_REQ(int toolsFeaturesIdReq) {
		this.tools_features_id_req = toolsFeaturesIdReq;
	}
}
