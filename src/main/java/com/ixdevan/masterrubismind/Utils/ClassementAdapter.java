package com.ixdevan.masterrubismind.Utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevan.masterrubismind.Models.RankingRow;
import com.ixdevan.masterrubismind.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Fills a ranking list: position, player name and points for each row. An empty list shows
 * nothing; it is the normal state until the server has answered.
 */
public class ClassementAdapter extends BaseAdapter {

    private final Context context;
    private final List<RankingRow> rows;

    /**
     * When true, the row of the player (same name as the "pseudo" preference) is shown in the
     * victory colour and in bold. The ranking screen passes false: every row looks the same.
     */
    private final boolean highlightPlayer;
    /**
     * Read once, at construction; a pseudo changed later is only seen by a new adapter.
     */
    private final String pseudo;

    /**
     * The layout's own text colours, taken from the first row inflated, so a recycled row that
     * was highlighted gets them back.
     */
    private ColorStateList couleursNormales;

    public ClassementAdapter(Context context, List<RankingRow> rows, boolean highlightPlayer) {
        this.context = context;
        this.rows = rows;
        this.highlightPlayer = highlightPlayer;
        this.pseudo = PreferenceManager.getDefaultSharedPreferences(context).getString("pseudo", "");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before the server answers.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public RankingRow getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_classement, parent, false);
        }
        TextView rank = row.findViewById(R.id.row_rank);
        if (couleursNormales == null) {
            couleursNormales = rank.getTextColors();
        }
        TextView username = row.findViewById(R.id.row_username);
        TextView points = row.findViewById(R.id.row_points);

        RankingRow rankingRow = getItem(position);
        // Same points format as the summary panel: 12345 gives "12,345 points" (or "12 345" in
        // French).
        DecimalFormat dfm = new DecimalFormat("#,###");
        // The rank is followed by a dot, so 3 shows "3.".
        rank.setText(rankingRow.getRank() + ".");
        username.setText(rankingRow.getUsername());
        points.setText(dfm.format(rankingRow.getPoints()) + " points");

        // Colours are set every time, since a recycled row may have been the highlighted one.
        boolean isPlayer = highlightPlayer && pseudo != null && pseudo.equals(rankingRow.getUsername());
        TextView[] textes = {rank, username, points};
        for (TextView texte : textes) {
            if (isPlayer) {
                // A single victory colour. The other branch restores the layout's full colour
                // state list.
                texte.setTextColor(context.getResources().getColor(R.color.victoire));
            } else {
                texte.setTextColor(couleursNormales);
            }
            // The rank is always bold; the name and points are bold only on the player's row. A
            // null typeface keeps the default family.
            texte.setTypeface(null, isPlayer || texte == rank ? Typeface.BOLD : Typeface.NORMAL);
        }
        return row;
    }
}
