/*
 * Fills a level grid of 6000 cells, numbered from 1, for a RecyclerView. Cells whose position is
 * below the size of guankaItems are unlocked: they show stars from the matching item and open the
 * level through GuanqiaLevelClickListener. Every later cell is drawn locked and only shows a tip
 * through LockedLevelTipListener. Promotion levels, picked from a fixed list of level numbers, get
 * the boss icon and their own number colour whether locked or not.
 */
package app.level;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.devin.R;
import com.milanix.devin.views.GuankaItem;

import java.util.ArrayList;

public class GuanqiaAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Read by GuanqiaLevelClickListener on each click; while it is null, tapping an unlocked level
     * does nothing.
     */
    public GuanqiaAdapter.GuanqiaActionListener listener;

    /**
     * Holds the given entries plus one trailing item, so its size is the count of unlocked cells.
     */
    public ArrayList<GuankaItem> guankaItems = new ArrayList<>();
    public Typeface typeface;

    public GuanqiaAdapter(Context context, ArrayList<GuankaItem> entries) {
        this.context = context;
        this.guankaItems.clear();
        // The entries are copied into this adapter's own list, so later adds or removes on the
        // caller's list are not seen here.
        this.guankaItems.addAll(entries);
        // one extra entry keeps the next level unlocked
        GuankaItem item = new GuankaItem();
        item.isPass = true;
        item.stars = 0;
        // With 3 entries the list has 4 items, so levels 1 to 4 open and level 5 onward shows
        // locked; the added item's zero stars draw all three stars grey.
        guankaItems.add(item);

        // The font is loaded from assets once here and reused for every bound number.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "number.ttf");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GuanqiaViewHolder guanqiaViewHolder = (GuanqiaViewHolder) holder;
        // Positions start at 0 and levels at 1, so position 4 is level 5, the first promotion
        // level.
        int levelNumber = position + 1;

        // promotion levels grant a new title
        boolean isPromotion = false;
        switch (levelNumber) {
            case 5:
            case 10:
            case 20:
            case 35:
            case 55:
            case 80:
            case 110:
            case 145:
            case 185:
            case 230:
            case 280:
            case 335:
            case 395:
            case 455:
            case 515:
            case 575:
            case 635:
            case 695:
            case 755:
            case 815:
            case 875:
            case 935:
            case 995:
            case 1055:
            case 1115:
            case 1175:
            case 1235:
            case 1295:
                isPromotion = true;
                break;
        }

        if (isPromotion) {
            guanqiaViewHolder.bossIcon.setVisibility(View.VISIBLE);
            guanqiaViewHolder.numberLabel.setTextColor(0xffd6ba63);
        } else {
            guanqiaViewHolder.bossIcon.setVisibility(View.GONE);
            guanqiaViewHolder.numberLabel.setTextColor(0xffd39e5c);
        }

        guanqiaViewHolder.numberLabel.setTypeface(this.typeface);
        guanqiaViewHolder.numberLabel.setText(levelNumber + "");
        if (position < guankaItems.size()) {
            guanqiaViewHolder.frame.setBackgroundResource(R.mipmap.bg_island7);
            // A new listener per bind carries this cell's level number and replaces whatever a
            // recycled holder had.
            guanqiaViewHolder.itemView.setOnClickListener(new GuanqiaLevelClickListener(this, levelNumber));

            guanqiaViewHolder.lockIcon.setVisibility(View.GONE);
            GuankaItem item = guankaItems.get(position);
            // Cases 0 to 2 break out so the third star is greyed below; case 3 returns early
            // because all three stars are already gold.
            switch (item.stars) {
                case 0:
                    guanqiaViewHolder.starOne.setImageResource(R.mipmap.star_grey);
                    guanqiaViewHolder.starTwo.setImageResource(R.mipmap.star_grey);
                    break;
                case 1:
                    guanqiaViewHolder.starOne.setImageResource(R.mipmap.star_gold);
                    guanqiaViewHolder.starTwo.setImageResource(R.mipmap.star_grey);
                    break;
                case 2:
                    guanqiaViewHolder.starOne.setImageResource(R.mipmap.star_gold);
                    guanqiaViewHolder.starTwo.setImageResource(R.mipmap.star_gold);
                    break;
                case 3:
                    guanqiaViewHolder.starOne.setImageResource(R.mipmap.star_gold);
                    guanqiaViewHolder.starTwo.setImageResource(R.mipmap.star_gold);
                    guanqiaViewHolder.starThree.setImageResource(R.mipmap.star_gold);
                    return;
                default:
                    return;
            }
            guanqiaViewHolder.starThree.setImageResource(R.mipmap.star_grey);
        } else {
            guanqiaViewHolder.frame.setBackgroundResource(R.mipmap.bg_island4);
            guanqiaViewHolder.lockIcon.setVisibility(View.VISIBLE);
            guanqiaViewHolder.starOne.setImageResource(R.mipmap.star_white);
            guanqiaViewHolder.starTwo.setImageResource(R.mipmap.star_white);
            guanqiaViewHolder.starThree.setImageResource(R.mipmap.star_white);
            // The locked tip only needs to know whether this is a promotion level.
            guanqiaViewHolder.itemView.setOnClickListener(new LockedLevelTipListener(this, isPromotion));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater does not apply layout parameters from the item
        // layout's root.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_guanqia, null);
        return new GuanqiaViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not follow guankaItems, so every position from its size up
        // to 5999 binds as a locked cell.
        return 6000;
    }

    public interface GuanqiaActionListener {
    }
}
