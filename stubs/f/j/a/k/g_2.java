package f.j.a.k;

/**
 * Stand-in for the runtime-permission library: a permission request ready to start.
 */
public interface g_2 {
    void start();
}
