package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obreria.android.local.models.SmilesReward;
import com.obreria.android.utilities.ViewFactory;

/**
 * Detail view for one reward; setReward must be called before the view is created. The reward is
 * kept in the arguments, so a page that the framework restores shows it too.
 */
public class SmilesRewardDetailsFragment extends Fragment {
    SmilesReward reward;
    boolean isNew = false;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (reward == null && getArguments() != null) {
            reward = (SmilesReward) getArguments().getSerializable("reward");
            isNew = getArguments().getBoolean("isNew");
        }
        final View v = inflater.inflate(R.layout.fragment_smiles_details, container, false);
        v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        LinearLayout linearLayout = (LinearLayout)v.findViewById(R.id.linearLayout);
        linearLayout.addView(ViewFactory.getSmilesRewardView(getActivity(), reward, isNew, true, linearLayout));
        return v;
    }

    public void setReward(SmilesReward reward, boolean isNew) {
        this.reward = reward;
        this.isNew = isNew;
        Bundle arguments = new Bundle();
        arguments.putSerializable("reward", reward);
        arguments.putBoolean("isNew", isNew);
        setArguments(arguments);
    }
}
