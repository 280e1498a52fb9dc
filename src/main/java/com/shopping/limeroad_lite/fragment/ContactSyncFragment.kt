/*
 * Shows a paged, searchable, filterable list of a vendor's contacts fetched from the server,
 * uploads the device address book, and lets the user move or remove selected contacts or open a
 * chat with one. Every server call goes through sendRequest, which records the request and then
 * routes the JSON reply by a numeric request type: 1822 loads a page, 1823 uploads, 1824 posts to
 * the update endpoint, 1825 removes, and 1826 updates a single lead. The list, paging offset,
 * filter, search term, selection map and syncInfo counts are shared state. fetchContacts reads
 * them to build each query, and the reply handlers rewrite them. The view binding has to exist
 * before onViewCreated creates the adapter and starts the first fetch.
 */
package com.shopping.limeroad_lite.fragment

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.gson.Gson

import com.shopping.limeroad.seller.R
import com.shopping.limeroad_lite.LimeroadApplication
import com.shopping.limeroad_lite.SyncContactsActivity

import app.seller.util.AppUtils as SellerAppUtils
import app.util.AppUtils
import app.util.ContactCallback
import app.share.recommend.ContactsAdapter
import app.contactsync.binding.ContactSyncBinding
import app.contactsync.binding.ActionButtonBinding
import app.contactsync.binding.ContactSyncEmptyBinding
import app.contactsync.binding.TagTextBinding
import app.contactsync.listener.OtherSelectClickListener
import app.contactsync.listener.BusinessSelectClickListener
import app.contactsync.listener.OtherFilterClickListener
import app.contactsync.listener.TryAgainClickListener
import app.contactsync.listener.ToggleCheckedChangeListener
import app.contactsync.listener.BusinessFilterClickListener
import app.contactsync.listener.FilterTabClickListener
import app.contactsync.listener.ContactSyncClickListener
import app.contactsync.listener.RefreshRunnable
import app.contactsync.listener.PaginationScrollListener
import app.contactsync.listener.SearchTextWatcher
import app.model.feed.ContactData
import app.model.feed.ContactSyncObject
import app.model.feed.LiveLeads
import app.model.feed.Preferences
import app.api.dispatch.NetworkResponseHandler
import app.api.dispatch.HttpClientHelper

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * Fragment that also implements ContactCallback, so the adapter reports selections and per-row
 * contact taps back here. It also registers itself as a lifecycle observer on its host activity.
 */
class ContactSyncFragment : Fragment(), LifecycleObserver, ContactCallback {

    /**
     * Set only in onCreateView. Any method that touches it before then throws, because it is
     * lateinit.
     */
    lateinit var viewBinding: ContactSyncBinding

    /**
     * Created in onViewCreated around contactList itself, so adding or removing rows in
     * contactList shows up once the adapter is notified.
     */
    @JvmField var adapter: ContactsAdapter? = null
    /**
     * Rows shown by the adapter, in page order. Indices into this list are the keys of the
     * selection maps and the "position" parameter of lead updates.
     */
    var contactList: MutableList<LiveLeads> = ArrayList()
    /**
     * Counts and banner URLs used by the tags and the header image. It starts as a fresh object
     * and is replaced by the parsed reply only on the first list load. Later replies only patch
     * its counts.
     */
    @JvmField var syncInfo = ContactSyncObject()
    /**
     * The last request's parameters, URL and type, overwritten by each sendRequest call.
     */
    @JvmField var requestParams = HashMap<String, String>()
    lateinit var requestUrl: String
    /**
     * NONE until the first sendRequest call stores a real type.
     */
    @JvmField var requestType = NONE

    // Pagination & Data Control
    @JvmField var pageStart = 0
    /**
     * When true, rows from later pages arrive already checked. A first-page reply (pageStart of 0
     * or less) turns it off again.
     */
    var isAllSelected = false
    /**
     * Active filter. The code compares it with "", "all", "business" and "other". Empty and "all"
     * both mean the unfiltered list for tags, banner and select-all.
     */
    @JvmField var contactType: String = ""
    /**
     * Sent as contact_type only while contactType is empty or "all". For example, "all" with a
     * fallback of "business" queries business contacts.
     */
    @JvmField var fallbackContactType: String = ""
    /**
     * When not empty, it is added to list queries as search_term. It also keeps the search box
     * visible when a search returns nothing.
     */
    @JvmField var searchTerm: String = ""
    @JvmField var handler: Handler = Handler()
    /**
     * A single runnable bound to this fragment, built once with the fragment, so the same instance
     * can be posted to and removed from handler.
     */
    @JvmField val searchRunnable: Runnable = RefreshRunnable(this)
    /**
     * Selection captured by onFinished, keyed by row index. removeSelectedContacts consumes it
     * after a successful update or removal.
     */
    var selectedContactMap: HashMap<Int, LiveLeads> = HashMap()

    // Loading state
    @JvmField var isLoading = false
    /**
     * Cleared at the start of every fetch. It is set only when a list reply yields a list that
     * passes isNotEmpty yet has zero rows.
     */
    @JvmField var isEndReached = false
    /**
     * Guards the one-time setup in the first successful list reply.
     */
    var isFirstLoad = true

    /**
     * The last tag that styleTag drew as selected. It is not cleared when a tag is drawn
     * unselected.
     */
    @JvmField var selectedTagView: TextView? = null
    var vendorId: String = "56908"
    var sessionId: String = ""

