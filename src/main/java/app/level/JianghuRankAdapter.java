/*
 * Shows the fixed list of titles, each with the level that must be finished to earn it, and greys
 * out the titles the player has not reached. On each bind, playerLevel is compared with the
 * entry's threshold to pick colours and background. The list never changes after construction, so
 * the item count is always the number of titles added there.
 */
package app.level;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.devin.R;
import com.milanix.devin.views.JianghutouxieEntity;

import java.util.ArrayList;

public class JianghuRankAdapter extends RecyclerView.Adapter {

    /**
     * Filled once in the constructor in ascending threshold order, which is also the display
     * order.
     */
    public ArrayList<JianghutouxieEntity> entries = new ArrayList<>();
    public Context context;
    /**
     * Read on every bind, so a new value only affects rows bound afterwards.
     */
    public int playerLevel;

    public JianghuRankAdapter(Context context, int playerLevel) {
        this.context = context;
        this.playerLevel = playerLevel;

        // Thresholds rise in order and repeat the promotion levels in GuanqiaAdapter, plus 0. The
        // first title has threshold 0, so it is reached from playerLevel 1.
        entries.add(new JianghutouxieEntity("初出茅庐", 0));
        entries.add(new JianghutouxieEntity("初学弟子", 5));
        entries.add(new JianghutouxieEntity("山下拜师", 10));
        entries.add(new JianghutouxieEntity("初入江湖", 20));
        entries.add(new JianghutouxieEntity("侠骨天成", 35));
        entries.add(new JianghutouxieEntity("江湖新秀", 55));
        entries.add(new JianghutouxieEntity("小有名气", 80));
        entries.add(new JianghutouxieEntity("虎虎生威", 110));
        entries.add(new JianghutouxieEntity("崭露头角", 145));
        entries.add(new JianghutouxieEntity("江湖少侠", 185));
        entries.add(new JianghutouxieEntity("名声鹊起", 230));
        entries.add(new JianghutouxieEntity("登堂入室", 280));
        entries.add(new JianghutouxieEntity("江湖大侠", 335));
        entries.add(new JianghutouxieEntity("纵横江湖", 395));
        entries.add(new JianghutouxieEntity("侠骨柔情", 455));
        entries.add(new JianghutouxieEntity("江湖豪侠", 515));
        entries.add(new JianghutouxieEntity("名动四方", 575));
        entries.add(new JianghutouxieEntity("风雨同路", 635));
        entries.add(new JianghutouxieEntity("血雨腥风", 695));
        entries.add(new JianghutouxieEntity("炉火纯青", 755));
        entries.add(new JianghutouxieEntity("一派掌门", 815));
        entries.add(new JianghutouxieEntity("威震江湖", 875));
        entries.add(new JianghutouxieEntity("一代宗师", 935));
        entries.add(new JianghutouxieEntity("独败江湖", 995));
        entries.add(new JianghutouxieEntity("震古烁今", 1055));
        entries.add(new JianghutouxieEntity("武林盟主", 1115));
        entries.add(new JianghutouxieEntity("极情于道", 1175));
        entries.add(new JianghutouxieEntity("大道至简", 1235));
        // This is the highest threshold, so a player past level 1295 has every title and no
        // further one exists.
        entries.add(new JianghutouxieEntity("踏破虚空", 1295));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JianghuRankViewHolder jianghuRankViewHolder = (JianghuRankViewHolder) holder;
        JianghutouxieEntity entity = entries.get(position);

        // playerLevel is the next level to play, so a title counts as reached once its level is
        // finished. For example, playerLevel 21 reaches the first four titles (0, 5, 10, 20).
        if (playerLevel - 1 >= entity.levelNeed) {
            // Reached rows use the bar_2 background with two warm text colours; unreached rows use
            // bar_1 and one grey for both texts.
            jianghuRankViewHolder.nameView.setTextColor(0xff89442a);
            jianghuRankViewHolder.levelView.setTextColor(0xfff6850e);
            jianghuRankViewHolder.itemView.setBackgroundResource(R.mipmap.bg_jianghu_bar_2);
        } else {
            jianghuRankViewHolder.nameView.setTextColor(0xffb5a59a);
            jianghuRankViewHolder.levelView.setTextColor(0xffb5a59a);
            jianghuRankViewHolder.itemView.setBackgroundResource(R.mipmap.bg_jianghu_bar_1);
        }

        jianghuRankViewHolder.nameView.setText(entity.name);
        // The label shows the threshold number whether or not the title is reached.
        jianghuRankViewHolder.levelView.setText("完成第" + entity.levelNeed + "关");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout parameters are not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_jianghuranking, null);
        return new JianghuRankViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Always 29: the 0 title plus the 28 promotion thresholds.
        return entries.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; it only caches
     * the name and level text views.
     */
    public class JianghuRankViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView levelView;

        public JianghuRankViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            levelView = itemView.findViewById(R.id.level);
        }
    }
}
