// Stand-in for the Fragmentation library (shortened names; the support-library release is not
// served): SupportActivityDelegate. It loads root fragments into a container, shows one and
// hides the others, on the activity's support FragmentManager; it adds no swipe or animation.
package f.a.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

public class g_2 {
    private final FragmentActivity activity;
    private final f.a.a.l.b_2 animator = new f.a.a.l.b_2();

    public g_2(b_2 supportActivity) {
        this.activity = (FragmentActivity) supportActivity;
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onPostCreate */
    public void b(Bundle savedInstanceState) {
    }

    /** onDestroy */
    public void g() {
    }

    /** dispatchTouchEvent: nothing is consumed here. */
    public boolean a(MotionEvent event) {
        return false;
    }

    /** onBackPressed: hands on to the activity's onBackPressedSupport. */
    public void d() {
        ((b_2) activity).a();
    }

    /** onBackPressedSupport: pops the fragment back stack, or finishes the activity. */
    public void e() {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Pops even the last back-stack entry, whereas the library pops only while more than one
        // entry is left and otherwise finishes the activity.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }

    /** getFragmentAnimator */
    public f.a.a.l.b_2 f() {
        return animator;
    }

    /** onCreateFragmentAnimator */
    public f.a.a.l.b_2 b() {
        // Returns the same shared animator as f() on every call, whereas the library creates a new
        // animator here.
        return animator;
    }

    /** loadMultipleRootFragment: adds each under its class name; only showPosition is shown. */
    public void a(int containerId, int showPosition, c_2... fragments) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = (Fragment) fragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /** showHideFragment: shows one; hides the other, or every other fragment when it is null. */
    public void a(c_2 showFragment, c_2 hideFragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null) {
            transaction.hide((Fragment) hideFragment);
        } else {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != showFragment) {
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
