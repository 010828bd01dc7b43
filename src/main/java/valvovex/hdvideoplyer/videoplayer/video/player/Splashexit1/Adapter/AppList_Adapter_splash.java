/*
 * Fills a list view with app entries, each showing a name and an icon that Glide loads from dIcon.
 * Only dLink sets the row count. The three lists are matched by index, so dName and dIcon must be
 * at least as long as dLink. Row views are reused through a ViewHolder stored as the view's tag.
 */
package valvovex.hdvideoplyer.videoplayer.video.player.Splashexit1.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valvovex.hdvideoplyer.videoplayer.video.player.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppList_Adapter_splash extends BaseAdapter {
    int width;

    SparseBooleanArray mSparseBooleanArray;
    ArrayList<String> dLink = new ArrayList<>();
    ArrayList<String> dName = new ArrayList<>();
    ArrayList<String> dIcon = new ArrayList<>();
    private Activity activity;
    /**
     * Static, so every instance shares it and each constructor overwrites it. getView inflates
     * through LayoutInflater.from instead.
     */
    private static LayoutInflater inflater = null;

    public AppList_Adapter_splash(Activity activity, ArrayList<String> dLink, ArrayList<String> dIcon, ArrayList<String> dName) {
        this.activity = activity;
        this.dLink = dLink;
        this.dName = dName;
        this.dIcon = dIcon;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(this.dLink.size());
    }


    @Override
    public int getCount() {
        return dLink.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the link or the name at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // A new row view is inflated and tagged with its holder. A reused view gives back its
        // holder from the tag, so the view lookups run once per row view.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_splace, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imgIcon = convertView.findViewById(R.id.imglogo);
            viewHolder.txtname = convertView.findViewById(R.id.txtname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtname.setText(dName.get(position));


        // The launcher icon shows until the icon URL loads, and centerCrop fills the image view.
        Glide.with(activity).load(dIcon.get(position))
                .centerCrop().placeholder(R.mipmap.ic_launcher)
                .into(viewHolder.imgIcon);

        // Asks for a garbage collection on every row bind; the runtime may ignore the request.
        System.gc();
        return convertView;
    }

    static class ViewHolder {
        ImageView imgIcon;
        TextView txtname;
    }
}
