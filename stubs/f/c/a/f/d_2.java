// Stand-in for the consent SDK's request parameters.
package f.c.a.f;

public class d_2 {
    final boolean underAge;

    d_2(boolean underAge) {
        this.underAge = underAge;
    }

    public static class a {
        private boolean underAge;

        public a b(boolean tag) {
            underAge = tag;
            return this;
        }

        public d_2 a() {
            return new d_2(underAge);
        }
    }
}
