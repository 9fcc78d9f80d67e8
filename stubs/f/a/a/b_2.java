// Stand-in for the Fragmentation library (shortened names; the support-library release is not
// served): ISupportActivity.
package f.a.a;

public interface b_2 {
    /** Back pressed, after the fragments had their say. */
    void a();

    f.a.a.l.b_2 b();

    g_2 c();

    f.a.a.l.b_2 h();
}
