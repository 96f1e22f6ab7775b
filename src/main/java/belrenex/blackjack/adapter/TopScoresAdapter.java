/*
 * Renders leaderboard entries as list rows that show rank, name and a digit-grouped score, in a
 * bundled font with white text. getView inflates a row once, keeps its three TextViews in a
 * ListItemRow stored as the view's tag, and reuses them when ListView recycles the view. An entry
 * in dot state renders as a "..." row with an empty name and score.
 */
package belrenex.blackjack.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import belrenex.blackjack.R;
import belrenex.blackjack.model.ScoreItemGameServices;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TopScoresAdapter extends ArrayAdapter<ScoreItemGameServices> {
    private Context context;
    /**
     * Same list reference that is passed to super, so getView reads the entries the ArrayAdapter
     * counts.
     */
    private ArrayList<ScoreItemGameServices> scoreItemGameServicesList;
    /**
     * Overwritten on each getView call; it only holds the row being bound right now.
     */
    private ListItemRow itemRow;
    private Typeface typefaceLinuxLibertine_Regular;

    public TopScoresAdapter(Context context,ArrayList<ScoreItemGameServices> scoreItemGameServicesList) {
        super(context, R.layout.score_list_item, scoreItemGameServicesList);
        this.scoreItemGameServicesList = scoreItemGameServicesList;
        this.context = context;
        // The font is loaded once for the adapter rather than once per row.
        typefaceLinuxLibertine_Regular = Typeface.createFromAsset(context.getAssets(), "fonts/linux_libertine_regular.otf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            itemRow = new ListItemRow();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.score_list_item,null,false);

            itemRow.textViewRank=convertView.findViewById(R.id.textViewRank);
            itemRow.textViewName=convertView.findViewById(R.id.textViewName);
            itemRow.textViewScore=convertView.findViewById(R.id.textViewScore);

            itemRow.textViewRank.setTypeface(typefaceLinuxLibertine_Regular);
            itemRow.textViewName.setTypeface(typefaceLinuxLibertine_Regular);
            itemRow.textViewScore.setTypeface(typefaceLinuxLibertine_Regular);
            itemRow.textViewRank.setTextColor(getContext().getColor(R.color.color_white));
            itemRow.textViewName.setTextColor(getContext().getColor(R.color.color_white));
            itemRow.textViewScore.setTextColor(getContext().getColor(R.color.color_white));

            // The tag lets a recycled view skip inflation and the findViewById lookups.
            convertView.setTag(itemRow);
        }else{
            itemRow = (ListItemRow) convertView.getTag();

        }

        //Insert text in ListView Items
        if(!scoreItemGameServicesList.get(position).isDotState()){
            itemRow.textViewRank.setText(String.valueOf(scoreItemGameServicesList.get(position).getRank())+". ");
            itemRow.textViewName.setText(String.valueOf(scoreItemGameServicesList.get(position).getName()));
            // Groups digits in threes with the locale's separator and shows no decimals: 1234567
            // becomes "1,234,567" in an English locale.
            DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
            String strFormat = decimalFormat.format(scoreItemGameServicesList.get(position).getScore());
            itemRow.textViewScore.setText(strFormat);
        }else{
            // All three texts are set because a recycled view could otherwise still show an
            // earlier row's name and score.
            itemRow.textViewRank.setText("...");
            itemRow.textViewName.setText("");
            itemRow.textViewScore.setText("");
        }

        return convertView;
    }


    private class ListItemRow {

        private TextView textViewRank;
        private TextView textViewName;
        private TextView textViewScore;

    }

}
