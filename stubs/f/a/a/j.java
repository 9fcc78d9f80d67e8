// Stand-in for the Fragmentation library (shortened names; the support-library release is not
// served): SupportHelper.
package f.a.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class j {
    /** The fragment of that class that g_2 added, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends c_2> T a(FragmentManager manager, Class<T> fragmentClass) {
        Fragment fragment = manager.findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(fragment) ? (T) fragment : null;
    }
}
