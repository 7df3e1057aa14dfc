/*
 * Looks up the views of one level cell once, when the holder is created. GuanqiaAdapter can then
 * set the number, stars, lock and boss icon on each bind without searching the layout again.
 */
package app.level;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.devin.R;

public class GuanqiaViewHolder extends RecyclerView.ViewHolder {
    public TextView numberLabel;
    public ImageView starOne;
    public ImageView starTwo;
    public ImageView starThree;
    public ImageView lockIcon;
    public FrameLayout frame;
    public ImageView bossIcon;

    public GuanqiaViewHolder(@NonNull View itemView) {
        super(itemView);
        // frame is the layout's root view, and GuanqiaAdapter switches its background between the
        // unlocked and locked island images.
        this.frame = itemView.findViewById(R.id.root);
        this.numberLabel = itemView.findViewById(R.id.number);

        this.starOne = itemView.findViewById(R.id.starOne);
        this.starTwo = itemView.findViewById(R.id.starTwo);
        this.starThree = itemView.findViewById(R.id.starThree);

        this.lockIcon = itemView.findViewById(R.id.lock);
        this.bossIcon = itemView.findViewById(R.id.boss);
    }
}
