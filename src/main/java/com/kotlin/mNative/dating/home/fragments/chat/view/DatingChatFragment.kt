/*
 * Runs a one-to-one chat with another dating profile, choosing Twilio or Firebase messaging from
 * the page response flags. Arguments fill profileId, friendEmail, name and friendPicture, and
 * Dagger injects the view model in onAttach before onViewCreated uses it. On the Twilio path the
 * screen waits for the shared client on DatingHomeActivity, looks up channels in onLoginFinished,
 * and shows arriving messages through onMessageAdded and twilioAdapter. On the Firebase path it
 * authenticates through the view model, whose observer fills chatList for firebaseAdapter, and
 * saves each message with saveFirebaseChat. The camera and gallery flows share clickedIconValue,
 * fileObject and fileUri across the icon tap, onItemClick, the capture methods and
 * onActivityResult.
 */
package com.kotlin.mNative.dating.home.fragments.chat.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.storage.StorageReference
import com.kotlin.mNative.activity.home.view.popupmenu.PopMenuModel
import com.kotlin.mNative.activity.home.view.popupmenu.PopupMenuAdapter
import com.kotlin.mNative.activity.home.view.popupmenu.PopupMenuCustom
import com.kotlin.mNative.activity.videoplay.activity.VideoPlayActivity as NativeVideoPlayActivity
import com.kotlin.mNative.dating.base.DatingBaseFragment
import com.kotlin.mNative.dating.databinding.DatingChatFragmentBinding
import com.kotlin.mNative.dating.home.fragments.chat.di.DaggerDatingChatFragmentComponent
import com.kotlin.mNative.dating.home.fragments.chat.di.DatingChatFragmentModule
import com.kotlin.mNative.dating.home.fragments.chat.model.DatingFirebaseChatModel
import com.kotlin.mNative.dating.home.fragments.chat.model.DatingTwilioChannelModel
import com.kotlin.mNative.dating.home.fragments.chat.model.DatingTwilioMessageItem
import com.kotlin.mNative.dating.home.fragments.chat.twilio.ChatCallbackListener
import com.kotlin.mNative.dating.home.fragments.chat.twilio.ChatStatusListener
import com.kotlin.mNative.dating.home.fragments.chat.twilio.TwilioChatClient
import com.kotlin.mNative.dating.home.fragments.chat.viewmodel.DatingChatViewModel
import com.kotlin.mNative.dating.home.fragments.profile.model.ProfileActionResponse
import com.kotlin.mNative.dating.home.view.DatingHomeActivity
import com.kotlin.mNative.oldCode.imageviewer.ImageGalleryActivity
import com.kotlin.mNative.oldCode.imageviewer.ImageGalleryNativeFragment
import com.kotlin.mNative.oldCode.videoRecorder.VideoPlayActivity
import com.kotlin.mNative.util.dialogUtils.ActionDialog
import com.kotlin.mNative.util.dialogUtils.DialogClickListener
import com.brivenia.core.activity.addFragment
import com.brivenia.core.bridgecodes.dating.DatingUserData
import com.brivenia.core.extensions.logReport
import com.brivenia.core.extensions.showInfoDialog
import com.brivenia.core.extensions.showActionDialog
import com.brivenia.core.extensions.dpToPx
import com.brivenia.core.extensions.logi
import com.brivenia.core.extensions.convertSimpleDateFormat
import com.brivenia.core.extensions.clickWithDebounce
import com.brivenia.core.extensions.getFileProviderUri
import com.brivenia.core.extensions.provideFileFromUri
import com.brivenia.core.extensions.alertPermissionForeverDenied
import com.brivenia.core.extensions.showToastL
import com.brivenia.core.globalmodel.language
import com.brivenia.core.permissionhelper.PermissionResult
import com.brivenia.core.ui.extensions.coreComponent
import com.brivenia.core.ui.extensions.coreUserData
import com.brivenia.core.ui.extensions.showToastL
import com.brivenia.core.utils.AlertDialogListener
import com.brivenia.core.utils.CoreMetaData
import com.twilio.chat.Attributes
import com.twilio.chat.CallbackListener
import com.twilio.chat.Channel
import com.twilio.chat.ChannelListener
import com.twilio.chat.ChatClient
import com.twilio.chat.ChatClientListener
import com.twilio.chat.ErrorInfo
import com.twilio.chat.Member
import com.twilio.chat.Message
import com.twilio.chat.ProgressListener
import com.twilio.chat.User
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import javax.inject.Inject
import kotlin.math.log10
import kotlin.math.pow
import kotlinx.coroutines.launch

/**
 * Chat screen for chatting with a specific dating user, backed by Twilio or Firebase messaging.
 */
