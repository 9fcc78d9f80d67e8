// Stand-in for the Fragmentation library (shortened names; the support-library release is not
// served): ISupportFragment, the type of fragment that the activity delegate g_2 shows and hides.
package f.a.a;

/**
 * Declares no methods, unlike the library's ISupportFragment, so any fragment can implement it.
 */
public interface c_2 {
}
