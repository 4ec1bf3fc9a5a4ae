/*
 * Shows the guide screen by inflating its layout with no parent and returning it, with no views
 * bound or listeners set.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elrolio.minecraftdungeons.elrolio.R;

public class GuideFragment extends Fragment {

    @SuppressLint("StaticFieldLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide, null);
        return rootView;
    }
}
