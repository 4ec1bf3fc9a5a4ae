/*
 * Binds a list of promoted apps to recycler rows. Each row shows the name, the download text, the
 * star rating and an icon fetched by Picasso, and a click opens the app's store page through
 * StoreIntents using the adapter's context.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolio.minecraftdungeons.elrolio.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.core.StoreIntents;
import models.PromoApp;

/**
 * A row per promoted app; a click opens the app's store page.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppHolder> {
    public final Context context;
    public final List<PromoApp> apps;

    public AppsAdapter(Context context, List<PromoApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, because RecyclerView adds the row
        // itself.
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        PromoApp app = apps.get(position);
        holder.name.setText(app.getName());
        // Downloads is a ready-made string such as "500K+", so it is set as text and not as a
        // resource id.
        holder.downloads.setText(app.getDownloads());
        holder.rating.setRating(app.getRating());
        Picasso.get().load(app.getIcon()).into(holder.icon);
        // The listener captures this row's app, so a recycled row opens the app it was last bound
        // to.
        holder.itemView.setOnClickListener(v -> StoreIntents.openInStore(context, app.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView downloads;
        public final RatingBar rating;

        public AppHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            downloads = itemView.findViewById(R.id.downloads);
            rating = itemView.findViewById(R.id.rating);
        }
    }
}
