/*
 * Static helpers around Android services. log and logHeader both write at info level and logDetail
 * writes at debug level, all through android.util.Log. scanFile asks the media scanner to index
 * one PNG, and shareUri opens a chooser that sends an image URI together with a text.
 */
package app.state;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logDetail(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logHeader(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Has the media scanner index the saved image, so gallery apps show it right away.
     */
    public static void scanFile(Context context, File file) {
        // The null callback means no caller is told when the scan finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                new String[]{"image/png"}, null);
    }

    /**
     * The chooser lets the user pick the receiving app each time.
     */
    public static void shareUri(Activity activity, Uri uri, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(share, "Share image using"));
    }
}
