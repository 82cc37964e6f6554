/*
 * Holds major, minor and patch numbers in package-visible fields and formats them through the
 * getters, joined by slashes; e.g. Version(1, 4, 2) prints as '1/4/2'.
 */
package app.server;

public class Version {
    int major;
    int minor;
    int patch;

    public Version(int major, int minor, int patch) {
        super();
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }

    public void setPatch(int patch) {
        this.patch = patch;
    }

    @Override
    public String toString() {
        String mStr = "";
        mStr += getMajor();
        mStr += "/";
        mStr += getMinor();
        mStr += "/";
        mStr += getPatch();
        return mStr;
    }
}
