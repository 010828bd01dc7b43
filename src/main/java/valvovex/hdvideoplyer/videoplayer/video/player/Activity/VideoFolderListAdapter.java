/*
 * Shows video folders in a RecyclerView as grid or list cells, each with its folder name and video
 * count, with the layout fixed by the type given to the constructor. Taps, the swipe refresh and
 * the per-folder menu are forwarded to the MainActivity passed to setActivity, which must be set
 * before a refresh or menu tap because those calls are not guarded. Searching replaces videoList
 * with a filtered list while mVideoArrayList keeps the full set. removeItem and refresh work with
 * that activity to update the shown folders.
 */
package valvovex.hdvideoplyer.videoplayer.video.player.Activity;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import valvovex.hdvideoplyer.videoplayer.video.player.Model.ModelVideo;
import valvovex.hdvideoplyer.videoplayer.video.player.R;

import java.util.ArrayList;

public class VideoFolderListAdapter extends RecyclerView.Adapter<VideoFolderListAdapter.ItemHolder> implements Filterable {
    private Context context;
    /**
     * View-type codes: a type equal to GRID gives grid cells, and any other value gives list
     * cells.
     */
    private int GRID = 0;
    private int LIST = 1;
    public LinearLayout folderLinearLayout;
    public ArrayList<ModelVideo> videoList;
    public ArrayList<ModelVideo> mVideoArrayList;
    public MainActivity mainActivity;
    public SwipeRefreshLayout swipeRefreshLayout;
    private int position;
    private int type;

    public VideoFolderListAdapter(Context context, ArrayList<ModelVideo> videoList, SwipeRefreshLayout swipeRefreshLayout, int type) {
        this.context = context;
        this.videoList = videoList;
        // Both fields start as the same list object.
        this.mVideoArrayList = videoList;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.type = type;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType comes from getItemViewType, which depends only on type, so every cell in one
        // adapter uses the same layout.
        if (viewType == GRID) {
            position = GRID;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_name_grid_cell_item, parent, false);
        } else {
            position = LIST;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_name_cell_item, parent, false);
        }
        return new ItemHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {

        // The holder's current adapter position indexes videoList, so after filtering it selects
        // from the filtered list.
        final ModelVideo modelVideo = videoList.get(holder.getAdapterPosition());
        holder.folderName.setText(modelVideo.getFolder());
        // The count is the size of the folder's video list, so a folder holding 3 videos shows "3
        // videos".
        String size=String.valueOf(modelVideo.getVideosClassArrayList().size());
        holder.folderVideoSize.setText(size+" videos");
        holder.folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception here is swallowed, including one from an unset mainActivity,
                    // so a failed tap does nothing instead of crashing.
                    mainActivity.setVideos(modelVideo);
                } catch (Exception e) {
                }

            }
        });
        // This listener is set again on every bind, and each one does the same thing, so the last
        // one set is the one that runs.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mainActivity.refreshActivity();
            }
        });
        holder.folderMoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder path is read from the folder's first video, so this needs at least
                // one video in the folder.
                mainActivity.popUpMenuDialog(v, modelVideo.getVideosClassArrayList().get(0).getFolderPath(), holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (type == GRID) {
            return GRID;
        }
        return LIST;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView folderImage;
        public TextView folderName;
        public TextView folderVideoSize;
        public ImageView folderMoreImage;
        // Clickable row container belonging to this holder
        public LinearLayout folderLayout;
        final int GRID = 0;
        final int LIST = 1;

        /**
         * The constructor tests only for LIST, so any other viewType reads the grid view ids.
         */
        public ItemHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            if (viewType == LIST) {
                // This writes the adapter-wide folderLinearLayout field, which ends up holding the
                // most recently created holder's row, so folderLayout keeps this holder's own
                // copy.
                folderLinearLayout = itemView.findViewById(R.id.folder_linear_layout);
                // Only list cells look up folderImage, so it stays null in grid holders.
                folderImage = itemView.findViewById(R.id.folder_image);
                folderName = itemView.findViewById(R.id.folder_name);
                folderVideoSize = itemView.findViewById(R.id.folder_size);
                folderMoreImage = itemView.findViewById(R.id.folder_more_btn);


            } else {
                folderLinearLayout = itemView.findViewById(R.id.folder_Grid_layout);
                folderName = itemView.findViewById(R.id.folder_name_grid);
                folderVideoSize = itemView.findViewById(R.id.folder_size_grid);
                folderMoreImage = itemView.findViewById(R.id.folder_more_grid);
            }
            folderLayout = folderLinearLayout;
        }
    }

    public void setActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // An empty query restores the full list. Otherwise matching is a case-insensitive
                // substring test on the folder name, so "cam" matches "Camera".
                // The shown list is only swapped in publishResults, on the UI thread.
                String s = constraint.toString();
                FilterResults filterResults = new FilterResults();
                if (s.isEmpty()) {
                    // An empty query hands back the full list object itself, so videoList and
                    // mVideoArrayList become the same list again.
                    filterResults.values = mVideoArrayList;
                } else {
                    ArrayList<ModelVideo> filteredList = new ArrayList<>();

                    for (ModelVideo folderVideos : mVideoArrayList) {

                        if (folderVideos.getFolder().toLowerCase().contains(s.toLowerCase())) {

                            filteredList.add(folderVideos);
                        }

                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because performFiltering always stores an ArrayList of
                // ModelVideo in values.
                videoList = (ArrayList<ModelVideo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public void refresh() {
        // A Handler built with no arguments posts to the calling thread's Looper. After 1000 ms it
        // asks the activity to reload, then stops the refresh spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.refreshActivity();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000L);
    }

    public void removeItem(int position) {
        // position indexes the list currently shown, which may be the filtered one, and must be
        // from 0 to size - 1. The item also leaves the full list, so clearing a search keeps it out.
        mVideoArrayList.remove(videoList.remove(position));
        // The same position is reported so the view removes that one cell rather than rebinding
        // the whole list.
        notifyItemRemoved(position);
    }
}
