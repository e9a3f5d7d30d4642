/*
 * Routes a back press down the fragment tree: handleBackPress walks an activity's fragments newest
 * first and recurses into the child managers of the visible ones. The deepest manager on that path
 * that has a back stack entry pops one entry. When no manager on the path has an entry, nothing
 * changes and the result is false.
 */
package com.eldatix.clean.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Gives the fragments of an activity the first chance at the back key: the innermost visible
 * fragment with its own back stack goes back one step.
 */
public class BackHandlerHelper {

    /** True when a fragment took the back press. */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            // Goes from the end of the list so the fragment added last is asked first; the first
            // child manager that handles the press stops the loop.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.isAdded() && fragment.isVisible()
                        && fragment.getUserVisibleHint()
                        && handleBackPress(fragment.getChildFragmentManager())) {
                    return true;
                }
            }
        }
        // Reached only when no visible child took the press, so a parent's stack is popped only
        // after its children's stacks are empty.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
