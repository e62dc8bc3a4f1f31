/*
 * Lists the exercises from one fixed repository query in a RecyclerView, each row showing a name
 * and a thumbnail that Picasso fetches over the network. Tapping a row opens the exercise detail
 * screen and passes the exercise's activity number as PARAM_ID. The inner adapter owns the list,
 * which is loaded once in onCreateView after the adapter is attached. Its view holder reports taps
 * through a click listener stored on the adapter, so that listener must be set before any row can
 * be tapped.
 */
package com.valberen.weight.widget.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valberen.weight.R;
import com.valberen.weight.activity.DarebeeExerciseDetailActivity;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.widget.adapter.ChallengeAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ExerciseListFragment2 extends Fragment {
    ExerciseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dummy_fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.dummyfrag_scrollableview);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity().getBaseContext()));
        // Fixed size tells RecyclerView that changes to the items never resize the list itself, so
        // it can skip a full relayout on each update.
        recyclerView.setHasFixedSize(true);
        adapter = new ExerciseAdapter(getContext());
        adapter.setItemClickListener(new ChallengeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), DarebeeExerciseDetailActivity.class);
                // The position comes from the holder's getAdapterPosition and indexes straight
                // into the adapter's list.
                Exercise exercise = adapter.getExercise(position);
                intent.putExtra("PARAM_ID", exercise.getActivityNo());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // Loading after setAdapter lets notifyDataSetChanged draw the rows in the attached view.
        adapter.loadExercises();

        return v;
    }

    /**
     * The adapter is a raw RecyclerView.Adapter, so onCreateViewHolder returns the base type and
     * onBindViewHolder casts back; the cast holds because only ExerciseViewHolder is ever created.
     */
    class ExerciseAdapter extends RecyclerView.Adapter {
        private Context context;
        private ChallengeAdapter.OnItemClickListener itemClickListener;

        public ExerciseAdapter(Context context) {
            this.context = context;
        }

        private List<Exercise> exercises = new ArrayList<>();

        public void loadExercises() {
            // Clearing first makes each call replace the contents rather than append duplicates.
            exercises.clear();
            exercises.addAll(ExerciseRepository.findExercises("wl_5m"));
            notifyDataSetChanged();
        }

        public ExerciseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_exercise, parent, false);
            return new ExerciseViewHolder(view);
        }

        public void bindItem(ExerciseViewHolder holder, int position) {
            Exercise exercise = exercises.get(position);
            holder.nameLabel.setText(exercise.getName());
            // The thumbnail URL is built from the exercise's activity number, and the placeholder
            // drawable shows until the image arrives.
            String url = "https://img.youtube.com/vi/"+exercise.getActivityNo()+"/default.jpg";
            Picasso.with(this.context).load(url)
                    .placeholder(R.drawable.placeholder).into(holder.thumbnail);
        }

        @Override
        public int getItemCount() {
            // An empty or null list gives a count of 0, so the RecyclerView draws no rows.
            return exercises == null ? 0 : exercises.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ExerciseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public Exercise getExercise(int index) {
            return exercises.get(index);
        }

        public void setItemClickListener(ChallengeAdapter.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * As an inner class, the holder reads the enclosing adapter's itemClickListener on each
         * tap.
         */
        class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView thumbnail;
            TextView nameLabel;
            TextView detailLabel;
            View moreButton;

            public ExerciseViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.img_sn);
                // The row layout is shared, so this list shows the thumbnail and hides the detail
                // label and the more button.
                thumbnail.setVisibility(View.VISIBLE);
                nameLabel = (TextView) itemView.findViewById(R.id.exercise_label);
                detailLabel = (TextView) itemView.findViewById(R.id.exercise_detail);
                detailLabel.setVisibility(View.GONE);

                moreButton = itemView.findViewById(R.id.img_more);
                moreButton.setVisibility(View.GONE);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setItemClickListener must run
                // before rows are shown.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
