/*
 * Holds the chat screen's non-UI work: a named Firebase app built once from the page's settings,
 * anonymous sign-in, and reading, writing and deleting the two users' conversation, plus a
 * Retrofit call that likes or unlikes a profile. setContextValue must come before any Firebase
 * call, since building the app needs the context. authenticateUserOnly or saveFirebaseChat must
 * have built the app before firebaseChatList is called. Results go out through LiveData:
 * firebaseUserAuthenticated for sign-in, a fresh LiveData for each conversation listing, and a
 * fresh one for each profile action, with isLoading tracking the profile actions.
 */
package com.kotlin.mNative.dating.home.fragments.chat.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivenia.core.extensions.convertIntoModel
import com.brivenia.core.extensions.logReport
import com.brivenia.core.globalmodel.CoreUserInfo
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.kotlin.mNative.dating.home.fragments.chat.model.DatingFirebaseChatModel
import com.kotlin.mNative.dating.home.fragments.profile.model.ProfileActionResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The chat's work: the Firebase conversation of the two users, and the profile action on the
 * reseller's server.
 */
class DatingChatViewModel(retrofit: Retrofit, private val userLiveData: LiveData<CoreUserInfo>) : ViewModel() {

    /**
     * Every argument is sent as a query parameter of a GET, and the body comes back as raw text
     * that likeUnlikeProfile parses itself.
     */
    interface ProfileApi {
        @GET("mobile_api/dating_profile_action.php")
        fun profileAction(
            @Query("userId") userId: String, @Query("profileId") profileId: String, @Query("action") action: String,
            @Query("pageIdentifier") pageIdentifier: String, @Query("userImage") userImage: String,
            @Query("friendPicture") friendPicture: String, @Query("friendName") friendName: String
        ): Call<ResponseBody>
    }

    private val api = retrofit.create(ProfileApi::class.java)
    private var context: Context? = null
    var firebaseApp: FirebaseApp? = null
    val isLoading: MutableLiveData<Boolean>? = MutableLiveData(false)
    val firebaseUserAuthenticated = MutableLiveData<Boolean>()

    fun setContextValue(context: Context) {
        // Only the application context is kept, so the view model does not hold the screen alive.
        this.context = context.applicationContext
    }

    /**
     * The first call builds the app named "dating" and caches it, and later calls return the
     * cached app and ignore their arguments. The project id is the part of authDomain before the
     * first dot: "chat-demo.example.com" gives "chat-demo", and a domain with no dot is used
     * whole.
     */
    private fun firebaseApp(apiKey: String, authDomain: String, databaseUrl: String, storageBucket: String): FirebaseApp =
        firebaseApp ?: FirebaseApp.initializeApp(
            context!!,
            FirebaseOptions.Builder().setApiKey(apiKey).setProjectId(authDomain.substringBefore('.'))
                .setDatabaseUrl(databaseUrl).setStorageBucket(storageBucket).build(),
            "dating"
        ).also { firebaseApp = it }

    fun authenticateUserOnly(apiKey: String, authDomain: String, databaseUrl: String, storageBucket: String) {
        // Sign-in is anonymous; the outcome is posted as true or false, which
        // FirebaseUserAuthenticatedObserver turns into the conversation or an error dialog.
        FirebaseAuth.getInstance(firebaseApp(apiKey, authDomain, databaseUrl, storageBucket)).signInAnonymously()
            .addOnSuccessListener { firebaseUserAuthenticated.value = true }
            .addOnFailureListener {
                logReport(it.message, it)
                firebaseUserAuthenticated.value = false
            }
    }

    /** The two users' conversation, whoever of them asks. */
    private fun chatPath(userId: String, profileId: String) = "dating_chats/" + listOf(userId, profileId).sorted().joinToString("_")

    /**
     * chatPath sorts the two ids as text, so both users reach the same node: ids "42" and "7" give
     * dating_chats/42_7 from either side. receiverId is turned into text to match, and push adds
     * the chat under a new unique key.
     */
    fun saveFirebaseChat(chat: DatingFirebaseChatModel, apiKey: String, authDomain: String, databaseUrl: String, storageBucket: String) {
        FirebaseDatabase.getInstance(firebaseApp(apiKey, authDomain, databaseUrl, storageBucket))
            .getReference(chatPath(chat.senderId, chat.receiverId.toString())).push().setValue(chat)
    }

    /** The conversation's messages in time order, kept up to date. */
    fun firebaseChatList(userId: String, profileId: String): LiveData<List<DatingFirebaseChatModel>> {
        val list = MutableLiveData<List<DatingFirebaseChatModel>>()
        // firebaseApp must already exist. Each call adds its own listener and returns its own
        // LiveData. Every change delivers the whole conversation again, skipping children that do
        // not map to the model and sorting the rest by timestamp.
        FirebaseDatabase.getInstance(firebaseApp!!).getReference(chatPath(userId, profileId)).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                list.value = snapshot.children.mapNotNull { it.getValue(DatingFirebaseChatModel::class.java) }.sortedBy { it.timestamp }
            }

            override fun onCancelled(error: Exception) = logReport(error.message, error)
        })
        return list
    }

    fun deleteFirebaseChat(userId: String, profileId: String) {
        // Does nothing while the Firebase app has not been created.
        firebaseApp?.let { FirebaseDatabase.getInstance(it).getReference(chatPath(userId, profileId)).removeValue() }
    }

    /** Likes or unlikes the profile for the signed-in user; the answer, or null when there is none. */
    fun likeUnlikeProfile(
        profileId: String, action: String, pageIdentifier: String, userImage: String, friendPicture: String, friendName: String
    ): LiveData<ProfileActionResponse> {
        val result = MutableLiveData<ProfileActionResponse>()
        // isLoading is set directly on the calling thread here, but the callbacks clear it with
        // postValue.
        isLoading?.value = true
        api.profileAction(userLiveData.value?.userId.orEmpty(), profileId, action, pageIdentifier, userImage, friendPicture, friendName)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    isLoading?.postValue(false)
                    // An unsuccessful HTTP response has no body, so the result is null, and a
                    // failed call also posts null; observers therefore get null in both cases.
                    result.postValue(response.body()?.string()?.convertIntoModel(ProfileActionResponse::class.java))
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    isLoading?.postValue(false)
                    logReport(t.message, t)
                    result.postValue(null)
                }
            })
        return result
    }
}
