package my_objects;

/**
 * One record of get_player_personal_infos. Field names are the JSON keys, the same names
 * player_personal_infos is sent with.
 */
public class PersonalInfo {
    public String fullname;
    public String fathername;
    public String mellicode;
    public String address;
    public String postalcode;
    public String tel;

    public String getFullname() {
        return fullname;
    }

    public String getFathername() {
        return fathername;
    }

    public String getMelliCode() {
        return mellicode;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalcode;
    }

    public String getTel() {
        return tel;
    }
}
