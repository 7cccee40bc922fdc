package space.pkk0.contactlensesreminder.fragments;

import android.app.Fragment;

/**
 * Fragment with a floating action button menu that the Back key closes
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Closes an open FAB menu, or else lets the activity's Back run
     */
    public abstract void hideFAB();
}
