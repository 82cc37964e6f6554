package my_objects;

/**
 * A coin pack for sale, from the coin_packs reply (Gson target) or the cnp table.
 */
public class CoinPackage {
    public int id;
    public String pack_name;
    public int coin_amount;
    public int price_amount;
    public String image_url;
}
