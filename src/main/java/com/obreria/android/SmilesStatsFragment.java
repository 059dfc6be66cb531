/*
 * Counts the completed missions held by SmilesManager when the view is created and shows that
 * number; it is not updated while the view lives.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obreria.android.local.models.SmilesMission;
import com.obreria.android.utilities.SmilesManager;

/**
 * Stats page of the rewards dashboard: how many missions the member has completed.
 */
public class SmilesStatsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smiles_stats, container, false);

        int completed = 0;
        // Each mission counts once, by its isComplete flag; with no missions the page shows 0.
        for (SmilesMission mission : SmilesManager.getInstance().getMissions()) {
            if (mission.isComplete()) {
                completed++;
            }
        }
        TextView textViewMissionsComplete = view.findViewById(R.id.textViewMissionsComplete);
        textViewMissionsComplete.setText(String.valueOf(completed));

        return view;
    }
}
