/*
 * Shows image files from ImageDao in a RecyclerView, loading each from its local path with
 * Picasso. reload refills the list without notifying, so the caller notifies the adapter
 * afterwards. Taps are forwarded, with their adapter position, to the listener registered through
 * setListener.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valberen.weight.R;
import com.valberen.weight.model.Image;
import com.valberen.weight.repository.ImageDao;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {

    /**
     * Callback that receives the tapped item view and its adapter position.
     */
    public interface OnImageClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<Image> images = new ArrayList<>();
    private OnImageClickListener listener;

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            // The holder handles its own item clicks, so rows need no separate listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Calls the listener from setListener, which must be set before any row is tapped; the
            // position is read at click time, not at bind time.
            listener.onItemClick(view, getAdapterPosition());
        }
    }
    
    public ImageAdapter(Context context) {
        this.context = context;
    }
    
    public void reload() {
        images.clear();
        // Replaces the list with the images ImageDao returns for category 7 in "desc" order, on
        // the calling thread.
        images.addAll(ImageDao.getImagesByCateOrdered(7, "desc"));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_image_body_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

        Image image = getImage(position);
        System.out.println(image.getFile());
        // Each stored path becomes a file URI, and a placeholder shows until Picasso finishes
        // loading into the holder's image view.
        Picasso.with(context).load(Uri.fromFile(new File(image.getFile())))
                .placeholder(R.drawable.placeholder)
                .into(imageViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public Image getImage(int position) {
        return images.get(position);
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }
}
