/*
 * Configures the shared Universal Image Loader once, when the application process starts, so later
 * ImageLoader.getInstance() calls use these settings.
 */
package com.ixberel.rainyphotoframes.Quotes_Files;

import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Global extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Build the image loader configuration.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        config.threadPriority(3);
        config.threadPoolSize(3);
        // The memory cache size is in bytes, so 2000000 allows about 2 MB of decoded bitmaps
        // before older entries are dropped.
        config.memoryCacheSize(2000000);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.writeDebugLogs();

        // Initialize the shared loader instance with the configuration.
        ImageLoader.getInstance().init(config.build());
    }

}
