package my_objects;

/**
 * One record of get_player_personal_infos. Field names are the JSON keys, those the getters are
 * named after (melliCode, postalCode).
 */
public class PersonalInfo {
    public String fullname;
    public String fathername;
    public String melliCode;
    public String address;
    public String postalCode;
    public String tel;

    public String getFullname() {
        return fullname;
    }

    public String getFathername() {
        return fathername;
    }

    public String getMelliCode() {
        return melliCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getTel() {
        return tel;
    }
}
