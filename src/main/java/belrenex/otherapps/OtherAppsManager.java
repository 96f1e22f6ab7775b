package belrenex.otherapps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import belrenex.blackjack.R;

/**
 * Keeps the other apps registered by the menu and builds the overlay that lists them. An app
 * registered again under the same name replaces the earlier entry.
 */
public class OtherAppsManager {

    private static final Map<String, String[]> otherApps = new LinkedHashMap<>();

    public void setOtherApp(String appName, String appUrl, String appLogo, String appMarket) {
        otherApps.put(appName, new String[]{appUrl, appLogo, appMarket});
    }

    /**
     * A header whose close button (id imageButtonCloseHeader) is handed to closeListener, then a
     * row per registered app that opens its URL. The flag is taken for the caller's signature.
     */
    public static LinearLayout getOtherAppsLayout(final Context context, View.OnClickListener closeListener,
                                                  boolean flag) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.DKGRAY);

        ImageButton close = new ImageButton(context);
        close.setId(R.id.imageButtonCloseHeader);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(closeListener);
        layout.addView(close);

        for (Map.Entry<String, String[]> app : otherApps.entrySet()) {
            final String appUrl = app.getValue()[0];
            TextView row = new TextView(context);
            row.setText(app.getKey());
            row.setTextColor(Color.WHITE);
            row.setTextSize(20);
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            layout.addView(row);
        }
        return layout;
    }
}
