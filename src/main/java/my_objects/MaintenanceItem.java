/*
 * A mutable holder for one owned tool feature's id, name, image reference and three service
 * numbers. Each private field is written only by its setter and read by its getter, with no checks
 * or derived values, so the maintenance lists read back exactly what the caller stored.
 */
package my_objects;

/**
 * One owned tool feature with its service state, as the maintenance lists show it.
 */
public class MaintenanceItem {
	/**
	 * With no constructor, any field never set stays at 0, 0.0f or null.
	 */
	private int playerToolsFeatureId;
	private String toolName;
	private String toolImage;
	private int maintenanceCost;
	/**
	 * The only fractional field here, so any arithmetic combining it with the int cost or total
	 * meter is done in float.
	 */
	private float maintenanceRemain;
	private int maintenanceTotalMeter;

	public void setPlayerToolsFeatureId(int playerToolsFeatureId) {
		this.playerToolsFeatureId = playerToolsFeatureId;
	}

	public int getPlayerToolsFeatureId() {
		return playerToolsFeatureId;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolImage(String toolImage) {
		this.toolImage = toolImage;
	}

	public String getToolImage() {
		return toolImage;
	}

	public void setMaintenanceCost(int maintenanceCost) {
		this.maintenanceCost = maintenanceCost;
	}

	public int getMaintenanceCost() {
		return maintenanceCost;
	}

	public void setMaintenanceRemain(float maintenanceRemain) {
		this.maintenanceRemain = maintenanceRemain;
	}

	public float getMaintenanceRemain() {
		return maintenanceRemain;
	}

	public void setMaintenanceTotalMeter(int maintenanceTotalMeter) {
		this.maintenanceTotalMeter = maintenanceTotalMeter;
	}

	public int getMaintenanceTotalMeter() {
		return maintenanceTotalMeter;
	}
}
