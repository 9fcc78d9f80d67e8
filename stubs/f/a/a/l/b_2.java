// Stand-in for the Fragmentation library (shortened names; the support-library release is not
// served): FragmentAnimator, here the default animation with nothing to set.
package f.a.a.l;

public class b_2 {
}
