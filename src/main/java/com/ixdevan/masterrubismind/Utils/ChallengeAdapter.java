package com.ixdevan.masterrubismind.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.Models.SkinMenu;
import com.ixdevan.masterrubismind.R;

import java.util.List;

/**
 * Fills the challenge board, one square cell per challenge of the page. A cell shows the level
 * number and the state of the challenge: played (its 0 to 3 stars), unlockable by a video
 * (stars == -1) or locked.
 */
public class ChallengeAdapter extends BaseAdapter {

    private final Context context;
    private final List<Challenge> challenges;

    /**
     * Cell backgrounds: playable, unlockable and locked. The menu skin's blocks replace them when
     * the skin defines some (blockChallenge: 0 bleu, 1 vert, 2 gris).
     */
    private final int fondJoue;
    private final int fondDeblocable;
    private final int fondBloque;

    public ChallengeAdapter(Context context, List<Challenge> challenges) {
        this.context = context;
        this.challenges = challenges;
        SkinMenu skinMenu = Utils.getSkinsMenu(Constants.nbSkinDefault);
        // All three blocks (bleu, vert, gris) must exist before the skin replaces the defaults. A
        // shorter list falls back to the three default drawables instead of mixing the two sets.
        if (skinMenu.getBlockChallenge() != null && skinMenu.getBlockChallenge().size() > 2) {
            fondDeblocable = skinMenu.getBlockBleu();
            fondJoue = skinMenu.getBlockVert();
            fondBloque = skinMenu.getBlockGris();
        } else {
            fondDeblocable = R.drawable.cell_deblocable;
            fondJoue = R.drawable.cell_joue;
            fondBloque = R.drawable.cell_bloque;
        }
    }

    @Override
    public int getCount() {
        return challenges.size();
    }

    /**
     * The board reads the tapped Challenge back through getItemAtPosition.
     */
    @Override
    public Challenge getItem(int position) {
        return challenges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id is only valid until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            // The parent is passed for its layout params, but the cell is not attached here; the
            // board attaches it.
            cell = LayoutInflater.from(context).inflate(R.layout.item_challenge, parent, false);
        }
        View fond = cell.findViewById(R.id.cell_fond);
        TextView level = cell.findViewById(R.id.cell_level);
        TextView etat = cell.findViewById(R.id.cell_etat);

        Challenge challenge = getItem(position);
        level.setText(String.valueOf(challenge.getLevel()));

        if (challenge.isDeblocked()) {
            // Stars won so far, filled then empty: 2 stars give "★★☆".
            int stars = Math.max(0, Math.min(3, challenge.getStars()));
            StringBuilder etoiles = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                etoiles.append(i < stars ? '\u2605' : '\u2606');
            }
            fond.setBackgroundResource(fondJoue);
            etat.setText(etoiles.toString());
            // Alpha is set in every branch, since a recycled cell may come from a locked one at
            // 0.6.
            cell.setAlpha(1F);
        } else if (challenge.getStars() == -1) {
            // The challenge right after the last unlocked one: a video unlocks it.
            fond.setBackgroundResource(fondDeblocable);
            etat.setText(R.string.cell_video);
            cell.setAlpha(1F);
        } else {
            fond.setBackgroundResource(fondBloque);
            // Cleared so that a recycled cell keeps no stars or video text.
            etat.setText("");
            cell.setAlpha(0.6F);
        }
        return cell;
    }
}
