/*
 * Binds mods to recycler rows and routes clicks to a ModItemListener. A row counts as locked while
 * its ModItem is locked and AdPrefs holds no reward for that position. Locked rows report
 * onItemSelected, and open rows report openDetail with the mod's name, image list and pack path.
 * The images list runs parallel to the mods list, with one comma-joined string per mod.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolio.minecraftdungeons.elrolio.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.core.AdPrefs;
import listeners.ModItemListener;
import models.ModItem;

/**
 * A row per mod with its title and first image. A locked mod stays locked until a reward was
 * earned for its position.
 */
public class ModsAdapter extends RecyclerView.Adapter<ModsAdapter.ModHolder> {
    public final Context context;
    public final List<ModItem> mods;
    public final List<String> modsImages;
    public final AdPrefs adPrefs;
    /**
     * May stay null, in which case clicks are ignored. It is read at click time, so it can be set
     * after rows are bound.
     */
    public ModItemListener itemListener;

    public ModsAdapter(Context context, List<ModItem> mods, List<String> modsImages) {
        this.context = context;
        this.mods = mods;
        this.modsImages = modsImages;
        this.adPrefs = new AdPrefs(context);
    }

    public void setItemListener(ModItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public boolean isLocked(int position) {
        // A rewarded position reads back its own number, so after setEarnedReward(2) row 2 opens
        // even if its mod is locked, while row 1 reads -1 and stays locked.
        return mods.get(position).isLocked() && adPrefs.getEarnedReward(position) != position;
    }

    @Override
    public ModHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModHolder(LayoutInflater.from(context).inflate(R.layout.row_mod, parent, false));
    }

    @Override
    public void onBindViewHolder(ModHolder holder, int position) {
        ModItem mod = mods.get(position);
        String images = modsImages.get(position);
        // The lock state is fixed when the row binds, and the click handler uses this value, so a
        // reward earned later shows only after the row is bound again.
        boolean locked = isLocked(position);
        holder.title.setText(mod.getName());
        holder.status.setText(locked ? R.string.mod_locked : R.string.mod_open);
        if (!images.isEmpty()) {
            // Only the first URL is loaded for the row; for example, "a.png,b.png" shows a.png.
            Picasso.get().load(images.split(",")[0]).into(holder.image);
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemListener == null) return;
            if (locked) {
                itemListener.onItemSelected(position);
            } else {
                itemListener.openDetail(mod.getName(), images, mod.getPackName(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mods.size();
    }

    public static class ModHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView status;
        public final ImageView image;

        public ModHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            status = itemView.findViewById(R.id.status);
            image = itemView.findViewById(R.id.image);
        }
    }
}
