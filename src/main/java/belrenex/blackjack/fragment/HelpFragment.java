package belrenex.blackjack.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrenex.blackjack.R;
import belrenex.blackjack.helper.Logger;

public class HelpFragment extends BaseFragment
{

    public static final String TAG = "HelpFragment";

    private TextView txtHelpCopyright;

    public HelpFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i("HelpFragment - onCreateView()");
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);

        initViews(rootView);
        setTextviewTypeface(rootView);
        return rootView;
    }

    private void initViews(final View rootView) {
        txtHelpCopyright = (TextView) rootView.findViewById(R.id.helpCopyRightText);

        updateCopyrightText(txtHelpCopyright);
    }

    private void setTextviewTypeface(View view){
        // Only direct children of the help content container get the font. Text views nested
        // deeper inside child layouts keep their own typeface.
        ViewGroup root = (ViewGroup) view.findViewById(R.id.help_content_relative);
        String typefacePath = "fonts/open_sans_semi_bold.otf";

        // The font is loaded again from the activity's assets every time the view is created.
        Typeface typeface = Typeface.createFromAsset(getBaseActivity().getAssets(), typefacePath);

        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++){
            View child = root.getChildAt(i);
            if (child instanceof TextView){
                ((TextView)child).setTypeface(typeface);
            }
        }
    }

    private void updateCopyrightText(TextView textView) {
        String versionName = "";
        try {
            PackageInfo pinfo = getBaseActivity().getPackageManager().getPackageInfo(getBaseActivity().getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        textView.setText(getBaseActivity().getString(R.string.app_name)+ " " + versionName + " " + getBaseActivity().getString(R.string.copyright));
    }


}
