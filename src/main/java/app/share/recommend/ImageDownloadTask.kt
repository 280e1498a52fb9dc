/*
 * Downloads each URL in imageUrls, on a thread started by the click listener, into a folder on
 * external storage, and adds a FileProvider content URI for each saved file to host.sharedUris.
 * Each item has its own try block, so a failed item is printed and skipped while the loop goes on.
 * After the loop, even when every item failed, it posts a DeferredLoadRunnable with the same
 * position and templateId to host.handler.
 */
package app.share.recommend

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import app.model.feed.Preferences
import app.seller.util.AppUtils
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class ImageDownloadTask(
    val imageUrls: ArrayList<String>,
    val host: ShareListAdapter,
    val position: Int,
    val templateId: String?
) : Runnable {

    override fun run() {
        // Advances only after an item finishes every step, so a failed item's name is reused by
        // the next one: if the second of three URLs fails, the files are imageShare0 and
        // imageShare1.
        var templateCount = 0
        if (!imageUrls.isEmpty()) {
            for (i in imageUrls.indices) {
                try {
                    if (!Preferences.getBooleanPref(
                            "share_bottom_sheet",
                            true
                        )
                    ) {
                        host.handler.post(NoOpRunnable.INSTANCE)
                    }
                    var url = URL(imageUrls[i].replaceFirst(Regex("^http://"), "https://"))
                    var fileName: String
                    // Only a URL ending exactly in .mp4 is saved as video; anything else, such as
                    // a video URL with a query string, gets a .jpg name.
                    if (imageUrls[i].endsWith(".mp4")) {
                        fileName = "videoShare$templateCount.mp4"
                    } else {
                        fileName = "imageShare$templateCount.jpg"
                    }
                    val root =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOCUMENTS
                        ).absolutePath else Environment.getExternalStorageDirectory().absolutePath
                    val dir = File("$root/Shining Card")
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    var outputFile = File(dir, fileName)
                    if (outputFile.exists()) {
                        outputFile.delete()
                    }
                    val fos = FileOutputStream(outputFile)
                    val os = DataOutputStream(fos)
                    // The finally closes the stream even if the copy fails; the partial file then
                    // stays on disk and no URI is added for it.
                    try {
                        url.openStream().use { input -> input.copyTo(os) }
                        os.flush()
                    } finally {
                        os.close()
                    }
                    // The authority must match a provider declared by the app, or getUriForFile
                    // throws and the catch skips this item.
                    var ShareContentUrl =
                        FileProvider.getUriForFile(
                            host.activity as Context,
                            "com.shopping.limeroad_lite.fileprovider",
                            outputFile
                        )
                    if (ShareContentUrl != null) {
                        host.sharedUris!!.add(ShareContentUrl)
                    }
                    MediaScannerConnection.scanFile(
                        host.activity,
                        arrayOf<String?>(outputFile.getAbsolutePath()),
                        null,
                        null
                    )
                    templateCount++
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
        }
        host.handler.post(
            DeferredLoadRunnable(
                host,
                position,
                templateId
            )
        )
    }
}
