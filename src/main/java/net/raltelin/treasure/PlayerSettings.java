/*
 * Plain mutable holder. Each column field has a getter and setter, and a second set of accessors
 * under other names reads and writes the same fields, so a change through either name shows
 * through the other. Setters store any value as given, with no range check. checkValue changes
 * only through setCheckValue or save. The other setters leave it as it is, so after a value
 * changes, the checksum kept here is still the one built over the old values until save is called
 * again.
 */
package net.raltelin.treasure;

/**
 * The player's stats as kept in the single cnf_config row, one field per column. SettingsManager
 * loads them; TreasurePrefs reads and changes them under its own names (listed at each field),
 * and MyApplication writes them back with their checksum.
 */
public class PlayerSettings {
    // cnf__id
    private int id;
    // cnf_player_radar_id: TreasurePrefs RadarRange
    private int playerRadarId;
    // cnf_player_magnet_id: TreasurePrefs MagnetRange
    private int playerMagnetId;
    // cnf_player_level: TreasurePrefs VehicleDurability
    private int playerLevel;
    // cnf_player_vehicle_id: TreasurePrefs VehicleTier
    private int playerVehicleId;
    // cnf_player_gem_amount (diamonds): TreasurePrefs VehicleLevel
    private int playerGemAmount;
    // cnf_default_speed: TreasurePrefs VehicleRange
    private int defaultSpeed;
    // cnf_player_radar_radius: TreasurePrefs RadarLevel
    private int playerRadarRadius;
    // cnf_player_vehicle_speed: TreasurePrefs VehicleFuel
    private int playerVehicleSpeed;
    // cnf_player_magnet_radius: TreasurePrefs MagnetLevel
    private int playerMagnetRadius;
    // cnf_player_coin_amount: TreasurePrefs VehicleWeight
    private float playerCoinAmount;
    // cnf_large_radar_cost: TreasurePrefs VehicleSpeed
    private int largeRadarCost;
    // cnf_large_radar_radius: TreasurePrefs VehicleCapacity
    private int largeRadarRadius;
    // cnf_check_value
    private String checkValue = "";

    public int getId() {
        return id;
    }

    /**
     * Row key; like every setter here it stores the value with no check, negatives included.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getPlayerRadarId() {
        return playerRadarId;
    }

    public void setPlayerRadarId(int playerRadarId) {
        this.playerRadarId = playerRadarId;
    }

    public int getPlayerMagnetId() {
        return playerMagnetId;
    }

    public void setPlayerMagnetId(int playerMagnetId) {
        this.playerMagnetId = playerMagnetId;
    }

    public int getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(int playerLevel) {
        this.playerLevel = playerLevel;
    }

    public int getPlayerVehicleId() {
        return playerVehicleId;
    }

    public void setPlayerVehicleId(int playerVehicleId) {
        this.playerVehicleId = playerVehicleId;
    }

    public int getPlayerGemAmount() {
        return playerGemAmount;
    }

    public void setPlayerGemAmount(int playerGemAmount) {
        this.playerGemAmount = playerGemAmount;
    }

    public int getDefaultSpeed() {
        return defaultSpeed;
    }

    public void setDefaultSpeed(int defaultSpeed) {
        this.defaultSpeed = defaultSpeed;
    }

    public int getPlayerRadarRadius() {
        return playerRadarRadius;
    }

    public void setPlayerRadarRadius(int playerRadarRadius) {
        this.playerRadarRadius = playerRadarRadius;
    }

    public int getPlayerVehicleSpeed() {
        return playerVehicleSpeed;
    }

    public void setPlayerVehicleSpeed(int playerVehicleSpeed) {
        this.playerVehicleSpeed = playerVehicleSpeed;
    }

    public int getPlayerMagnetRadius() {
        return playerMagnetRadius;
    }

    public void setPlayerMagnetRadius(int playerMagnetRadius) {
        this.playerMagnetRadius = playerMagnetRadius;
    }

    /**
     * The only float column; getVehicleWeight returns this same float field.
     */
    public float getPlayerCoinAmount() {
        return playerCoinAmount;
    }

    /**
     * Fractional amounts are kept as given; setVehicleWeight writes the same field.
     */
    public void setPlayerCoinAmount(float playerCoinAmount) {
        this.playerCoinAmount = playerCoinAmount;
    }

    public int getLargeRadarCost() {
        return largeRadarCost;
    }

    public void setLargeRadarCost(int largeRadarCost) {
        this.largeRadarCost = largeRadarCost;
    }

    public int getLargeRadarRadius() {
        return largeRadarRadius;
    }

    public void setLargeRadarRadius(int largeRadarRadius) {
        this.largeRadarRadius = largeRadarRadius;
    }

    /**
     * Starts as an empty string, not null, until setCheckValue or save stores a checksum.
     */
    public String getCheckValue() {
        return checkValue;
    }

    /**
     * Has the same effect as save; neither one reads or changes the other fields.
     */
    public void setCheckValue(String checkValue) {
        this.checkValue = checkValue;
    }

    /**
     * Keeps the checksum built over the values above.
     */
    public void save(String checksum) {
        // Only the checksum is stored; the fields it was built over are not read or checked here.
        this.checkValue = checksum;
    }

    // The names TreasurePrefs uses for the same fields.

    public int getRadarRange() {
        // Alias accessors read and assign the column fields directly, with no conversion:
        // setRadarRange(3) makes getPlayerRadarId() return 3.
        return playerRadarId;
    }

    public void setRadarRange(int range) {
        this.playerRadarId = range;
    }

    public int getMagnetRange() {
        return playerMagnetId;
    }

    public void setMagnetRange(int range) {
        this.playerMagnetId = range;
    }

    public int getVehicleDurability() {
        return playerLevel;
    }

    public void setVehicleDurability(int durability) {
        this.playerLevel = durability;
    }

    public int getVehicleTier() {
        return playerVehicleId;
    }

    public void setVehicleTier(int tier) {
        this.playerVehicleId = tier;
    }

    public int getVehicleLevel() {
        return playerGemAmount;
    }

    public void setVehicleLevel(int level) {
        this.playerGemAmount = level;
    }

    /**
     * Only a setter exists under this name; the value is read back with getDefaultSpeed.
     */
    public void setVehicleRange(int range) {
        this.defaultSpeed = range;
    }

    public int getRadarLevel() {
        return playerRadarRadius;
    }

    public void setRadarLevel(int level) {
        this.playerRadarRadius = level;
    }

    public int getVehicleFuel() {
        return playerVehicleSpeed;
    }

    public void setVehicleFuel(int fuel) {
        this.playerVehicleSpeed = fuel;
    }

    public int getMagnetLevel() {
        return playerMagnetRadius;
    }

    public void setMagnetLevel(int level) {
        this.playerMagnetRadius = level;
    }

    public float getVehicleWeight() {
        return playerCoinAmount;
    }

    public void setVehicleWeight(float weight) {
        this.playerCoinAmount = weight;
    }

    /**
     * Returns the largeRadarCost field, the same int that getLargeRadarCost returns.
     */
    public int getVehicleSpeed() {
        return largeRadarCost;
    }

    public void setVehicleSpeed(int speed) {
        this.largeRadarCost = speed;
    }

    public int getVehicleCapacity() {
        return largeRadarRadius;
    }

    public void setVehicleCapacity(int capacity) {
        this.largeRadarRadius = capacity;
    }
}