    /**
     * Observes the host activity's lifecycle only while attached. onDetach removes the observer
     * before calling super, while activity is still reachable.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.lifecycle?.addObserver(this)
    }

    override fun onDetach() {
        activity?.lifecycle?.removeObserver(this)
        super.onDetach()
    }

    /**
     * Optional arguments param1 and param2 override vendorId and sessionId. They apply only when
     * the stored string passes isNotEmpty, so otherwise the field defaults stay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            if (AppUtils.isNotEmpty(requireArguments().getString("param1"))) {
                vendorId = requireArguments().getString("param1").toString()
            }
            if (AppUtils.isNotEmpty(requireArguments().getString("param2"))) {
                sessionId = requireArguments().getString("param2").toString()
            }
        }
    }

    /**
     * Builds the binding by hand. It inflates without a parent and checks each view in a fixed
     * order. If a view is missing, it throws a NullPointerException that names that view's
     * resource.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so the layout params of the root come from the layout file
        // alone and are not resolved against a container.
        val rootView = layoutInflater.inflate(R.layout.fragment_sync_contact, null, false)

        // Each required view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.bottom_layout
        // The single-pass loop exists only so that break can skip to the throw after it, with
        // missingId still holding the id that failed.
        do {
            val bottomLayout = rootView.findViewById<LinearLayout>(missingId) ?: break
            missingId = R.id.bottom_secure_layout
            val bottomSecureLayout = rootView.findViewById<RelativeLayout>(missingId) ?: break
            missingId = R.id.business_tag
            val tagView = rootView.findViewById<View>(missingId) ?: break
            val businessTag = TagTextBinding.bind(tagView)
            missingId = R.id.divider
            val divider = rootView.findViewById<View>(missingId) ?: break
            missingId = R.id.empty_contacts
            val emptyContacts = rootView.findViewById<TextView>(missingId) ?: break
            missingId = R.id.errorLayout
            val errorLayout = rootView.findViewById<RelativeLayout>(missingId) ?: break
            missingId = R.id.header_iv
            val headerIv = rootView.findViewById<ImageView>(missingId) ?: break
            missingId = R.id.layout_error
            val errorView = rootView.findViewById<View>(missingId) ?: break

            // The three children of the error layout are checked inside errorView and throw at
            // once, so they never go through missingId.
            val tryAgainButton = errorView.findViewById<Button>(R.id.btn_try_again)
                ?: throw NullPointerException("Missing required view with ID: " + errorView.resources.getResourceName(R.id.btn_try_again))
            val imageWarning = errorView.findViewById<ImageView>(R.id.image_warning)
                ?: throw NullPointerException("Missing required view with ID: " + errorView.resources.getResourceName(R.id.image_warning))
            val textError = errorView.findViewById<TextView>(R.id.text_error)
                ?: throw NullPointerException("Missing required view with ID: " + errorView.resources.getResourceName(R.id.text_error))
            // The cast needs the error include to be a RelativeLayout. Any other type throws a
            // ClassCastException rather than the missing-view error.
            val layoutError = ActionButtonBinding(
                errorView as RelativeLayout,
                tryAgainButton,
                imageWarning,
                textError
            )

            missingId = R.id.move_to_business_tv
            val moveToBusinessTv = rootView.findViewById<TextView>(missingId) ?: break
            missingId = R.id.move_to_others_tv
            val moveToOthersTv = rootView.findViewById<TextView>(missingId) ?: break
            missingId = R.id.other_tag
            val otherTagView = rootView.findViewById<View>(missingId) ?: break
            val otherTag = TagTextBinding.bind(otherTagView)
            missingId = R.id.progress
            val progressView = rootView.findViewById<View>(missingId) ?: break
            // The cast needs the progress include to be a LinearLayout.
            val progress = ContactSyncEmptyBinding(progressView as LinearLayout)
            missingId = R.id.progress_bar
            val progressBar = rootView.findViewById<LinearLayout>(missingId) ?: break
            missingId = R.id.recycler_view
            val recyclerView = rootView.findViewById<RecyclerView>(missingId) ?: break
            missingId = R.id.search_et
            val searchEt = rootView.findViewById<EditText>(missingId) ?: break
            missingId = R.id.search_layout
            val searchLayout = rootView.findViewById<RelativeLayout>(missingId) ?: break
            missingId = R.id.secure_message
            val secureMessage = rootView.findViewById<TextView>(missingId) ?: break
            missingId = R.id.select_all_checkbox
            val selectAllCheckbox = rootView.findViewById<CheckBox>(missingId) ?: break
            missingId = R.id.select_all_layout
            val selectAllLayout = rootView.findViewById<RelativeLayout>(missingId) ?: break
            missingId = R.id.select_contact_text
            val selectContactText = rootView.findViewById<TextView>(missingId) ?: break
            missingId = R.id.sync_contact_tv
            val syncContactTv = rootView.findViewById<TextView>(missingId) ?: break
            missingId = R.id.sync_empty_tv
            val syncEmptyTv = rootView.findViewById<TextView>(missingId) ?: break
            missingId = R.id.sync_success_layout
            val syncSuccessLayout = rootView.findViewById<RelativeLayout>(missingId) ?: break
            missingId = R.id.synced_header
            val syncedHeader = rootView.findViewById<TextView>(missingId) ?: break
            missingId = R.id.synced_message
            val syncedMessage = rootView.findViewById<TextView>(missingId) ?: break
            missingId = R.id.synced_secure_message
            val syncedSecureMessage = rootView.findViewById<TextView>(missingId) ?: break
            missingId = R.id.tags_ll
            val tagsLl = rootView.findViewById<LinearLayout>(missingId) ?: break
            missingId = R.id.top_layout
            val topLayout = rootView.findViewById<LinearLayout>(missingId) ?: break

            viewBinding = ContactSyncBinding(
                rootView as RelativeLayout,
                bottomLayout,
                bottomSecureLayout,
                businessTag,
                divider,
                emptyContacts,
                errorLayout,
                headerIv,
                layoutError,
                moveToBusinessTv,
                moveToOthersTv,
                otherTag,
                progress,
                progressBar,
                recyclerView,
                searchEt,
                searchLayout,
                secureMessage,
                selectAllCheckbox,
                selectAllLayout,
                selectContactText,
                syncContactTv,
                syncEmptyTv,
                syncSuccessLayout,
                syncedHeader,
                syncedMessage,
                syncedSecureMessage,
                tagsLl,
                topLayout
            )

            // The sync button and the retry button get their handlers here, once per view
            // creation. All other listeners are added later, once data arrives.
            viewBinding.syncContactTv.setOnClickListener(ContactSyncClickListener(this))
            viewBinding.layoutError.actionButton.setOnClickListener(TryAgainClickListener(this))

            return viewBinding.root
        } while (false)
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    /**
     * Wires the list to contactList with a vertical layout manager and a paging scroll listener,
     * then starts the first fetch from offset 0. When offline, it hides the spinner, shows a short
     * toast and fetches nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // contactType is passed at creation, so the adapter gets whatever filter is set at that
        // moment, normally the empty string.
        adapter = ContactsAdapter(contactList, this, contactType)
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        viewBinding.recyclerView.layoutManager = layoutManager
        viewBinding.recyclerView.adapter = adapter

        viewBinding.recyclerView.addOnScrollListener(PaginationScrollListener(layoutManager, this))

        if (AppUtils.isOnline(context)) {
            fetchContacts(true)
        } else {
            viewBinding.progressBar.visibility = View.GONE
            AppUtils.showToastWithDuration(activity, "No Internet Connection", 2)
        }
    }

    /**
     * Decides how to get contact access. Below API 23, or when access is already granted, it reads
     * contacts at once. Otherwise it asks through the current activity with request code 9999. If
     * no activity is current, it reports the permission as denied.
     */
    fun checkContactPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SellerAppUtils.hasPermission(Manifest.permission.READ_CONTACTS))
        ) {
            readPhoneContacts()
        } else if (SellerAppUtils.hasPermission(Manifest.permission.READ_CONTACTS)) {
            SellerAppUtils.onPermissionGranted(9999, Manifest.permission.READ_CONTACTS)
        } else {
            if (LimeroadApplication.getInstance().currentActivity != null) {
                val activity = LimeroadApplication.getInstance().currentActivity as Activity
                // If the flag stored under the permission name is set and the system gives no
                // rationale, showPermissionRationale is used instead of a fresh system request.
                if (Preferences.getBooleanPref(Manifest.permission.READ_CONTACTS, false) &&
                    !activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
                ) {
                    SellerAppUtils.showPermissionRationale(
                        activity,
                        Manifest.permission.READ_CONTACTS,
                        9999
                    )
                } else {
                    // A fresh request is logged before the system dialog is requested.
                    AppUtils.logEvent("Permission", "Requested", Manifest.permission.READ_CONTACTS, "", "", "", "")
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), 9999)
                }
            } else {
                SellerAppUtils.onPermissionDenied(9999, Manifest.permission.READ_CONTACTS)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // getOrNull keeps an empty result array (a cancelled request) on the else branch. On a
        // grant, checkContactPermission runs again and now takes its first branch, which reads the
        // contacts.
        if (requestCode == 9999 && grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
            checkContactPermission()
        } else {
            Log.e("jdoe", "fragment permission not granted $permissions $grantResults")
        }
    }

    // region Permissions & Contact Reading
    fun readPhoneContacts() {
        viewBinding.progressBar.visibility = View.VISIBLE

        val contentResolver: ContentResolver = requireActivity().contentResolver

        // The text stored under contact_query_limit is appended directly after the sort clause.
        val query = "display_name ASC" + Preferences.getStringPref("contact_query_limit", "")
        val cursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI, null, null, null, query
        )

        val contactDataArray = ArrayList<ContactData>()

        // Each contact costs two more queries, one for phones and one for emails, and both run
        // only when HAS_PHONE_NUMBER is above 0. A contact without a phone is still added, with
        // empty phone and email lists.
        if (cursor!!.count > 0) {
            while (cursor.moveToNext()) {
                val contactData = ContactData()
                val idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID)
                val id = cursor.getString(idIndex)

                val nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                val name = cursor.getString(nameIndex)

                val phoneNumbers = ArrayList<String>()
                val emailIDs = ArrayList<String>()

                val hasPhoneIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                val hasPhone: String = cursor.getString(hasPhoneIndex)

                if (Integer.parseInt(hasPhone) > 0) {
                    val pCur: Cursor? = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(id), null
                    )
                    while (pCur!!.moveToNext()) {
                        val numIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        var phoneNo: String = pCur.getString(numIndex)
                        // Spaces are removed before the duplicate check, so "98 76 54" and
                        // "987654" end up as one entry. Emails are not checked for duplicates.
                        phoneNo = phoneNo.replace(" ", "")
                        if (!phoneNumbers.contains(phoneNo)) phoneNumbers.add(phoneNo)
                    }
                    pCur.close()

                    val eCur: Cursor? = contentResolver.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        arrayOf(id), null
                    )
                    while (eCur!!.moveToNext()) {
                        val emailIndex = eCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
                        emailIDs.add(eCur.getString(emailIndex))
                    }
                    eCur.close()
                }

                contactData.name = name
                contactData.phoneNumbers = phoneNumbers
                contactData.emailIds = emailIDs
                contactDataArray.add(contactData)
            }
        }
        cursor.close()

        if (contactDataArray.isNotEmpty()) {
            val map = HashMap<String, String>()
            // Gson turns the list into one JSON array string, and that whole string is sent as the
            // all_contacts form field.
            val gsonStr = Gson().toJson(contactDataArray)
            map["all_contacts"] = gsonStr
            map["vendor_id"] = vendorId
            map["session_id"] = sessionId

            sendRequest(AppUtils.contactUploadUrl, 1823, map)
        } else {
            val msg = getString(R.string.empty_contact_upload)
            Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
            viewBinding.progressBar.visibility = View.GONE
        }
    }

    // region API Calls
    fun fetchContacts(reset: Boolean) {
        if (reset) {
            contactList.clear()
            pageStart = 0
        }

        // Both flags are set before the request is posted, so the scroll listener sees a load in
        // progress until the reply arrives.
        isLoading = true
        isEndReached = false

        val map = HashMap<String, String>()
        map["vendor_id"] = vendorId
        if (contactType.isNotEmpty()) {
            map["contact_type"] = contactType
        }
        map["session_id"] = sessionId
        map["start"] = pageStart.toString()

        // This check runs after contact_type is set from contactType, so for an empty or "all"
        // filter a non-empty fallback wins.
        if ((contactType.isEmpty() || contactType == "all") && fallbackContactType.isNotEmpty()) {
            map["contact_type"] = fallbackContactType
        }
        if (AppUtils.isNotEmpty(searchTerm)) {
            map["search_term"] = searchTerm
        }

        sendRequest(AppUtils.getContactsUrl, 1822, map)
    }

    /**
     * Sends the selected rows to the server. Only each row's phone goes into a JSON array.
     * select_all true uses the remove endpoint (1825). False uses the update endpoint (1824) with
     * the target type and current offset. The selection is stored first, so a later success reply
     * can drop exactly those rows.
     */
    override fun onFinished(
        items: HashMap<Int, LiveLeads>,
        position: Int,
        select_all: Boolean,
        type: String?
    ) {
        // Kept before any early return, so even the no-phone case replaces the previous selection.
        selectedContactMap.clear()
        selectedContactMap.putAll(items)

        val jsonArray = JSONArray()
        for (key in items.keys) {
            if (AppUtils.isNotEmpty(items[key])) {
                val ld = items[key]
                jsonArray.put(ld?.phone!!)
            }
        }

        // No request is sent when no selected row has a phone entry.
        if (jsonArray.length() == 0) {
            Toast.makeText(requireContext(), "No contact number found", Toast.LENGTH_LONG).show()
            return
        }

        val map = HashMap<String, String>()
        map["vendor_id"] = vendorId
        map["session_id"] = sessionId
        map["contacts"] = jsonArray.toString()

        var endpoint = AppUtils.removeContactUrl
        var currentRequestType = 1825

        if (!select_all) {
            map["contact_type"] = type ?: ""
            map["start"] = pageStart.toString()
            endpoint = AppUtils.updateContactUrl
            currentRequestType = 1824
        }

        sendRequest(endpoint, currentRequestType, map)
    }

    /**
     * Single path for every server call. It stores the request on the fragment, shows the spinner,
     * and posts the form with the common parameters added. The anonymous handler hides the spinner
     * on success or error. The params map is captured so a reply can read back values such as the
     * row position.
     */
    fun sendRequest(endpoint: String, reqType: Int, params: HashMap<String, String>) {
        requestParams = params
        requestType = reqType
        requestUrl = endpoint

        viewBinding.progressBar.visibility = View.VISIBLE

        // This local handler shadows the Handler field of the same name. The field is not used
        // here.
        val handler = object : NetworkResponseHandler(context) {
            override fun onJsonSuccess(response: JSONObject?, statusCode: Int) {
                viewBinding.progressBar.visibility = View.GONE
                // A success callback with no JSON body only hides the spinner.
                if (response == null) {
                    return
                }
                when (reqType) {
                    // A page of the list. It parses leads and counts, appends the rows, sets the
                    // visible sections, does the one-time setup on the first load, sets the
                    // banner, and finally moves pageStart forward and clears isLoading.
                    1822 -> {
                        // A first-page reply turns select-all off, so a new query never starts
                        // with every row checked.
                        if (pageStart <= 0) {
                            isAllSelected = false
                            viewBinding.selectAllCheckbox.isChecked = false
                        }
                        val select_all = isAllSelected
                        val resData = ContactSyncObject()

                        if (response.has("live_leads")) {
                            val liveLeadsList = ArrayList<LiveLeads>()
                            val jsonArray = response.optJSONArray("live_leads")
                            if (jsonArray != null) {
                                for (i in 0 until jsonArray.length()) {
                                    val obj = jsonArray.optJSONObject(i)
                                    val contactData = LiveLeads()
                                    if (obj.has("uuid")) contactData.uuid = obj.optString("uuid")
                                    if (obj.has("name")) contactData.leadName = obj.optString("name")
                                    if (obj.has("email")) contactData.email = obj.optString("email")
                                    if (obj.has("phone")) contactData.phone = obj.optString("phone")
                                    if (obj.has("status")) contactData.status = obj.optString("status")
                                    // The time shown is built from the raw time and the timeline
                                    // text with the suffix "ago".
                                    if (obj.has("time")) contactData.time = AppUtils.timeAgo(obj.optString("time"), obj.optString("timeline_text"), "ago")
                                    if (obj.has("interaction_count")) contactData.interactionCount = obj.optString("interaction_count")
                                    if (obj.has("created")) contactData.created = obj.optString("created")
                                    if (obj.has("message")) contactData.message = obj.optString("message")
                                    if (obj.has("timeline_text")) contactData.timelineText = obj.optString("timeline_text")
                                    if (obj.has("contact_text")) contactData.contactText = obj.optString("contact_text")

                                    // Rows from later pages follow the current select-all state,
                                    // so scrolling while everything is selected keeps new rows
                                    // checked.
                                    contactData.isChecked = select_all
                                    liveLeadsList.add(contactData)
                                }
                            }
                            resData.liveLeadsList = liveLeadsList
                        }

                        if (response.has("contact_syncup_image_url")) resData.bannerImageUrl = response.optString("contact_syncup_image_url")
                        if (response.has("contact_sync_image_url_2")) resData.bannerHalfImageUrl = response.optString("contact_sync_image_url_2")
                        if (response.has("contact_synced_text")) resData.contactSyncText = response.optString("contact_synced_text")
                        if (response.has("status")) resData.status = response.optString("status")
                        if (response.has("vendor_name")) resData.title = response.optString("vendor_name")

                        // Parse contact counts
                        try {
                            if (response.has("contact_type_counts")) {
                                val countObj = response.optJSONObject("contact_type_counts")
                                if (countObj != null && countObj.has("all")) resData.allContact = countObj.optInt("all")
                                if (countObj != null && countObj.has("other")) resData.otherContact = countObj.optInt("other")
                                if (countObj != null && countObj.has("business")) resData.businessContact = countObj.optInt("business")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        val retrievedContactList = resData.liveLeadsList
                        if (AppUtils.isNotEmpty(retrievedContactList) && (retrievedContactList?.size ?: 0) > 0) {
                            contactList.addAll(retrievedContactList!!)
                        } else if (AppUtils.isNotEmpty(retrievedContactList) && (retrievedContactList?.size ?: 0) == 0) {
                            isEndReached = true
                        }

                        // The select-all row and its listener exist only for the unfiltered list.
                        // A new listener object is set on every page.
                        if (contactType.isEmpty() || contactType == "all") {
                            viewBinding.selectAllLayout.visibility = View.VISIBLE
                            viewBinding.selectAllCheckbox.setOnCheckedChangeListener(ToggleCheckedChangeListener(this@ContactSyncFragment))
                        } else {
                            viewBinding.selectAllLayout.visibility = View.GONE
                        }

                        viewBinding.divider.visibility = View.VISIBLE

                        if (contactList.isEmpty()) {
                            showEmptyState()
                        } else {
                            viewBinding.emptyContacts.visibility = View.GONE
                            viewBinding.searchLayout.visibility = View.VISIBLE
                            viewBinding.syncedSecureMessage.visibility = View.GONE
                            viewBinding.bottomSecureLayout.visibility = View.VISIBLE
                            viewBinding.bottomLayout.visibility = View.VISIBLE
                        }

                        if (AppUtils.isNotEmpty(resData.title)) {
                            // The cast needs the host to be SyncContactsActivity. The vendor name
                            // from the reply becomes its toolbar label.
                            val act = this@ContactSyncFragment.activity as SyncContactsActivity
                            act.binding.itemBinding.label.text = resData.title!!
                        }

                        adapter?.notifyDataSetChanged()

                        viewBinding.selectContactText.text = when (contactType) {
                            "business" -> "Select Your Business contacts"
                            "other" -> "Select Your Other contacts"
                            else -> "Select Your contacts"
                        }

                        // This runs only on the first successful list load. addTextChangedListener
                        // adds rather than replaces, so repeating it per page would stack search
                        // watchers. syncInfo is replaced only here; until then it holds zero
                        // counts.
                        if (isFirstLoad) {
                            isFirstLoad = false
                            viewBinding.secureMessage.text = Html.fromHtml(getString(R.string.contact_sync_process))
                            viewBinding.syncedSecureMessage.text = Html.fromHtml(getString(R.string.contact_sync_process))
                            if (AppUtils.isNotEmpty(resData.contactSyncText)) viewBinding.syncedMessage.text = resData.contactSyncText

                            // The button text depends on whether the first page had rows: "get
                            // more" when it did, "sync all" when it was empty.
                            val count = resData.liveLeadsList?.size ?: 0
                            if (count > 0) {
                                viewBinding.syncContactTv.text = getString(R.string.get_more_contacts)
                            } else {
                                viewBinding.syncContactTv.text = getString(R.string.sync_all_contacts)
                            }

                            viewBinding.searchEt.addTextChangedListener(SearchTextWatcher(this@ContactSyncFragment))
                            syncInfo = resData

                            viewBinding.businessTag.tagText.text = getString(R.string.business)
                            viewBinding.otherTag.tagText.text = getString(R.string.other)
                            viewBinding.businessTag.rootLayout.setOnClickListener(OtherFilterClickListener(this@ContactSyncFragment))
                            viewBinding.otherTag.rootLayout.setOnClickListener(BusinessFilterClickListener(this@ContactSyncFragment))

                            buildTagViews()
                        }

                        // Full banner only for an unfiltered list with no contacts yet
                        val bannerHeight: Int
                        val glide: RequestBuilder<Drawable>

                        // The tall 160dp banner is used only with no search, no type filter, a
                        // total count of zero, and a non-empty full banner URL. Every other case
                        // uses the 84dp half banner.
                        if (searchTerm.isEmpty() && (contactType.isEmpty() || contactType == "all") && syncInfo.allContact == 0 && AppUtils.isNotEmpty(syncInfo.bannerImageUrl)) {
                            bannerHeight = AppUtils.dpToPx(160, this@ContactSyncFragment.context)
                            glide = Glide.with(viewBinding.headerIv.context)
                                .load(syncInfo.bannerImageUrl)
                                .transition(DrawableTransitionOptions().crossFade())
                        } else {
                            bannerHeight = AppUtils.dpToPx(84, this@ContactSyncFragment.context)
                            glide = Glide.with(viewBinding.headerIv.context)
                                .load(syncInfo.bannerHalfImageUrl)
                                .transition(DrawableTransitionOptions().crossFade())
                        }

                        glide.into(viewBinding.headerIv)
                        // The layout params are replaced with new LinearLayout params, so the
                        // banner's parent is taken to be a LinearLayout.
                        viewBinding.headerIv.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight)

                        // The offset follows the rows held, not the rows returned. For example, 20
                        // held plus 15 new sets pageStart to 35.
                        pageStart = contactList.size
                        isLoading = false
                    }
                    // Upload result. On success it shows the success panel, hides the banner and
                    // the sync button, clears both filters, refreshes counts and tags, and reloads
                    // from the first page.
                    1823 -> {
                        if (response.has("status") && response.optString("status") == "success") {
                            viewBinding.syncSuccessLayout.visibility = View.VISIBLE
                            viewBinding.headerIv.visibility = View.GONE
                            viewBinding.syncContactTv.visibility = View.GONE
                            viewBinding.syncedSecureMessage.visibility = View.GONE
                            viewBinding.bottomSecureLayout.visibility = View.VISIBLE
                            viewBinding.bottomLayout.visibility = View.VISIBLE

                            contactType = ""
                            fallbackContactType = ""

                            parseContactTypeCounts(response)
                            buildTagViews()
                            fetchContacts(true)
                        } else {
                            showToast(getString(R.string.something_went_wrong))
                        }
                    }
                    // Update result. When a specific filter other than "all" is active, the
                    // updated rows are dropped from the filtered list. Otherwise the selection is
                    // cleared and the rows stay.
                    1824 -> {
                        if (response.has("status") && response.optString("status") == "success") {
                            viewBinding.selectAllCheckbox.isChecked = false
                            parseContactTypeCounts(response)
                            buildTagViews()
                            if (contactType == "all") {
                                selectAll(false)
                                setAdapterSelection(HashMap(), true)
                            } else if (contactType.isNotEmpty()) {
                                removeSelectedContacts()
                            } else {
                                selectAll(false)
                                setAdapterSelection(HashMap(), true)
                            }
                            showToast(getString(R.string.update_successful))
                        } else {
                            if (response.has("message")) showToast(response.optString("message"))
                            else showToast(getString(R.string.something_went_wrong))
                        }
                    }
                    // Remove result. On success the selected rows are always dropped. On failure
                    // the reply's status text itself is shown when present.
                    1825 -> {
                        if (response.has("status") && response.optString("status") == "success") {
                            viewBinding.selectAllCheckbox.isChecked = false
                            parseContactTypeCounts(response)
                            buildTagViews()
                            removeSelectedContacts()
                            showToast(getString(R.string.remove_successful))
                        } else {
                            if (response.has("status")) showToast(response.optString("status"))
                            else showToast(getString(R.string.something_went_wrong))
                        }
                    }
                    // Single-lead reply after onContact. The row index comes back from the
                    // captured params, which were sent as a string. Fields the reply carries
                    // overwrite that row before a chat is opened with the contact's phone and
                    // message.
                    1826 -> {
                        val position = params.get("position")?.toInt() ?: 0
                        val contact = contactList[position]

                        if (response.has("uuid")) contact.uuid = response.optString("uuid")
                        if (response.has("status")) contact.status = response.optString("status")
                        if (response.has("timeline_text")) contact.timelineText = response.optString("timeline_text")
                        if (response.has("contact_text")) contact.contactText = response.optString("contact_text")
                        if (response.has("interaction_count")) contact.interactionCount = response.optString("interaction_count")
                        if (response.has("interaction_time")) contact.time = AppUtils.timeAgo(response.optString("interaction_time"), contact.timelineText, "ago")

                        contactList[position] = contact

                        // WhatsApp redirect logic
                        var phone = contactList[position].phone
                        // Phone numbers are normalised for the chat link. For example,
                        // "+919876543210" becomes "919876543210", and a 10-digit "9876543210" also
                        // becomes "919876543210". Any other form is used as stored.
                        if (phone != null && phone.startsWith("+91")) {
                            phone = phone.replace("+91", "91")
                        } else if (phone != null && phone.length == 10) {
                            phone = "91$phone"
                        }

                        // The intent is limited to the WhatsApp package. If that package is not
                        // installed, a toast is shown and no chat opens.
                        if (AppUtils.isPackageInstalled(this@ContactSyncFragment.context, "com.whatsapp")) {
                            val whatsappIntent = Intent(Intent.ACTION_VIEW)
                            val url = "https://wa.me/${phone}?text=${Uri.encode(contactList[position].message)}"
                            whatsappIntent.setPackage("com.whatsapp")
                            whatsappIntent.data = Uri.parse(url)

                            this@ContactSyncFragment.context?.startActivity(whatsappIntent)
                        } else {
                            Toast.makeText(requireContext(), getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show()
                        }

                        adapter?.notifyDataSetChanged()

                        Log.e("jdoe", "response is $response")
                    }
                }
            }

            // Error path for every request type. It hides the spinner and shows the generic error
            // layout. It returns early when the fragment has no activity, and any exception while
            // updating the views is swallowed.
            override fun onJsonResult(response: JSONObject?, statusCode: Int) {
                viewBinding.progressBar.visibility = View.GONE
                try {
                    val activityHost = this@ContactSyncFragment.activity ?: return
                    viewBinding.layoutError.label.text = activityHost.getString(R.string.unknown_error)
                    viewBinding.errorLayout.visibility = View.VISIBLE
                    if (reqType == 1826) {
                        Log.e("jdoe", "error is $response code $statusCode")
                    }
                } catch (e: Exception) {
                    return
                }
            }
        }

        val map = SellerAppUtils.buildCommonParams(params) as Map<String, String>
        HttpClientHelper.postForm(activity, requestUrl, map, handler)
    }

    /**
     * This writes the counts into syncInfo, which holds zero counts until a list load succeeds.
     */
    fun parseContactTypeCounts(response: JSONObject) {
        if (response.has("contact_type_counts")) {
            val jSONObject = response.optJSONObject("contact_type_counts")
            if (jSONObject != null && jSONObject.has("all")) {
                syncInfo.allContact = jSONObject.optInt("all")
            }
            if (jSONObject != null && jSONObject.has("other")) {
                syncInfo.otherContact = jSONObject.optInt("other")
            }
            if (jSONObject != null && jSONObject.has("business")) {
                syncInfo.businessContact = jSONObject.optInt("business")
            }
        }
    }

    /**
     * Shows the empty message and hides select-all. The search box stays only while a search term
     * is set. Only the literal "all" filter with a total count of zero hides the bottom bars and
     * shows the inline secure message. An empty contactType takes the other branch.
     */
    fun showEmptyState() {
        viewBinding.emptyContacts.visibility = View.VISIBLE
        if (!AppUtils.isNotEmpty(searchTerm)) {
            viewBinding.searchLayout.visibility = View.GONE
        }
        viewBinding.selectAllLayout.visibility = View.GONE
        if (contactType == "all" && syncInfo.allContact == 0) {
            viewBinding.syncedSecureMessage.visibility = View.VISIBLE
            viewBinding.bottomSecureLayout.visibility = View.GONE
            viewBinding.bottomLayout.visibility = View.GONE
        } else {
            viewBinding.syncedSecureMessage.visibility = View.GONE
            viewBinding.bottomSecureLayout.visibility = View.VISIBLE
            viewBinding.bottomLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Checks or unchecks every loaded row. When selecting, it builds an index-to-row map (empty
     * when clearing), hands it to the adapter, and passes it to onUpdated so the move buttons
     * follow the selection.
     */
    fun selectAll(select_all: Boolean) {
        isAllSelected = select_all
        val map = HashMap<Int, LiveLeads>()
        for (i in contactList.indices) {
            contactList[i].isChecked = select_all
            if (select_all) map[i] = contactList[i]
        }
        setAdapterSelection(map, false)
        onUpdated(map, 0)
        adapter?.notifyDataSetChanged()
    }

    // Interface Implementations
    override fun onContact(position: Int, message: LiveLeads?) {
        val map = HashMap<String, String>()
        map["vendor_id"] = vendorId
        map["session_id"] = sessionId
        map["leads_uuid"] = message?.uuid ?: ""
        map["leads_status"] = message?.status ?: ""
        map["interaction_count"] = message?.interactionCount ?: ""
        map["position"] = position.toString()
        sendRequest(AppUtils.updateLeadsUrl, 1826, map)
    }

    /**
     * Selections reported through this callback always go to the update endpoint, because
     * select_all is false.
     */
    override fun onLoaded(items: HashMap<Int, LiveLeads>, position: Int, type: String) {
        onFinished(items, position, false, type)
    }

    /**
     * Listeners are rebuilt on every call, so the move buttons always act on the latest selection
     * map and position. With rows selected, the button for the filter already shown is disabled:
     * on "other", only move-to-business works, and on "business", only move-to-others works. With
     * no selection, both are disabled.
     */
    override fun onUpdated(items: HashMap<Int, LiveLeads>, position: Int) {
        viewBinding.moveToOthersTv.setOnClickListener(OtherSelectClickListener(this, items, position))
        viewBinding.moveToBusinessTv.setOnClickListener(BusinessSelectClickListener(this, items, position))

        if (items.size > 0) {
            when (contactType) {
                "other" -> {
                    viewBinding.moveToBusinessTv.isClickable = true
                    viewBinding.moveToOthersTv.isClickable = false
                }
                "business" -> {
                    viewBinding.moveToBusinessTv.isClickable = false
                    viewBinding.moveToOthersTv.isClickable = true
                }
                else -> {
                    viewBinding.moveToOthersTv.isClickable = true
                    viewBinding.moveToBusinessTv.isClickable = true
                }
            }
        } else {
            viewBinding.moveToOthersTv.isClickable = false
            viewBinding.moveToBusinessTv.isClickable = false
        }

        // Update button styling appropriately
        updateButtonStyles()
    }

    /**
     * Colours a tag as selected or not. A selected tag also becomes selectedTagView. A null view
     * is skipped, but the selected case still records it.
     */
    fun styleTag(textView: TextView?, selected: Boolean) {
        if (selected) {
            textView?.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_selected_tag)
            textView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            selectedTagView = textView
        } else {
            textView?.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_unselected_tag)
            textView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_2a2a2a))
        }
    }

    /**
     * clear true empties the adapter's current selection and ignores selectedItems. False replaces
     * the adapter's selection with selectedItems.
     */
    fun setAdapterSelection(selectedItems: HashMap<Int, LiveLeads>, clear: Boolean) {
        if (clear) {
            adapter?.selectedLeads?.clear()
        } else {
            adapter?.selectedLeads = selectedItems
        }
    }

    /**
     * Rebuilds the three filter tags from syncInfo counts, removing any tags already there. Tag 1
     * is All, tag 2 is Business and tag 3 is Others. Each gets a click listener carrying its
     * number. Only the tag that matches contactType is drawn selected. Tag 1 matches both empty
     * and "all".
     */
    fun buildTagViews() {
        viewBinding.tagsLl.removeAllViews()
        for (i in 1..3) {
            val rootView = LayoutInflater.from(context).inflate(R.layout.tag_item, null)
            val tagText = rootView.findViewById<TextView>(R.id.tag_tv)

            rootView.setOnClickListener(FilterTabClickListener(this, tagText, i))

            when (i) {
                1 -> {
                    tagText.text = "All " + syncInfo.allContact
                    styleTag(tagText, contactType.isEmpty() || contactType == "all")
                }
                2 -> {
                    tagText.text = "Business contacts " + syncInfo.businessContact
                    styleTag(tagText, "business" == contactType)
                }
                3 -> {
                    tagText.text = "Others " + syncInfo.otherContact
                    styleTag(tagText, "other" == contactType)
                }
            }
            viewBinding.tagsLl.addView(rootView)
        }
    }

    /**
     * Maps each move button's clickable flag to its style: the lime background and black text when
     * clickable, the grey background and dark grey text when not.
     */
    fun updateButtonStyles() {
        if (viewBinding.moveToOthersTv.isClickable) {
            viewBinding.moveToOthersTv.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_corner_enable_lime)
            viewBinding.moveToOthersTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        } else {
            viewBinding.moveToOthersTv.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_corner_disable_grey)
            viewBinding.moveToOthersTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_555555))
        }

        if (viewBinding.moveToBusinessTv.isClickable) {
            viewBinding.moveToBusinessTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            viewBinding.moveToBusinessTv.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_corner_enable_lime)
        } else {
            viewBinding.moveToBusinessTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_555555))
            viewBinding.moveToBusinessTv.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_corner_disable_grey)
        }
    }

    fun disableActionButtons() {
        viewBinding.moveToOthersTv.isClickable = false
        viewBinding.moveToBusinessTv.isClickable = false
        updateButtonStyles()
    }

    /**
     * Drops the rows in selectedContactMap from contactList and tells the adapter about the
     * change. It then clears every selection, moves the offset to the new list size, and disables
     * the move buttons.
     */
    fun removeSelectedContacts() {
        var minIndex = Int.MAX_VALUE
        // Remove from the highest index down so earlier indices stay valid
        val keys = selectedContactMap.keys.sortedDescending()
        for (index in keys) {
            if (minIndex > index) minIndex = index
            contactList.removeAt(index)
        }

        // An emptied list switches to the empty state with a full refresh instead of range
        // updates.
        if (contactList.isEmpty()) {
            showEmptyState()
            adapter?.notifyDataSetChanged()
        } else {
            // Example: 10 rows with keys {2, 5, 7} leave 7 rows and minIndex 2, giving
            // notifyItemRangeRemoved(2, 3) and then notifyItemRangeChanged(2, 7 - 2 = 5).
            adapter?.notifyItemRangeRemoved(minIndex, selectedContactMap.size)
            adapter?.notifyItemRangeChanged(minIndex, contactList.size - minIndex)
        }

        val emptyMap = HashMap<Int, LiveLeads>()
        setAdapterSelection(emptyMap, true)
        selectedContactMap.clear()
        // The next page starts after the rows that remain. For example, 7 rows left gives start 7.
        pageStart = contactList.size
        disableActionButtons()
    }

    /**
     * Empties the list and both selections, refreshes the adapter and restarts paging at 0. It
     * sends no request.
     */
    fun resetList() {
        contactList.clear()
        selectedContactMap.clear()
        setAdapterSelection(HashMap(), true)
        adapter?.notifyDataSetChanged()
        pageStart = 0
    }

    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * NONE is the request type held before any request has been sent.
     */
    companion object {
        const val NONE = 0
    }
}
