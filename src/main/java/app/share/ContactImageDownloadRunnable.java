/*
 * Downloads each URL in the activity's imageUrls, writes each one to a "Shining Card" folder, and
 * adds a FileProvider URI for each file to the activity's selectedUris. UI work goes through the
 * activity's handler. After the last file it posts ContactShareRunnable, which builds and sends
 * the share. Any exception ends the loop, finishes the activity and skips the share, so files
 * written before it stay on disk unshared.
 */
package app.share;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.shopping.limeroad_lite.ShareToContactActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ContactImageDownloadRunnable implements Runnable {

    public final ShareToContactActivity activity;

    public ContactImageDownloadRunnable(ShareToContactActivity activity){
        this.activity = activity;
    }
    @Override
    public final void run() {

        // Counts the files written so far; it numbers the file names and tells the toast runnable
        // whether this is the first image.
        int copyCount = 0;

        String imageUrl;

            try {
                int size = this.activity.imageUrls.length;
                for (int i = 0; i < size; i++) {
                    imageUrl = activity.imageUrls[i];
                    final int copyPosition = copyCount;
                    // Posted before the download starts, so the toast for position 0 shows while
                    // the first image is still loading.
                    activity.handler.post(new ContactCopyToastRunnable(activity, copyPosition));

                    URL url = new URL(imageUrl);
                    final byte[] buffer;
                    try (DataInputStream stream = new DataInputStream(url.openStream())) {
                        buffer = readAll(stream);
                    }

                    String internalFilePath;


                    String fileName = "imageShare" + copyCount + ".jpg";

                    String fileSeparator = File.separator;

                    // On API level 30 and above the app's own Pictures directory is used; older
                    // releases write under the shared external storage root.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                        internalFilePath = new StringBuilder().append(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                                .append(fileSeparator)
                                .append("/Shining Card").toString();

                    } else {
                        internalFilePath = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath())
                                .append("/Shining Card").toString();

                    }
                    File shiningCardDir = new File(internalFilePath);
                    if (!shiningCardDir.exists()) {
                        shiningCardDir.mkdirs();
                    }

                    final File imageFile = new File(shiningCardDir, fileName);

                    // A file left by an earlier share with the same index, such as
                    // imageShare0.jpg, is removed before it is written again.
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }

                    try (DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(imageFile))) {
                        outputStream.write(buffer);
                        outputStream.flush();
                    }


                    // The authority must match a FileProvider declared by the app; the content URI
                    // lets the receiving app read a file it cannot open by path.
                    Uri fileUri = FileProvider.getUriForFile(activity, "com.shopping.limeroad_lite.fileprovider", imageFile);
                    activity.selectedUris.add(fileUri);
                    // Asks the media scanner to index the new file so that gallery apps can list
                    // it.
                    MediaScannerConnection.scanFile(activity, new String[]{imageFile.getAbsolutePath()}, null, null);
                    copyCount++;

                }

            } catch (Exception e) {
                // One failed download or write ends the whole share: the activity closes and the
                // share runnable is never posted.
                e.printStackTrace();
                activity.finish();
                return;
            }
            activity.handler.post(new ContactShareRunnable(activity));

    }

    /**
     * Reads the stream to its end in 8 KB chunks and returns every byte, so the whole image is
     * held in memory at once.
     */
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
