// Stand-in for the consent SDK's form error.
package f.c.a.f;

public class e_2 {
}
