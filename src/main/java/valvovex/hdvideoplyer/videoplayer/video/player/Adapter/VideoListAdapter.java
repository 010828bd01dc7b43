/*
 * Shows a folder's videos in a RecyclerView as grid or list rows, each with a thumbnail, name,
 * size, resolution, duration and an embedded player. The data comes from a ModelVideo:
 * modelVideoList is what is shown, and videoList is the full set that the search filter reads, so
 * filtering replaces only modelVideoList. Tapping a row gives the shown list and the index to that
 * row's player and opens it full screen. The more button calls back into the activity, so
 * setActivity has to be called before rows can be tapped, and pull-to-refresh rebinds the rows
 * after a delay.
 */
package valvovex.hdvideoplyer.videoplayer.video.player.Adapter;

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

import valvovex.hdvideoplyer.videoplayer.video.player.Activity.VideosListActivty;
import valvovex.hdvideoplyer.videoplayer.video.player.Model.ModelVideo;
import valvovex.hdvideoplyer.videoplayer.video.player.Model.VideosClass;
import valvovex.hdvideoplyer.videoplayer.video.player.R;
import valvovex.hdvideoplyer.videoplayer.video.player.Splashexit1.Activity.SplashScreen;
import valvovex.hdvideoplyer.videoplayer.video.player.VideoDataView.VideoStanderd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import cn.jzvd.Jzvd;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ItemHolder> implements Filterable {

    /**
     * View type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * ItemHolder.
     */
    int GRID=0;
    int LIST=1;
    public LinearLayout videoLinearLayout;
    public ArrayList<VideosClass> modelVideoList;
    public ArrayList<VideosClass> videoList;
    public VideosListActivty videosListActivty;
    /**
     * Written by onCreateViewHolder, 1 for grid rows and 0 for list rows; in onBindViewHolder a
     * parameter with the same name hides it.
     */
    private int position;
    private int type;
    public boolean singleVideoCheck;
    private Context mContext;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * The list is not copied, so removeItem also changes the list held by the ModelVideo passed in
     * here.
     */
    public VideoListAdapter(Context mContext, ModelVideo modelVideos, SwipeRefreshLayout swipeRefresh, int type, boolean singleVideoCheck)
    {
        this.mContext=mContext;
        // Both fields start as the same list object.
        this.modelVideoList=modelVideos.getVideosClassArrayList();
        this.videoList=modelVideos.getVideosClassArrayList();
        this.swipeRefresh=swipeRefresh;
        // type carries the layout choice for every row: 0 gives the grid layout, anything else the
        // list layout.
        this.type=type;
        this.singleVideoCheck=singleVideoCheck;


    }



    /**
     * The type argument comes from getItemViewType, so every row gets the same layout, and it is
     * passed on so ItemHolder looks up the matching view ids.
     */
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {

        View view;
        if(type==GRID){
            position=1;

            view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extraaas,viewGroup,false);
        }
        else{

            position=0;
            view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_name_cell_item,viewGroup,false);


        }

        return new ItemHolder(view,type);

    }


    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, final int position) {
        // Position indexes the shown list, which may be a filtered subset of videoList.
        final VideosClass videosClass = modelVideoList.get(position);
        final File file = new File(videosClass.getPath());
        getFileSize(file);
        holder.videoNameText.setText(file.getName());
        // Glide takes a frame straight from the video path, with both disk and memory caching
        // turned off, so each bind decodes the file again.
        Glide.with(mContext).load(videosClass.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(holder.videoImageView);
        // The size and resolution texts come from the model, not from the file on disk.
        holder.fileSizeText.setText(videosClass.getVideoSize());

        holder.videoResolution.setText(videosClass.getResolution());
        // List-window mode only gives the row's player its source without starting it; openVideo
        // calls setUp again in full-screen mode.
        holder.videoStanderd.setUp(videosClass.getPath(),file.getName(),Jzvd.SCREEN_WINDOW_LIST);


        Glide.with(mContext).load(videosClass.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(holder.videoImageView);

        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
                        public void onClick(View v) {
           // The handler passes modelVideoList as it is at click time, together with the position
           // captured at bind time.
           openVideo(holder,videosClass,file,modelVideoList,position,singleVideoCheck);
                        }
                    });




    holder.videoMoreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The menu is left to the activity given through setActivity, which
                            // receives the same file, item, index and shown list as a tap.
                            videosListActivty.popUpMoreOption(v, file, videosClass, position, holder,modelVideoList,singleVideoCheck);
                        }
                    });


        holder.videoDuration.setText(videosClass.getDuration());


        // Every bind sets a listener on the one shared SwipeRefreshLayout, replacing the one set
        // before, so only one refresh runs per pull.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });




                }


    /**
     * The order is kept: the player gets the list and index first, then it is set up full screen,
     * started and made fullscreen.
     */
    public void openVideo(final ItemHolder holder, VideosClass videosClass, File file, ArrayList<VideosClass> videosClassArrayList, int position, boolean singleVideoCheck) {

        // The player gets the shown list, the index, the single-video flag and the activity before
        // setUp, so it can move on to other videos from full screen.
        holder.videoStanderd.sendNextVideoLink(videosClass, videosClassArrayList, position, singleVideoCheck, file, position,mContext,videosListActivty);

        holder.videoStanderd.setUp(videosClass.getPath(), file.getName(), Jzvd.SCREEN_WINDOW_FULLSCREEN);
        holder.videoStanderd.startVideo();
        holder.videoStanderd.startWindowFullscreen();

        // interstitial on every other opened video
        if (position % 2 == 0) {
                SplashScreen.showAdmobInterstitial();
        }

    }


