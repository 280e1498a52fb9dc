/*
 * Handles a tap on the recommended share template at position in host.videoObjects. It first picks
 * a target app from the item's sharePackages, then logs the click. Items without
 * deeplinkShareElements are shared at once through host.shareMedia. Items with them need storage
 * access: when it is present the listener resets host.sharedUris, shows loading and starts an
 * ImageDownloadTask thread that downloads the elements and reports back through the handler.
 * Without access it only starts a permission request and returns, so no share starts from this
 * call.
 */
package app.share.recommend

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.util.AppUtils

class RecommendClickListener(
    val host: ShareListAdapter,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        var shareSpecificPkg: String? = null
        // The !! asserts that shareStripsData and sharePackages are non-null for the item; an item
        // without them throws here.
        val shareStripPkgSize =
            host.videoObjects[position].shareStripsData!!.sharePackages!!.size
        if (shareStripPkgSize > 0) {
            // Stops at the first installed package, so list order sets priority: with packages [A,
            // B] both installed, A is chosen; if none is installed the value stays null.
            for (i in 0 until shareStripPkgSize) {
                if (AppUtils.isPackageInstalled(
                        host.activity,
                        host.videoObjects[position].shareStripsData!!.sharePackages!![i].link
                    )
                ) {
                    shareSpecificPkg =
                        host.videoObjects[position].shareStripsData!!.sharePackages!![i].link
                    break
                }
            }
        }
        // The fourth argument joins deeplinkShareInfo and host.deeplinkUrl with a space; a null
        // part, like a null heading, shows up as the text null.
        AppUtils.logEvent(
            "RecommendedTemplateClicked",
            "",
            null,
            host.videoObjects[position].shareStripsData?.deeplinkShareInfo + ' ' + host.deeplinkUrl,
            "",
            "${host.videoObjects[position].shareStripsData?.heading}",
            "${host.videoObjects[position].shareStripsData?.subHeading}"
        )
        if (AppUtils.isNotEmpty(host.videoObjects[position].shareStripsData?.deeplinkShareElements)) {
            val deeplinkShareElements = host.videoObjects[position].shareStripsData?.deeplinkShareElements!!
            if (deeplinkShareElements.size > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val context = host.activity as Context
                    var hasPermissions = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        hasPermissions = Environment.isExternalStorageManager()
                    } else {
                        val readPermissions = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        val writePermissions = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        hasPermissions =
                            writePermissions == PackageManager.PERMISSION_GRANTED && readPermissions == PackageManager.PERMISSION_GRANTED
                    }
                    if (!hasPermissions) {
                        val activityContext = host.activity as Context
                        val launcher = host.videoListingInterface!!.shareTarget
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // First opens the all-files access screen for this app's package; if
                            // that launch throws, it falls back to the general screen with no
                            // package. Either way the method returns before any download.
                            try {
                                val intent =
                                    Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                                intent.addCategory(Intent.CATEGORY_DEFAULT)
                                intent.data =
                                    Uri.parse(
                                        String.format(
                                            "package:%s",
                                            activityContext.packageName
                                        )
                                    )
                                launcher.launch(intent, null)
                                return
                            } catch (e: Exception) {
                                val intent = Intent()
                                intent.action =
                                    Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                                launcher.launch(intent, null)
                                return
                            }
                        }
                        ActivityCompat.requestPermissions(
                            activityContext as Activity, arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ), 30
                        )
                        return
                    }
                }
            }
            // Reached on API 30 and above only once all-files access is granted, and below API 30
            // directly; the M check limits the runtime request to API 23 and above.
            if (deeplinkShareElements.size > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !app.seller.util.AppUtils.hasStoragePermission()) {
                app.seller.util.AppUtils.requestPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    1,
                    host.activity as Context
                )
            } else {
                // A new list is set before the task starts, since the task only appends URIs to
                // it.
                host.sharedUris = ArrayList()
                host.videoListingInterface!!.showLoading()
                Thread(
                    ImageDownloadTask(
                        deeplinkShareElements,
                        host,
                        position,
                        shareSpecificPkg
                    )
                ).start()
            }
        } else {
            host.shareMedia(null, position, shareSpecificPkg)
        }
    }
}
