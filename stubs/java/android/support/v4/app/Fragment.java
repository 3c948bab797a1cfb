// Stand-in for the Android support library's Fragment: a small working replacement, not the real library.
// It hands everything on to the platform fragment (getActivity, startActivity, startActivityForResult with
// the result back in onActivityResult, onCreateView, onResume, getResources).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    public Fragment() {
    }
}