/**
 * Waits 1000 ms on a Handler tied to the calling thread's looper, then rebinds every row from the
 * current modelVideoList and stops the spinner; nothing is read from disk again.
 */
public void refresh(){
    new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);

        }
    }, 1000);
}

    /**
     * As an inner class, the holder writes the adapter's videoLinearLayout field, so that field
     * ends up holding the layout of the most recently created row.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public VideoStanderd videoStanderd;
        public RoundedImageView videoImageView;
        public TextView videoNameText;
        public TextView videoResolution,videoDuration,fileSizeText;
        public ImageView videoMoreBtn;
        public LinearLayout videoLayout;
        private ImageView videoFullScreen;
        final int GRID=0;
        final int LIST=1;

        public ItemHolder(@NonNull View view,int viewType) {
            super(view);

          // View type 1 looks up the list ids; any other value looks up the grid ids.
          if(viewType==LIST){

            videoMoreBtn = view.findViewById(R.id.video_name_more);
            videoLinearLayout=view.findViewById(R.id.video_linear_layout);
            videoImageView = view.findViewById(R.id.video_image_view);
            videoNameText = view.findViewById(R.id.video_name_text);
            fileSizeText = view.findViewById(R.id.file_size_text);
            videoResolution=view.findViewById(R.id.video_reso_text);
            videoDuration=view.findViewById(R.id.video_duration);
            videoStanderd=view.findViewById(R.id.videoplayer);

        }
            else{
            videoMoreBtn = view.findViewById(R.id.video_more_grid);
            videoLinearLayout=view.findViewById(R.id.video_linear_layout_grid);
            videoImageView = view.findViewById(R.id.video_image_view_grid);
            videoNameText = view.findViewById(R.id.video_name_text_grid);
            fileSizeText = view.findViewById(R.id.video_file_size_grid);
            videoDuration=view.findViewById(R.id.video_duration_grid);
            videoStanderd=view.findViewById(R.id.videoplayer_grid);
            videoResolution=view.findViewById(R.id.video_reso_text_grid);


          }
            // The adapter field was assigned just above, so videoLayout is this row's own layout.
            videoLayout = videoLinearLayout;



        }
    }





    /**
     * Counts the shown list, so a search that matches 3 of 10 videos gives 3 rows.
     */
    @Override
    public int getItemCount() {
        return modelVideoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The answer doesn't depend on position, because the layout is fixed for the whole adapter
        // when it is built.
        if(type==GRID){

            return GRID;
        }
        else
            return LIST;
    }



    public void setActivity(VideosListActivty videosListActivty) {
        this.videosListActivty=videosListActivty;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, and both of its methods read the adapter's fields.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // Runs off the UI thread, so the shown list is only swapped in publishResults. Path
                // and query are both lowercased. The whole path is searched, so folder names match too.
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query gives back the full videoList. Otherwise a query such as "Cam"
                // matches "/sdcard/DCIM/camera/a.mp4", because both strings are lowercased first.
                if (charString.isEmpty()) {
                    filterResults.values = videoList;
                } else {
                    ArrayList<VideosClass> filteredList = new ArrayList<>();
                    for (VideosClass row : videoList) {

                        if (row.getPath().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the reference is replaced. After an empty query, modelVideoList is once
                // again the same object as videoList.
                modelVideoList = (ArrayList<VideosClass>) filterResults.values;
                notifyDataSetChanged();
            }

        };
    }

    /**
     * Formats to two decimals by scaling by 100, rounding and dividing back: 1536 bytes gives 1.5
     * and "1.5KB", 3,000,000 bytes gives 2.86 and "2.86MB", and 500 bytes gives "500.0B" because
     * length is a double. A path that isn't a regular file gives "Unknown".
     */
    private String getFileSize(File file) {

        if (!file.isFile()) {
            return "Unknown";
        }
        double length = file.length();

        if (length < 1024) {
            return String.valueOf(length).concat("B");
        }

        if (length > 1024 && length < 1048576) {
            length = (double) Math.round(length / 1024 * 100) / 100;
            return String.valueOf(length).concat("KB");
        }
        length = (double) Math.round(length / (1024 * 1024) * 100) / 100;
        return String.valueOf(length).concat("MB");
    }
    /**
     * Position must be valid in the shown list. The item also leaves the full list, so clearing a
     * search does not bring it back.
     */
    public void removeItem(int position) {
        // remove(int) returns the removed item, which is then removed from videoList by equality.
        // With no search active, both names refer to one list, so the second remove only finds an
        // equal duplicate, if there is one.
        videoList.remove(modelVideoList.remove(position));
        notifyItemRemoved(position);
    }
}
