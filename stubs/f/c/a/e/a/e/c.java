// Stand-in for Play core's task success listener.
package f.c.a.e.a.e;

public interface c<T> {
    void a(T result);
}
