package belrenex.blackjack.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import belrenex.blackjack.BaseActivity;

/**
 * Base of the screens hosted by BaseActivity. The host is kept in a static field, set when a
 * fragment is attached, so that callbacks can reach it.
 */
public class BaseFragment extends Fragment {

    public static BaseActivity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    /** Called by BaseActivity once the Games client has connected. */
    public void onConnectedGoogle() {
    }

    /** Called by BaseActivity when the Games client is disconnected or failed to connect. */
    public void onDisconnectedGoogle() {
    }
}
