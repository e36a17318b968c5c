/*
 * Two RecyclerView adapters, one for Twilio messages and one for Firebase messages, share a row
 * holder that places a message on the user's side or the friend's and colors it from the page
 * style. Each adapter works out who wrote a message and whether it carries media, then hands text,
 * an optional image source and the page to ChatRowHolder.show. The Twilio adapter shares the list
 * its caller passes in, adds new messages to it and removes long-pressed ones. The Firebase
 * adapter keeps its own copy, replaced whole on each update.
 */
package com.kotlin.mNative.dating.home.fragments.chat.view

import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivenia.core.extensions.getColor
import com.brivenia.core.extensions.logReport
import com.bumptech.glide.Glide
import com.kotlin.mNative.R
import com.kotlin.mNative.dating.home.fragments.chat.model.DatingFirebaseChatModel
import com.kotlin.mNative.dating.home.fragments.chat.model.DatingTwilioMessageItem
import com.kotlin.mNative.dating.home.fragments.chat.twilio.ChatStatusListener
import com.kotlin.mNative.dating.home.model.DatingPageResponse
import com.twilio.chat.Message
import java.io.File

/** A chat row: its text or media, on my side or the friend's. */
class ChatRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    val row: LinearLayout = view.findViewById(R.id.chat_row)
    val text: TextView = view.findViewById(R.id.chat_text)
    val image: ImageView = view.findViewById(R.id.chat_image)

    /**
     * The user's own rows sit at the end and use the primary button colors; the friend's rows sit
     * at the start and use the field colors. image may be a File or a URL string, both of which
     * Glide loads, and null hides the image view.
     */
    fun show(mine: Boolean, body: String?, image: Any?, page: DatingPageResponse?) {
        row.gravity = if (mine) Gravity.END else Gravity.START
        text.setBackgroundColor((if (mine) page?.styleAndNavigation?.primaryButtonBgColor else page?.styleAndNavigation?.fieldBgColor).getColor())
        text.setTextColor((if (mine) page?.styleAndNavigation?.primaryButtonTextColor else page?.styleAndNavigation?.fieldTextColor).getColor())
        text.text = body
        this.image.visibility = if (image != null) View.VISIBLE else View.GONE
        image?.let { Glide.with(this.image).load(it).into(this.image) }
    }

    companion object {
        fun create(parent: ViewGroup) = ChatRowHolder(LayoutInflater.from(parent.context).inflate(R.layout.dating_chat_item, parent, false))
    }
}

/**
 * The Twilio messages; media are downloaded into the app's pictures folder under their file name.
 * A long press deletes a message.
 */
class DatingTwilioChatAdapter(private val listener: ClickListener) : RecyclerView.Adapter<ChatRowHolder>() {

    interface ClickListener {
        fun deleteItem(position: Int)
        fun onItemClick(position: Int, message: Message?)
    }

    private var items = arrayListOf<DatingTwilioMessageItem>()
    private var page: DatingPageResponse? = null
    private var userEmail = ""

    /** Shows this list, which stays the adapter's own: new messages are added to it. */
    fun setItems(items: ArrayList<DatingTwilioMessageItem>, page: DatingPageResponse, userEmail: String) {
        this.items = items
        this.page = page
        this.userEmail = userEmail
        notifyDataSetChanged()
    }

    fun newChatOccurred(item: DatingTwilioMessageItem, page: DatingPageResponse, userEmail: String) {
        this.page = page
        this.userEmail = userEmail
        // Appends to the very list given to setItems, so the caller's list (the fragment's
        // messageItemList in ChatMessagesSuccessHandler) grows too; only the new last position is
        // announced.
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChatRowHolder.create(parent)

    override fun onBindViewHolder(holder: ChatRowHolder, position: Int) {
        val message = items[position].message ?: return
        val media = message.media
        // Media map to a file named after the media's file name in the app's external pictures
        // folder, and the download starts only when no such file exists yet, so later binds reuse
        // the file.
        val file = media?.let { File(holder.itemView.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), it.fileName) }
        if (media != null && file != null && !file.exists()) {
            file.parentFile?.mkdirs()
            file.outputStream().use { media.download(it, ChatStatusListener({ logReport("Twilio media download failed", it.message) }), null) }
        }
        // A row counts as the user's own when its author equals the user's email. Media rows show
        // the file name as text, and show the file as an image only when the media type starts
        // with "image", so a video gets its name but no picture.
        holder.show(message.author == userEmail, media?.fileName ?: message.messageBody, file?.takeIf { media?.type?.startsWith("image") == true }, page)
        holder.itemView.setOnClickListener { listener.onItemClick(holder.adapterPosition, message) }
        // The listener hears the position before the item is removed here, and returning true
        // consumes the press so no click follows it.
        holder.itemView.setOnLongClickListener {
            val at = holder.adapterPosition
            listener.deleteItem(at)
            items.removeAt(at)
            notifyItemRemoved(at)
            true
        }
    }
}

/** The Firebase messages; "imageonly" ones show their image or video, which a tap opens. */
class DatingChatAdapter(private val listener: DatingFirebaseChatClickListener) : RecyclerView.Adapter<ChatRowHolder>() {

    interface DatingFirebaseChatClickListener {
        fun onImageClick(imageURL: String)
        fun onVideoClick(videoURL: String)
    }

    private var profileId = ""
    private var page: DatingPageResponse? = null
    private var list: List<DatingFirebaseChatModel> = emptyList()

    fun updateValues(profileId: String, page: DatingPageResponse, list: List<DatingFirebaseChatModel>) {
        this.profileId = profileId
        this.page = page
        // Stores a copy, so later changes to the caller's list show only after the next update.
        this.list = list.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChatRowHolder.create(parent)

    override fun onBindViewHolder(holder: ChatRowHolder, position: Int) {
        val chat = list[position]
        // Only "imageonly" messages with a non-empty URL count as media; any other message shows
        // its text even when a URL is set.
        val media = chat.mediaUrl.takeIf { chat.message == "imageonly" && it.isNotEmpty() }
        val video = media?.endsWith(".mp4") == true
        // profileId is the other user's, so any other sender id counts as the user's own. A video
        // shows "▶" with no image and an image shows no text; for example, "imageonly" with a URL
        // ending ".mp4" shows "▶", and a tap on it calls onVideoClick.
        holder.show(chat.senderId != profileId, if (media == null) chat.message else if (video) "▶" else null, media?.takeIf { !video }, page)
        // Tapping a text-only row does nothing.
        holder.itemView.setOnClickListener {
            when {
                media == null -> Unit
                video -> listener.onVideoClick(media)
                else -> listener.onImageClick(media)
            }
        }
    }
}