class DatingChatFragment : DatingBaseFragment(),
        DialogClickListener,
        ChatClientListener,
        TwilioChatClient.TwilioListener,
        ChannelListener,
        DatingTwilioChatAdapter.ClickListener,
        DatingChatAdapter.DatingFirebaseChatClickListener {

    private var linearLayoutManager: LinearLayoutManager? = null

    /**
     * Built on first use with this fragment as its click listener, so the delete and media clicks
     * come back to deleteItem and onItemClick.
     */
    val twilioAdapter: DatingTwilioChatAdapter by lazy { DatingTwilioChatAdapter(this) }
    /**
     * Public so ChatListObserver can reach it through the fragment and push each new Firebase chat
     * list into it.
     */
    val firebaseAdapter: DatingChatAdapter by lazy { DatingChatAdapter(this) }

    val TAG: String = DatingChatFragment::class.java.simpleName

    /**
     * Assigned a SubmitFormOkListener in onViewCreated and handed to the delete-chat confirmation
     * dialog in onThreeDotClicked.
     */
    private var submitFormListener: AlertDialogListener? = null
    /**
     * Null until onCreateView. Every access uses safe calls, so UI updates made before inflation
     * do nothing.
     */
    var binding: DatingChatFragmentBinding? = null

    /**
     * Filled by the Dagger injection in onAttach. Reading it any earlier throws an
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit
    var viewModel: DatingChatViewModel

    private var name: String? = null
    var friendEmail: String? = null
    /**
     * Id of the other user. It goes into both Twilio channel names and, through toLong, into each
     * Firebase chat item.
     */
    var profileId: String? = null
    /**
     * Empty when no core user data is present, which still yields channel names, only with an
     * empty segment.
     */
    var userId: String = ""
    private var friendPicture: String? = null
    /**
     * Records which icon opened the action dialog: 1 for the image icon, 2 for the video icon, 0
     * before any tap. It decides between capturing a photo and recording a video, and which
     * Firebase results are handled.
     */
    private var clickedIconValue: Int? = 0

    /** Fields for twilio chat */
    val messageItemList = arrayListOf<DatingTwilioMessageItem>()
    val channels: HashMap<String, DatingTwilioChannelModel> = HashMap()
    /**
     * Sending a text message only goes ahead when this is non-null, although the message itself is
     * sent through currentChannel.
     */
    var channelModel: DatingTwilioChannelModel? = null

    /**
     * The channel that every send, history fetch, delete and read-marking call goes to. While it
     * is null those calls do nothing.
     */
    var currentChannel: Channel? = null
    /**
     * Holds the camera output URI from a capture method, or the picked content URI in the Firebase
     * gallery branch.
     */
    var fileUri: Uri? = null
    /**
     * Overwritten by every getFile call. The camera results therefore send whatever file getFile
     * created last, and the Firebase path uploads it from here.
     */
    var fileObject: File? = null

    /** Fields for firebase chat */
    val chatList: MutableList<DatingFirebaseChatModel> = ArrayList()
    /**
     * Set to this fragment in onViewCreated. While it is null, taps on the media icons open no
     * dialog.
     */
    var dialogClickListener: DialogClickListener? = null
    /**
     * One dialog instance is shared by both media icons. setData swaps its title, options and
     * listener before each show.
     */
    var actionDialog: ActionDialog = ActionDialog()
    var compressedFileUri: Uri? = null

    /**
     * Injection runs here so that viewModel is ready before onViewCreated starts using it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        DaggerDatingChatFragmentComponent.builder()
                .coreComponent(coreComponent())
                .datingChatFragmentModule(DatingChatFragmentModule(this))
                .build()
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DatingChatFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resize mode keeps the message field above the soft keyboard.
        lifecycleActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        userId = coreUserData()?.userId ?: ""

        // Missing arguments become empty strings, so these fields are not null after this point
        // even though their types allow it.
        profileId = arguments?.getString("profileId") ?: ""
        friendEmail = arguments?.getString("friendEmail") ?: ""
        name = arguments?.getString("name") ?: ""
        friendPicture = arguments?.getString("friendPicture") ?: ""

        // Publishes the current chat partner through the shared DatingUserData object.
        DatingUserData.friendId = profileId.orEmpty()

        context?.let { viewModel.setContextValue(it) }
        dialogClickListener = this
        submitFormListener = SubmitFormOkListener(this)
        linearLayoutManager = LinearLayoutManager(context)
        binding?.chatRecyclerView?.setHasFixedSize(true)
        binding?.chatRecyclerView?.layoutManager = linearLayoutManager
        // Each styling variable below is copied from the page response, so the layout's colours
        // and fonts follow that page's configuration.
        binding?.contentFont = providePageResponse().styleAndNavigation.contentFont
        binding?.enterMessageHintText = providePageResponse().language("send_msg", "Send Message")
        binding?.fieldBgColor = providePageResponse().styleAndNavigation.fieldBgColor
        binding?.fieldTextColor = providePageResponse().styleAndNavigation.fieldTextColor
        binding?.primaryButtonTextColor = providePageResponse().styleAndNavigation.primaryButtonTextColor
        binding?.primaryButtonBgColor = providePageResponse().styleAndNavigation.primaryButtonBgColor
        binding?.secondaryButtonTextColor = providePageResponse().styleAndNavigation.secondaryButtonTextColor
        binding?.secondaryButtonBgColor = providePageResponse().styleAndNavigation.secondaryButtonBgColor
        binding?.cameraIconColor = providePageResponse().styleAndNavigation.primaryButtonTextColor
        binding?.enterMessageFieldBgColor = providePageResponse().styleAndNavigation.fieldBgColor

        // Same visibility switch as toggleProgressBarVisibility, but driven by the view model's
        // loading flag: the content is hidden while loading.
        viewModel.isLoading?.observe(viewLifecycleOwner, Observer {
            if (it) {
                binding?.progressBar?.visibility = View.VISIBLE
                binding?.screenCl?.visibility = View.GONE
            } else {
                binding?.screenCl?.visibility = View.VISIBLE
                binding?.progressBar?.visibility = View.GONE
            }
        })

        //Wait 4 seconds for the Twilio client, then leave the screen if it is still missing
        if (DatingHomeActivity.twilioChatClient?.chatClient == null && providePageResponse().isTwilioMessenger) {
            // The progress bar stays visible until onLoginFinished or another path hides it.
            toggleProgressBarVisibility(true)
            // The check is repeated 4000 ms later on the main thread. If onLoginFinished has run
            // in the meantime the client exists and nothing happens.
            Handler(Looper.getMainLooper()).postDelayed({
                if (DatingHomeActivity.twilioChatClient?.chatClient == null) {
                    lifecycleActivity?.onBackPressed()
                }
            }, 4000)
        } else {
            toggleProgressBarVisibility(false)
        }

        // Registered for both messenger types. For Firebase, FirebaseUserAuthenticatedObserver is
        // the point where ChatListObserver gets wired to this fragment.
        viewModel.firebaseUserAuthenticated.observe(viewLifecycleOwner, FirebaseUserAuthenticatedObserver(this))

        // Twilio takes precedence when both messenger flags are set, because this branch is
        // checked first.
        if (providePageResponse().isTwilioMessenger) {
            binding?.chatRecyclerView?.adapter = twilioAdapter
            // A client still logging in calls onLoginFinished once it is done.
            if (DatingHomeActivity.twilioChatClient?.chatClient != null) onLoginFinished()
            else DatingHomeActivity.twilioChatClient?.listeners?.add(this)
        } else if (providePageResponse().isFirebaseMessenger) {
            binding?.chatRecyclerView?.adapter = firebaseAdapter
            // If the API key, auth domain or link is null, the whole of onViewCreated returns
            // here, so the send and media click listeners below are never attached.
            viewModel.authenticateUserOnly(providePageResponse().datingApiKey ?: return,
                providePageResponse().datingAuthDomain ?: return,
                providePageResponse().datingLink ?: return,
                providePageResponse().storageBucket.orEmpty())
            toggleProgressBarVisibility(true)
        }

        // Debounced so that rapid taps do not send the same text twice.
        binding?.sendMsgTv?.clickWithDebounce {


            val text = binding?.sendMsgEt?.text.toString()

            /** Chat is taking place So update the time*/
            DatingUserData.lastMessageAt = System.currentTimeMillis()


            if (text.isEmpty()) return@clickWithDebounce

            if (providePageResponse().isTwilioMessenger) {
                try {
                    // The body is sent as a plain text message. ChatMessageSendCallback receives
                    // the result with a reference to this fragment.
                    channelModel?.let { channelModel ->
                        val options = Message.options().withBody(text)
                        currentChannel?.messages?.sendMessage(options, ChatMessageSendCallback(this))
                    }

                } catch (e: Exception) {
                    // Exceptions thrown synchronously by the SDK call are shown as a toast, and
                    // the typed text is still cleared below.
                    context?.showToastL(e.localizedMessage)
                }
            } else if (providePageResponse().isFirebaseMessenger) {

                // profileId must be numeric, since toLong throws otherwise; 0 is used only when
                // profileId is null. The empty last argument marks a text-only item.
                val newChatItem = DatingFirebaseChatModel(profileId?.toLong()
                        ?: 0, text, userId, System.currentTimeMillis(), "")
                // A missing Firebase setting returns from the click handler, which skips the
                // keyboard hiding and field clearing below, so the typed text stays in place.
                viewModel.saveFirebaseChat(newChatItem, providePageResponse().datingApiKey
                        ?: return@clickWithDebounce,
                        providePageResponse().datingAuthDomain ?: return@clickWithDebounce,
                        providePageResponse().datingLink ?: return@clickWithDebounce, providePageResponse().storageBucket
                        ?: "")
            }
            // The keyboard is hidden and the field emptied only after a send was attempted.
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().windowToken, 0)
            binding?.sendMsgEt?.setText("")
        }

        // The option order matters: positions 0, 1 and 2 (camera, gallery, cancel) are what
        // onItemClick(position) switches on.
        binding?.captureImageIcon?.setOnClickListener {
            clickedIconValue = 1
            val list = ArrayList<String>()
            list.add(getBaseData().language("Camera_social_network", "Camera"))
            list.add(getBaseData().language("gallery", "Gallery"))
            list.add(getBaseData().language("common_cancel", "Cancel"))
            dialogClickListener?.let { listener ->
                actionDialog.setData(getBaseData().language("select_file", "Select File"), list, listener)
                val transaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
                actionDialog.isCancelable = true
                // Showing an instance that is already added would throw, so a second tap while the
                // dialog is up is ignored.
                if (!actionDialog.isResumed && !actionDialog.isAdded && transaction != null) {
                    actionDialog.show(transaction, ActionDialog::class.java.simpleName)
                }
            }
        }

        binding?.captureVideoIcon?.setOnClickListener {
            // Same dialog as the image icon; only this value differs, which makes the later steps
            // record or pick video.
            clickedIconValue = 2
            val list = ArrayList<String>()
            list.add(getBaseData().language("Camera_social_network", "Camera"))
            list.add(getBaseData().language("gallery", "Gallery"))
            list.add(getBaseData().language("common_cancel", "Cancel"))
            dialogClickListener?.let { listener ->
                actionDialog.setData(getBaseData().language("select_file", "Select File"), list, listener)
                val transaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
                actionDialog.isCancelable = true
                if (!actionDialog.isResumed && !actionDialog.isAdded && transaction != null) {
                    actionDialog.show(transaction, ActionDialog::class.java.simpleName)
                }
            }
        }
    }

    /**
     * Dislikes the chat user and leaves the screen on success.
     */
    internal fun dislikeProfile() {

        // Sends an "unlike" action for the chat user with a fixed image path. The LiveData result
        // is observed for the view's lifetime.
        viewModel.likeUnlikeProfile(profileId ?: "",
                "unlike", providePageIdentifier(), "images/dummy.jpg", friendPicture ?: "", name ?: "").observe(viewLifecycleOwner, Observer<ProfileActionResponse> {
            it?.let { profileActionResponse ->
                if (profileActionResponse.status?.toInt() == 1) {
                    // On success the screen closes first, then a local "profile_disliked_action"
                    // broadcast tells listeners in the app that the profile was disliked.
                    lifecycleActivity?.onBackPressed()
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("profile_disliked_action"))
                } else {
                    // A failed status shows the server message, falling back to the generic
                    // localized error when that message is null.
                    context?.showInfoDialog(getBaseData().appData.provideAppName, profileActionResponse.msg
                            ?: getBaseData().language("something_went_wrong_please_try_again", "Something went wrong"), getBaseData().language("ok_mcom", "Ok"))
                }
            } ?: kotlin.run {
                // A null response gets the same generic error dialog.
                context?.showInfoDialog(getBaseData().appData.provideAppName, getBaseData().language("something_went_wrong_please_try_again", "Something went wrong"), getBaseData().language("ok_mcom", "Ok"))
            }
        })
    }

    override fun onPageResponseUpdated() {
        loadPageBackground()
    }

    override fun isThreeDotAvailable(): Boolean {
        return true
    }

    override fun isMenuIconAvailable(): Boolean {
        return false
    }

    override fun isLayoutIconAvailable(): Boolean {
        return false
    }

    /**
     * Shows the friend's name, shortened to 16 characters.
     */
    override fun provideScreenTitle(): String {
        // Titles over 16 characters are cut and given an ellipsis. For example,
        // "ABCDEFGHIJKLMNOPQRST" (20 chars) becomes "ABCDEFGHIJKLMNOP...".
        return if ((name ?: "").length > 16) ((name ?: "").substring(0, 16) + "...").trimIndent() else (name
                ?: "")
    }


    //Twilio Implementation

    /**
     * triggered when a new message arrives and the user reception client is not connected to the channel
     */
    override fun onNewMessageNotification(channelSid: String?, messageSid: String?, messageIndex: Long) {
        // Only logged; the message itself reaches the screen through onMessageAdded once the
        // channel is joined.
        logReport("Twilio: ", "onNewMessageNotification |  channelSid :$channelSid  |  messageSid: $messageSid  |  messageIndex:$messageIndex")
    }

    /**
     * TwilioListener callback once the client is logged in.
     * Looks up the user's channels for this chat.
     */

    override fun onLoginFinished() {
        // Reached either directly from onViewCreated or as a registered TwilioListener. If the
        // client is still null, an error dialog is shown instead of a lookup.
        if (DatingHomeActivity.twilioChatClient?.chatClient == null) {
            context?.showInfoDialog(getBaseData().appData.provideAppName, getBaseData().language("something_went_wrong_please_try_again", "Something went wrong"), getBaseData().language("ok_mcom", "Ok"))
            return
        }

        // Both orderings are built because the pair of ids can appear either way round. With appId
        // 5, userId 10 and profileId 20 the names are "dating_5_10_20" and "dating_5_20_10".
        val channelName = "dating_${DatingUserData.appId}_${userId}_${profileId}"
        val reversedChannelName = "dating_${DatingUserData.appId}_${profileId}_${userId}"

        toggleProgressBarVisibility(true)

        //Set the friendly name of my user
        DatingHomeActivity.twilioChatClient?.chatClient?.users?.myUser?.setFriendlyName(coreUserData()?.userName, null)

        //Get list of channels
        DatingHomeActivity.twilioChatClient?.chatClient?.channels?.getUserChannelsList(DatingChatFragmentUserChannelsCallback(this, channelName, reversedChannelName))
    }

    /**
     * Creates a private channel with the given name. An error is logged and clears the progress
     * bar, while success goes to CreateChannelSuccessHandler with the same name.
     */
    internal fun createTwilioChannel(channelName: String) {
        toggleProgressBarVisibility(true)
        ///Create New channel
        DatingHomeActivity.twilioChatClient?.chatClient?.channels?.createChannel(channelName, Channel.ChannelType.PRIVATE, ChatCallbackListener({
            logReport("Twilio error:  createChannel", it.message)
            toggleProgressBarVisibility(false)
        }, CreateChannelSuccessHandler(this, channelName)))
    }

    /**
     * Requires currentChannel to be set beforehand, otherwise neither request is made. The
     * notification-level call and the history fetch run independently, so a failure in the first
     * does not stop the second.
     */
    internal fun getTwilioLastMessages(count: Int) {
        toggleProgressBarVisibility(true)
        currentChannel?.setNotificationLevel(Channel.NotificationLevel.DEFAULT, object : ChatStatusListener() {
            override fun onSuccess() {
                super.onSuccess()
                logi(TAG, "Twilio enable push notification SUCCESS")
            }

            override fun onError(err: ErrorInfo) {
                super.onError(err)
                logReport("Twilio enable push notification failed", err.message)
            }
        })

        // Fetches the newest count messages. ChatMessagesSuccessHandler handles the result, and an
        // error only logs and clears the progress bar.
        currentChannel?.messages?.let { msg ->
            msg.getLastMessages(count, ChatCallbackListener({
                logReport(it.message)
                toggleProgressBarVisibility(false)
            }, ChatMessagesSuccessHandler(this)))
        }
    }

    /**
     * Asks for storage permissions first. The picker starts only in permissionGranted, and the
     * request code is chosen from fileType.
     */
    private fun openImagePicker(fileType: String) {
        askCompactPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionResult() {
            override fun permissionGranted() {
                // The PICK action and URI set here are replaced by ACTION_GET_CONTENT and the MIME
                // type below, so the type string decides what can be picked.
                val intent = when (Environment.getExternalStorageState()) {
                    Environment.MEDIA_MOUNTED -> {
                        Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                    }
                    else -> Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI)
                }
                intent.action = Intent.ACTION_GET_CONTENT
                intent.putExtra("return-data", true)
                // 150 MB
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 157286400L)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.type = "$fileType/*"
                when (fileType) {
                    "image" -> startActivityForResult(intent, 3010)
                    "video" -> startActivityForResult(intent, 3113)
                    "*" -> startActivityForResult(intent, 3112)
                }
            }

            override fun permissionDenied() {
                lifecycleActivity?.showInfoDialog(CoreMetaData.appName, getString(com.kotlin.mNative.R.string.permission_denied_msg, "Storage", "selecting file"), getBaseData().language("ok_mcom", "Ok"))
            }

            override fun permissionForeverDenied() {
                context?.alertPermissionForeverDenied()
            }
        })
    }

    /**
     * getFile both builds the target file and stores it in fileObject, which the 3111 result later
     * sends. Returning from inside let leaves the method when no folder could be made.
     */
    private fun captureImage() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val photoUri = context?.let { ctx ->
            val file = getFile("IMG_" + convertSimpleDateFormat("yyyyMMdd_HHmmss") + ".jpg") ?: return
            ctx.getFileProviderUri(file)
        }
        // The FileProvider URI is passed as EXTRA_OUTPUT so the camera writes the full image into
        // the prepared file rather than returning a thumbnail.
        if (photoUri != null) {
            fileUri = photoUri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            startActivityForResult(intent, 3111)
        }
    }

    /**
     * Same flow as captureImage but for an .mp4 file, with the 150 MB cap, and the result arrives
     * as request code 3114.
     */
    private fun captureVideo() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        val photoUri = context?.let { ctx ->
            val file = getFile("VIDEO_" + convertSimpleDateFormat("yyyyMMdd_HHmmss") + ".mp4") ?: return
            ctx.getFileProviderUri(file)
        }
        if (photoUri != null) {
            fileUri = photoUri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            // 150 MB
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 157286400L)
            startActivityForResult(intent, 3114)
            logi(TAG, "captureVideo: ")
        }
    }

    /**
     * Dispatches on the messenger type first, then on the request code. Cancelled or failed
     * results are ignored in both branches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            providePageResponse().isTwilioMessenger -> {
                if (resultCode != Activity.RESULT_OK)
                    return

                var fileType = ""
                var actualFileMimeType = ""

                when (requestCode) {
                    // Camera results carry no data URI; the file was prepared by captureImage or
                    // captureVideo and is read back from fileObject. If fileObject is null nothing
                    // is sent.
                    3111 -> { // image taken with the camera
                        if (fileObject != null) {
                            sendTwilioMedia(fileObject!!, "image/jpeg", "image")
                        }
                        return
                    }
                    3114 -> { // video taken with the camera
                        if (fileObject != null) {
                            sendTwilioMedia(fileObject!!, "video/mp4", "video")
                        }
                        return
                    }
                    3010 -> { // image picked from the gallery
                        fileType = "image"
                        actualFileMimeType = "image/jpeg"
                    }
                    3113 -> { // video picked from the gallery
                        fileType = "video"
                        actualFileMimeType = "video/mp4"
                    }
                    // Code 3112 keeps the empty type strings, so a file of any kind is sent with
                    // an empty MIME type and attribute.
                    3112 -> { //Handling picking any file other than Image
                    }
                }

                // The picked content is first resolved to a File, then copied to a new timestamped
                // file in the app's pictures folder. That getFile call also replaces fileObject.
                if (data?.data != null) {
                    val pickedFile = context?.provideFileFromUri(data.data!!)
                    if (pickedFile != null) {
                        val file = getFile("IMG_" + convertSimpleDateFormat("yyyyMMdd_HHmmss") + ".jpg")
                        if (file != null) {
                            // createNewFile leaves an existing target in place; the private copyTo
                            // below overwrites the file's content either way.
                            file.createNewFile()
                            try {
                                pickedFile.copyTo(file)
                                sendTwilioMedia(file, actualFileMimeType, fileType)
                            } catch (e: Exception) {
                                // A failed copy leaves the copy empty or partial, so the picked
                                // file itself is sent.
                                sendTwilioMedia(pickedFile, actualFileMimeType, fileType)
                            }
                        }
                    }
                }
            }
            // Here clickedIconValue decides which codes count: image codes only after the image
            // icon and video codes only after the video icon. Code 3112 is not handled.
            providePageResponse().isFirebaseMessenger -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                if (clickedIconValue == 1) {
                    when (requestCode) {
                        3111 -> {
                            // Uploads the file captureImage stored in fileObject.
                            uploadFirebaseFile("image")
                        }
                        3010 -> {
                            if (data?.data != null) {
                                val pickedFile = context?.provideFileFromUri(data.data!!)
                                if (pickedFile != null) {
                                    // fileObject and fileUri are set from the picked content
                                    // before uploading, because uploadFirebaseFile works only from
                                    // these fields.
                                    fileObject = pickedFile
                                    fileUri = data.data
                                    uploadFirebaseFile("image")
                                }
                            }
                        }
                    }
                } else if (clickedIconValue == 2) {
                    when (requestCode) {
                        3114 -> {
                            uploadFirebaseFile("video")
                        }
                        3113 -> {
                            if (data?.data != null) {
                                val pickedFile = context?.provideFileFromUri(data.data!!)
                                if (pickedFile != null) {
                                    fileObject = pickedFile
                                    fileUri = data.data
                                    uploadFirebaseFile("video")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rejects files over 150 MB, then sends the file as channel media with a type attribute. The
     * progress bar shows until the upload completes or fails.
     */
    private fun sendTwilioMedia(file: File, type: String = "", attributesType: String) {
        // Integer division truncates, so a 158,000,000-byte file gives 154296 KB, then 150 MB,
        // which is not over 150 and is sent; only 151 MB and above is refused.
        val fileSizeInKB = file.length() / 1024
        // Convert the KBs to MBs
        if ((fileSizeInKB / 1024) > 150) {
            showToastL(getBaseData().language("file_limit_exceeded", "Oops! File limit exceeded.Try with smaller file"))
            return
        }

        // The attribute carries "image", "video" or an empty string, so that receivers can tell
        // the media kind apart from the MIME type.
        val attributes = JSONObject().put("type", attributesType)

        try {
            toggleProgressBarVisibility(true)
            // The file is streamed from its path. ChatMediaSendCallback gets the message result,
            // while the progress listener only logs and clears the progress bar on completion.
            currentChannel?.messages?.let { messages ->
                messages.sendMessage(Message.options().withMedia(FileInputStream(file.path), type).withMediaFileName(file.name).withAttributes(Attributes(attributes))
                        .withMediaProgressListener(object : ProgressListener {
                            override fun onStarted() {
                                logi(TAG, "UPLOAD      STARTED: ")
                                // Called when upload of media begins.
                            }

                            override fun onProgress(bytes: Long) {
                                logi(TAG, "UPLOAD           onProgress: bytes :  $bytes")
                                // Called as upload progresses, with the current byte count.
                            }

                            override fun onCompleted(mediaSid: String) {
                                toggleProgressBarVisibility(false)
                                logi(TAG, "UPLOAD          onCompleted: ")
                                // Called when upload is completed, with the new mediaSid if successful.
                            }
                        }), ChatMediaSendCallback(this))
            }


        } catch (e: Exception) {
            // Catches failures raised while the send is set up, such as FileInputStream failing to
            // open the file, and hides the progress bar that was shown above.
            toggleProgressBarVisibility(false)
            e.printStackTrace()
            context?.showToastL(e.localizedMessage)
        }
    }

    /**
     * Inside this class this member extension is chosen over the standard library File.copyTo, so
     * copying onto the file that was just created overwrites it instead of failing because the
     * target exists. Both streams are closed by use.
     */
    @Throws(IOException::class)
    private fun File.copyTo(file: File) {
        inputStream().use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * Builds a file path in the app-specific external pictures folder and also stores the result
     * in fileObject. It returns null only when that folder is missing and cannot be created.
     */
    private fun getFile(path: String): File? {
        val mediaFolder = lifecycleActivity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (mediaFolder != null && !mediaFolder.exists()) {
            if (!mediaFolder.mkdirs())
                return null
        }

        fileObject = File("${mediaFolder?.path}" + File.separator + path)
        return fileObject
    }

    /**
     * Picks the unit from the base-1024 logarithm of size. For example, 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, which truncates to 1, so 1536/1024 is formatted as "1.5 KB".
     * Zero or negative sizes return "0".
     */
    internal fun getReadableFileSize(size: Long): String {
        if (size <= 0)
            return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
    }

    //Firebase

    private fun uploadFirebaseFile(fileType: String) {
        logi(TAG, "uploadFirebaseFile: ")
        if (fileObject == null) return
        var imageRef: StorageReference? = null
        lifecycleScope.launch {
            UploadFirebaseFileAction(this@DatingChatFragment, fileType, imageRef)
        }
    }

    /**
     * Saves a chat item whose text is "imageonly" and whose last field is the download URL; the
     * same text is used for videos. A null URL, or a missing Firebase setting, saves nothing.
     */
    internal fun postFirebaseMessage(downloadUrl: Uri?) {

        logi(TAG, "postMessage: downloadUrl   $downloadUrl")

        downloadUrl?.let {
            val newChatItem = DatingFirebaseChatModel(profileId?.toLong()
                    ?: 0, "imageonly", userId, System.currentTimeMillis(), it.toString())
            viewModel.saveFirebaseChat(newChatItem, providePageResponse().datingApiKey
                    ?: return@let,
                    providePageResponse().datingAuthDomain ?: return@let,
                    providePageResponse().datingLink ?: return@let, providePageResponse().storageBucket
                    ?: "")
        }
    }

    /**
     * This callback is triggered when a message is added to the channel
     *
     * @param message Added message object
     */
    override fun onMessageAdded(message: Message?) {
        logi(TAG, "onMessageAdded: ${message?.author}")
        message?.let { m ->
            val authorId = if (m.member.identity.contains(friendEmail ?: "")) profileId
                    ?: "" else userId
            val twilioMessageItem = DatingTwilioMessageItem().also {
                it.message = m
                it.currentUser = authorId
            }

            twilioAdapter.newChatOccurred(twilioMessageItem,
                    providePageResponse(),
                    coreUserData()?.userEmail ?: "")
            // Scrolls to the last index, or to 0 when the adapter is empty, so the newest message
            // is in view.
            val size = if (twilioAdapter.itemCount > 0) twilioAdapter.itemCount - 1 else 0
            binding?.chatRecyclerView?.scrollToPosition(size)
            // Since the message has just been shown, all channel messages are marked consumed. The
            // result is only logged.
            currentChannel?.messages?.setAllMessagesConsumedWithResult(object : CallbackListener<Long>() {
                override fun onSuccess(p0: Long?) {
                    logi(TAG, "onMessageAdded> setAllMessagesConsumedWithResult: onSuccess: $p0")
                }

                override fun onError(p0: ErrorInfo?) {
                    super.onError(p0)
                    logReport(p0?.message)
                }
            })
        }
    }


    /**
     * Shows either the progress bar or the screen content, never both. It is internal so the
     * helper callback classes can call it with this fragment.
     */
    internal fun toggleProgressBarVisibility(isLoading: Boolean) {
        if (isLoading) {
            binding?.progressBar?.visibility = View.VISIBLE
            binding?.screenCl?.visibility = View.GONE
        } else {
            binding?.screenCl?.visibility = View.VISIBLE
            binding?.progressBar?.visibility = View.GONE
        }
    }

    /**
     * This callback is triggered when any update happens in a message
     *
     * @param message Updated message object
     * @param reason  Updated description
     */
    override fun onMessageUpdated(
            message: Message?,
            reason: Message.UpdateReason?
    ) {
        // Not required for this screen
    }

    /**
     * This callback is triggered when the chat client token has expired
     *
     */
    override fun onTokenExpired() {
        // Not required for this screen
    }

    /**
     * This callback is triggered when the chat client token is about to expire
     *
     */
    override fun onTokenAboutToExpire() {
        // Not required for this screen
    }

    /**
     * This callback is triggered when a message is deleted
     *
     * @param message Deleted message object
     */
    override fun onMessageDeleted(message: Message?) {
        // Not required on message delete
    }

    /**
     * This callback is triggered when any update happens in a member
     *
     * @param p0 Updated member object
     * @param p1 Updated description
     */
    override fun onMemberUpdated(
            p0: Member?,
            p1: Member.UpdateReason?
    ) {
        // Not required on member update
    }

    /**
     * This callback is triggered when a member is added
     *
     * @param p0 Added member object
     */
    override fun onMemberAdded(p0: Member?) {
        // Not required on member added
    }

    /**
     * This callback is triggered when a member is deleted
     *
     * @param p0 Deleted member object
     */
    override fun onMemberDeleted(p0: Member?) {
        // Not required on member delete
    }

    /**
     * This callback is triggered when typing is started on a channel
     *
     * @param channel  Updated channel object
     * @param member   Member who entered the message
     */
    override fun onTypingStarted(
            channel: Channel?,
            member: Member?
    ) {
        // Not required on typing start
    }

    /**
     * This callback is triggered when typing is ended on a channel
     *
     * @param channel  Updated channel object
     * @param member   Member who entered the message
     */
    override fun onTypingEnded(
            channel: Channel?,
            member: Member?
    ) {
        // Not required on typing end
    }

    /**
     * This callback is triggered when the channel synchronization changes
     *
     * @param channel  Updated channel object
     */
    override fun onSynchronizationChanged(channel: Channel?) {
        // Not required on synchronization
    }

    /**
     * This callback is triggered when a user is updated
     *
     * @param user  Updated user object
     */

    override fun onUserUpdated(user: User?, reason: User.UpdateReason?) {
        // Not required on user updated
    }

    /**
     * This callback is triggered when user is subscribed
     *
     * @param user  Updated user object
     */

    override fun onUserSubscribed(user: User?) {
        // Not required on user subscribed
    }

    /**
     * this callback is triggered when user is unsubscribed
     *
     * @param user  Updated user object
     */

    override fun onUserUnsubscribed(user: User?) {
        // Not required on user unsubscribed
    }

    /**
     * Deletes a message of the current channel
     *
     * @param position  Position of the message
     */
    override fun deleteItem(position: Int) {
        // Looks the message up by position in messageItemList; an out-of-range position passes a
        // null message to removeMessage. On success the adapter is only redrawn, since no list is
        // edited here.
        currentChannel?.messages?.removeMessage(messageItemList.getOrNull(position)?.message, object : ChatStatusListener({ it: ErrorInfo ->
            logReport("Twilio error:  delete channel", it.message)
            toggleProgressBarVisibility(false)
        }) {
            override fun onSuccess() {
                super.onSuccess()
                twilioAdapter.notifyDataSetChanged()
            }

            override fun onError(err: ErrorInfo) {
                super.onError(err)
                // Failures clear the progress bar; the lambda given to ChatStatusListener also
                // logs the error.
                toggleProgressBarVisibility(false)
            }
        })
    }

    /**
     * Clicked chat message callback one on one user
     *
     * @param position  Position of the message
     * @param message   clicked message
     */
    override fun onItemClick(
            position: Int,
            message: Message?
    ) {
        if (message == null)
            return

        // Opens a local copy of the media: a file with the media's name in the app's pictures
        // folder. Media types other than JPEG and MP4 are ignored.
        val mediaFolder = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file = File("${mediaFolder?.path}" + File.separator + message.media?.fileName)

        when (message.media?.type) {
            "image/jpeg" -> {
                val intent = Intent(context, ImageGalleryActivity::class.java)
                // The gallery screen receives the position as the string "0" and the single local
                // path as its image list.
                intent.putExtra("position", "0")
                intent.putExtra("bigImageUrls", file.toString())
                intent.putExtra("pictext", providePageResponse().pageTitle)
                intent.putExtra("piclikes", "")
                intent.putExtra("piccomments", "")
                intent.putExtra("photoShare", "")
                intent.putExtra("picsTitle", message.media?.fileName)
                intent.putExtra("imageToast", "")
                startActivity(intent)
            }
            "video/mp4" -> {
                // The video player takes the file's absolute path at position 0.
                val intent = Intent(context, VideoPlayActivity::class.java)
                intent.putExtra("path", file.absolutePath)
                intent.putExtra("position", 0)
                startActivity(intent)
            }
        }
    }

    override fun onDestroyView() {
        // A client that logs in after this view is gone must not call it back.
        DatingHomeActivity.twilioChatClient?.listeners?.remove(this)
        super.onDestroyView()
    }

    /**
     * The shared flag is true only while this screen is resumed, so other code reading it sees
     * false once the screen is paused.
     */
    override fun onResume() {
        super.onResume()
        DatingUserData.isChatWindowOpen = true
    }

    override fun onPause() {
        DatingUserData.isChatWindowOpen = false
        super.onPause()
    }

    /**
     * Handles the action dialog options: 0 is camera, 1 is gallery, anything else is cancel. The
     * dialog is dismissed right away in every case, before any permission answer arrives.
     */
    override fun onItemClick(position: Int) {
        when (position) {
            0 -> {
                askCompactPermissions(arrayOf(Manifest.permission.CAMERA),
                        object : PermissionResult() {
                            override fun permissionDenied() {
                                lifecycleActivity?.showInfoDialog(getBaseData().appData.appName
                                        ?: "App", "Camera permission is required to take picture", getBaseData().language("ok_mcom", "Ok"))
                            }

                            override fun permissionForeverDenied() {
                                lifecycleActivity?.showInfoDialog(getBaseData().appData.appName
                                        ?: "App", "Camera permission is required to take picture. Please go to settings to enable it.", getBaseData().language("ok_mcom", "Ok"))
                            }

                            override fun permissionGranted() {
                                // Only the image icon value 1 leads to a photo; 2, and any other
                                // value, records video.
                                if (clickedIconValue == 1) {
                                    captureImage()
                                } else {
                                    captureVideo()
                                }
                            }
                        })
                actionDialog.dismiss()
            }

            1 -> {
                // The gallery likewise opens the image picker only for value 1 and the video
                // picker otherwise.
                if (clickedIconValue == 1) {
                    openImagePicker("image")
                } else {
                    openImagePicker("video")
                }
                actionDialog.dismiss()
            }
            else -> {
                actionDialog.dismiss()
            }
        }
    }

    /**
     * Shows the three dot menu with the delete chat option.
     */
    override fun onThreeDotClicked() {
        // Builds a one-item popup whose id 101 is the delete-chat entry. Choosing it asks for
        // confirmation, and submitFormListener handles the "Yes".
        super.onThreeDotClicked()
        val popMenuModelList: MutableList<PopMenuModel> = ArrayList()
        popMenuModelList.add(PopMenuModel(101, "", getBaseData().language("dating_delete_chat", "Delete chat")))
        val popupMenu = PopupMenuCustom(requireContext(), popMenuModelList, getBaseData().appData.navigationFont ?: "nav-Roboto")
        popupMenu.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The cast requires the host activity to be DatingHomeActivity; it throws otherwise.
        val anchor = (lifecycleActivity as DatingHomeActivity).toolbarBinding.threeDotsDating
        popupMenu.width = 170.dpToPx()
        popupMenu.isOutsideTouchable = true
        popupMenu.showAsDropDown(anchor)
        popupMenu.setCategorySelectedListener(object : PopupMenuAdapter.PopupMenuInterface {
            override fun onItemSeleted(position: Int, popMenuModel: PopMenuModel?) {
                popupMenu.dismiss()
                if (popMenuModel?.id?.toInt() == 101) {
                    context?.showActionDialog(CoreMetaData.appName,
                            providePageResponse().language("sure_to_delete_chat", "Are you sure want to delete chat?"),
                            getBaseData().language("Yes", "Yes"),
                            getBaseData().language("No", "No"),
                            submitFormListener, false)
                }
            }
        })
    }

    /**
     * Opens the clicked chat image in the gallery
     * @param imageURL  clicked image URL
     */
    override fun onImageClick(imageURL: String) {
        // Adds a gallery fragment showing just the clicked URL, titled with the page title.
        addFragment(ImageGalleryNativeFragment().apply {
            arguments = ImageGalleryNativeFragment.getImageGalleryBundle(imageUrlList = arrayListOf(imageURL), pageTitle = providePageResponse().pageTitle)
        })
    }

    /**
     * Plays the clicked chat video
     * @param videoURL  clicked video URL
     */
    override fun onVideoClick(videoURL: String) {
        // Plays remote videos in the app's main video player, unlike onItemClick, which opens
        // local files in the older player.
        context?.let {
            startActivity(NativeVideoPlayActivity.startVideoPlayIntent(it, videoURL, providePageResponse().pageTitle))
        }
    }

    /**
     * Same visibility switch as toggleProgressBarVisibility, supplied for callers that go through
     * this override.
     */
    override fun setProgressBarVisibility(isLoading: Boolean) {
        if (isLoading) {
            binding?.progressBar?.visibility = View.VISIBLE
            binding?.screenCl?.visibility = View.GONE
        } else {
            binding?.screenCl?.visibility = View.VISIBLE
            binding?.progressBar?.visibility = View.GONE
        }
    }

    /**
     * Chat client error callback
     *
     * @param errorInfo  error object
     */
    override fun onError(errorInfo: ErrorInfo?) {
        // Not required for this screen
    }

    /**
     * Channel added callback
     *
     * @param channel  Newly added channel object
     */

    override fun onChannelAdded(channel: Channel?) {
        // Not required on channel added
    }

    /**
     * Channel synchronization callback
     *
     * @param channel  updated channel object
     */
    override fun onChannelSynchronizationChange(channel: Channel?) {
        // Not required on channel synchronization
    }

    /**
     * Channel update callback
     *
     * @param channel  updated channel object
     */
    override fun onChannelUpdated(
            channel: Channel?,
            reason: Channel.UpdateReason?
    ) {
        // Not required on 1-1 chat
    }

    /**
     * Channel delete callback
     *
     * @param channel  deleted channel object
     */
    override fun onChannelDeleted(channel: Channel?) {
        // Not required on one on one chat
    }

    /**
     * Channel invited callback
     *
     * @param channel  channel the user is invited to
     */
    override fun onChannelInvited(channel: Channel?) {
        // Not required on one on one chat
    }

    /**
     * Channel joined callback
     *
     * @param channel  Updates when current user is added in the channel
     */
    override fun onChannelJoined(channel: Channel?) {
        // Not required on one on one chat
    }

    /**
     * Synchronization and connection changes are ignored; the screen relies on onLoginFinished and
     * onMessageAdded only.
     */
    override fun onClientSynchronization(p0: ChatClient.SynchronizationStatus?) {
        // Not required on client synchronization
    }

    override fun onConnectionStateChange(status: ChatClient.ConnectionState?) {
        // Not required on connection state changed
    }

    /**
     * Login failures get no handling here; the 4000 ms check in onViewCreated is what leaves the
     * screen if the client never appears.
     */
    override fun onLoginError(errorMessage: String) {
        // Not required on login error
    }

    override fun onLoginStarted() {
        // Not required on login start
    }

    override fun onLogoutFinished() {
        // Not required on logout finished
    }

    /**
     * this callback is triggered when user is added to a channel
     */
    override fun onAddedToChannelNotification(channelSid: String?) {
        // Not required on channel added notification
    }

    override fun onInvitedToChannelNotification(channelSid: String?) {
        // Not required on channel invitation
    }

    /**
     * this callback is triggered when user is removed from the channel
     */
    override fun onRemovedFromChannelNotification(channelSid: String?) {
        // Not required on channel remove
    }

    /**
     * Push subscription results are ignored, just like the notification-level result in
     * getTwilioLastMessages.
     */
    override fun onNotificationSubscribed() {
        // Not required on notification subscribe
    }

    override fun onNotificationFailed(errorInfo: ErrorInfo?) {
        // Not required on notification failed
    }
}
