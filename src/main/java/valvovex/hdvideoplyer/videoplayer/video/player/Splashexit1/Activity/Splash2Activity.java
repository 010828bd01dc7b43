/*
 * Builds the exit screen in code as a three-column grid, with no layout file. The adapter gets the
 * three static lists that SplashScreen holds: links, icons and names. A tap takes the tapped
 * position, looks up the link at that index and opens it with ACTION_VIEW. Those static lists have
 * to be filled before this screen starts.
 */
package valvovex.hdvideoplyer.videoplayer.video.player.Splashexit1.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import valvovex.hdvideoplyer.videoplayer.video.player.Splashexit1.Adapter.AppList_Adapter_splash;

/**
 * The exit screen: a grid of the more-apps list; tapping an app opens its link.
 */
public class Splash2Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(new AppList_Adapter_splash(this, SplashScreen.appLinks, SplashScreen.appIcons, SplashScreen.appNames));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes appLinks directly, so the adapter must show its rows
                // in the same order as appLinks; tapping the second cell opens the second link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashScreen.appLinks.get(position))));
            }
        });
        // The grid is the whole content view, so it ends up as the only child of
        // android.R.id.content.
        setContentView(gridView);
    }
}
