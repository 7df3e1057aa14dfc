package f.j.a;

/**
 * Stand-in for the runtime-permission library: an action run with the granted permissions.
 */
public interface a<T> {
    void a(T data);
}
