/*
 * Sets up the shared image loader once per process with default settings, then hands it out to
 * screens that cast the application, as DetailsNewActivity does for comment images.
 */
package ru.velrovio.bigvill;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BigvillApplication extends Application {
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
