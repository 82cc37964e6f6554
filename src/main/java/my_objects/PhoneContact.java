/*
 * A mutable holder for one contact's name, number and tick state, changed through its setters.
 */
package my_objects;

/**
 * A phone number from the phone's contacts, with the tick the send-to-friend list shows.
 */
public class PhoneContact {
    /**
     * False by default, so a new contact starts unticked until setcontactChecked(true) is called.
     */
    private boolean contactChecked;
    private String contactName;
    private String contactNumber;

    public boolean getcontactChecked() {
        return contactChecked;
    }

    public void setcontactChecked(boolean contactChecked) {
        this.contactChecked = contactChecked;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
