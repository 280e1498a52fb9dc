/*
 * Downloads the URL in each key of the given map and saves it as a video or image file under the
 * fragment's external files directory. It adds a FileProvider URI for each file to the fragment's
 * selected URIs. A failure on one URL is printed and the loop moves on, so the share goes ahead
 * with the files that worked. ShareReadyRunnable is posted after the loop, even when every
 * download failed.
 */
package app.share;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class ImageDownloadRunnable implements Runnable {

    /**
     * Only the keys are read; the map's values are ignored.
     */
    public final HashMap urlMap;
    public final VideoShareFragment fragment;

    public ImageDownloadRunnable(HashMap urls, VideoShareFragment fragment){
        this.urlMap = urls;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HashMap urls = this.urlMap;
        VideoShareFragment fragment = this.fragment;
        // Goes up only after a file has been fully written and registered, so failed URLs take no
        // number; it names the files and picks out the first one for the toast.
        int position = 0;
        // HashMap iteration order is unspecified, so the file numbers need not follow the order in
        // which the URLs were added.
        for (String imageUrl : (Set<String>) urls.keySet()) {
            try {
                fragment.handler.post(new CopyToastRunnable(position, fragment));
                URL url = new URL(imageUrl == null ? null : imageUrl.replaceFirst("^http://", "https://"));
                byte[] buffer;
                try (DataInputStream stream = new DataInputStream(url.openStream())) {
                    buffer = readAll(stream);
                }

                String fileName;
                // isVideo picks one extension for every file in this batch.
                if (fragment.isVideo()) {
                    fileName = "videoShare" + position + ".mp4";
                } else {
                    fileName = "imageShare" + position + ".jpg";
                }

                Context context = fragment.getContext();
                File externalFilesDir;
                String absolutePath;
                if (context != null && (externalFilesDir = context.getExternalFilesDir(null)) != null) {
                    absolutePath = externalFilesDir.getAbsolutePath();
                } else {
                    absolutePath = null;
                }
                String internalFilePath = absolutePath + "/Shining Card";
                File shiningCardDir = new File(internalFilePath);
                if (!shiningCardDir.exists()) {
                    shiningCardDir.mkdirs();
                }

                File imageFile = new File(shiningCardDir, fileName);
                // A file left by an earlier share with the same index is removed before it is
                // written again.
                if (imageFile.exists()) {
                    imageFile.delete();
                }

                try (DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(imageFile))) {
                    outputStream.write(buffer);
                    outputStream.flush();
                }

                // requireContext throws if the fragment is detached; that lands in the catch
                // below, and this file is skipped.
                Uri fileUri = FileProvider.getUriForFile(fragment.requireContext(), "com.shopping.limeroad_lite.fileprovider", imageFile);
                if (fileUri != null) {
                    ArrayList<Uri> shareUris = fragment.getSelectedUris();
                    shareUris.add(fileUri);
                }
                MediaScannerConnection.scanFile(fragment.getActivity(), new String[]{imageFile.getAbsolutePath()}, null, null);

                position++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posting to the handler means setShareUrlReady and launchShareIntent run on the handler's
        // thread, after all downloads.
        fragment.handler.post(new ShareReadyRunnable(fragment));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) != -1) {
            out.write(chunk, 0, read);
        }
        return out.toByteArray();
    }
}
