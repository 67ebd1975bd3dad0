// Stand-in for the download library's priority.
package f.a.a;

public enum m {
    HIGH
}
