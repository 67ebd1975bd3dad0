// Stand-in for Play's app-update info.
package f.c.a.e.a.a;

public class a {
    private final String packageName;
    private final int availability;
    private final int allowedType;

    a(String packageName, int availability, int allowedType) {
        this.packageName = packageName;
        this.availability = availability;
        this.allowedType = allowedType;
    }

    public String a() {
        return packageName;
    }

    /**
     * Allows one type at most; Play may allow both.
     */
    public boolean b(int type) {
        return type == allowedType;
    }

    public int d() {
        return availability;
    }
}
