/*
 * Inflates the apps screen and fills its vertical RecyclerView with an AppsAdapter built on the
 * list that SplashActivity keeps in its static cachedItems field.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolio.minecraftdungeons.elrolio.Activities.SplashActivity;
import com.elrolio.minecraftdungeons.elrolio.R;

import adapters.AppsAdapter;

public class AppsFragment extends Fragment {
    @SuppressLint("StaticFieldLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_apps, null);
        // Any exception while finding or wiring the list is caught here, so the inflated layout is
        // still returned, just with no adapter set.
        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

            AppsAdapter appsAdapter = new AppsAdapter(requireActivity().getApplicationContext(), SplashActivity.cachedItems);
            recyclerView.setAdapter(appsAdapter);
        } catch (Exception unused) {

        }
        return rootView;
    }
}
