package my_objects;

/**
 * A word for the word game, from the get_persian_words reply (Gson target) or the prw table.
 */
public class PersianWords {
    private int ID;
    private String word;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
