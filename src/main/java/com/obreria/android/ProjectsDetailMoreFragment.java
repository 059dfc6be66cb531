/*
 * Shows a list of projects in a RecyclerView, using rows built by an inner adapter. The caller
 * must set results before the view is created, because populateResults copies it into resultArray,
 * and the adapter reads only that array. The listener handed to each project row refreshes the
 * whole list whenever a project is reported as changed.
 */
package com.obreria.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.rest.models.Project;

import java.util.List;

public class ProjectsDetailMoreFragment extends BaseFragment
{

  RecyclerView rcView;
  LinearLayoutManager layoutManager;
  int itemType;
  /**
   * Source list for the rows; it must be non-null by onCreateView, since populateResults calls
   * toArray on it.
   */
  List results;

  /**
   * Snapshot the adapter reads for both count and items, so later changes to results appear only
   * after populateResults runs again.
   */
  Object[] resultArray;

  /**
   * Given to every bound project row, so a change reported by any row redraws all rows.
   */
  ProjectsDetailFragment.Listener projectDetailListener = new ProjectsDetailFragment.Listener()
  {
    @Override
    public void onProjectChanged()
    {
      notifyDataSetChanged();
    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView (LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_projects_detail_more, container, false);

    layoutManager = new  LinearLayoutManager(getContext());
    rcView = view.findViewById(R.id.resultRecycler);
    rcView.setLayoutManager(layoutManager);
    ResultAdapter adapter = new ResultAdapter();
    rcView.setAdapter(adapter);

    populateResults();

    return view;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  public void populateResults()
  {
    resultArray = results.toArray();
    notifyDataSetChanged();
  }

  void notifyDataSetChanged()
  {
    // rcView stays null until onCreateView runs, so an earlier call does nothing.
    if (rcView != null && rcView.getAdapter() != null)
    {
      rcView.getAdapter().notifyDataSetChanged();
    }
  }


  public class NoResultViewHolder extends RecyclerView.ViewHolder
  {
    NoResultViewHolder(View v)
    {
      super(v);
    }
  }

  public class ResultAdapter extends RecyclerView.Adapter
  {
    static final int NO_RESULTS = 0;
    static final int PROJECT = 1;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
      // itemType is shared by the fragment and is overwritten again in onBindViewHolder.
      itemType = viewType;

      if (itemType == PROJECT)
      {
        // Inflated against rcView without attaching, so the row gets RecyclerView layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_projects, rcView, false);
        return new ViewHolderProject(view);
      }

      View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.list_item_search_results_none, rcView, false);
      return new NoResultViewHolder(view);
    }




    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
      itemType = getItemViewType(position);
      Context context = holder.itemView.getContext();

      if (itemType == PROJECT)
      {

        ViewHolderProject vh = (ViewHolderProject)holder;
        // The width is the recycler's last measured width, which is 0 before its first measure
        // pass.
        vh.bindData(context, (Project)resultArray[position], projectDetailListener, rcView.getMeasuredWidth());
      }
    }

    @Override
    public int getItemViewType(int position)
    {
      // The type depends on the whole list, not the position: an empty results list gives
      // NO_RESULTS, and otherwise every position is PROJECT.
      if (results.size() == 0)
      {
        return NO_RESULTS;
      }

      return PROJECT;
    }

    @Override
    public int getItemCount()
    {
      // The count comes from the snapshot, not from results, so both agree only after
      // populateResults.
      return resultArray.length;
    }
  }
}
