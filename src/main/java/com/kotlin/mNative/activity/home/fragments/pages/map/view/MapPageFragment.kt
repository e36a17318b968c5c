/*
 * Shows a list of map entries and opens an action dialog when a row is tapped. The list comes from
 * a "pageResponse" argument string and from the view model's LiveData, and both paths run the same
 * list and background steps. The row click listener stores the tapped row in
 * clickedMapEntryPosition and then shows the dialog. The dialog calls back onItemClick with the
 * chosen action index, which uses the stored row and the latest pageResponse to build a maps,
 * share or web-view action. Injection in onAttach must finish before onViewCreated builds the view
 * model from awsClient.
 */
package com.kotlin.mNative.activity.home.fragments.pages.map.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.kotlin.mNative.R
import com.kotlin.mNative.activity.base.commonfragment.BaseFragment
import com.kotlin.mNative.activity.home.fragments.pages.map.di.DaggerMapPageFragmentComponent
import com.kotlin.mNative.activity.home.fragments.pages.map.model.MapData
import com.kotlin.mNative.activity.home.fragments.pages.map.model.response.MapPageResponse
import com.kotlin.mNative.activity.home.fragments.pages.map.viewmodel.MapPageViewModel
import com.kotlin.mNative.util.dialogUtils.ActionDialog
import com.kotlin.mNative.util.dialogUtils.DialogClickListener
import com.brivenia.core.extensions.convertIntoModel
import com.brivenia.core.extensions.logReport
import com.brivenia.core.globalmodel.language
import com.brivenia.core.ui.extensions.coreComponent
import com.brivenia.core.ui.extensions.coreUserLiveData
import javax.inject.Inject

class MapPageFragment : BaseFragment(), DialogClickListener {

    private var recyclerView: RecyclerView? = null
    private var mapAdapter: MapListAdapter? = null
    private var pageResponseString: String? = null
    private var pageResponse: MapPageResponse? = null

    private var dialogClickListener: DialogClickListener?= null

    private var constraintLayout: ConstraintLayout? = null

    private var mapPageViewModel: MapPageViewModel? = null
    private var progressBar: ProgressBar? = null

    private var backgroundImageView: ImageView? = null
    private var overlayImageView: ImageView? = null

    @Inject
    lateinit var awsClient: AWSAppSyncClient

    /**
     * Holds four localized labels whose order matches the action indices 0 to 3 handled in
     * onItemClick.
     */
    private var dialogActionNamesList = ArrayList<String>()

    /**
     * One dialog instance is reused for every tap, and each branch of onItemClick dismisses it.
     */
    private val actionDialog = ActionDialog()

    /**
     * Stays -1 until a row is tapped.
     */
    var clickedMapEntryPosition: Int = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills awsClient, which the view model factory in onViewCreated needs, so this must run
        // before the view is created.
        DaggerMapPageFragmentComponent.builder()
            .coreComponent(coreComponent())
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.map_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before initializeViews, because the row touch listener is registered only when this
        // is non-null.
        dialogClickListener = this
        initializeViews(view)

        // Cleared first, so recreating the view while the fragment instance survives does not
        // add the entries again.
        dialogActionNamesList.clear()
        dialogActionNamesList.add(language(getManifestData(), "common_get_direction", "Get Directions"))
        dialogActionNamesList.add(language(getManifestData(), "common_share_location", "Share Location"))
        dialogActionNamesList.add(language(getManifestData(), "common_show_map", "Show Map"))
        dialogActionNamesList.add(language(getManifestData(), "common_cancel", "Cancel"))

        // The factory passes the injected client and the user LiveData, and the provider reuses an
        // existing view model for this fragment instead of calling create again.
        mapPageViewModel = ViewModelProviders.of(this, object:ViewModelProvider.Factory {
            override fun <T : ViewModel?> create( modelClass: Class<T>): T {
                return MapPageViewModel(awsClient, coreUserLiveData()) as T
            }
        }).get(MapPageViewModel::class.java)

        // A missing argument becomes an empty string, which skips the immediate render so that
        // only the observer fills the list.
        pageResponseString = arguments?.getString("pageResponse") ?: ""

        if ((pageResponseString ?: "").isNotEmpty()) {
            // A null parse result falls back to an empty MapPageResponse.
            pageResponse = pageResponseString?.convertIntoModel(MapPageResponse::class.java) ?: MapPageResponse()
            pageResponse?.pageIapDetails
            initializeList(pageResponse)
            handlePageBackground(pageResponse)
        }

        // Each emission replaces pageResponse, so later dialog actions read entries from the
        // newest list.
        mapPageViewModel?.mapPageResponse?.observe(viewLifecycleOwner, Observer { mapPageResponse ->
            pageResponse = mapPageResponse
            initializeList(mapPageResponse)
            handlePageBackground(mapPageResponse)
        })

        mapPageViewModel?.isLoading?.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading) {
                progressBar?.visibility = View.VISIBLE
            } else {
                progressBar?.visibility = View.GONE
            }
        })
    }

    private fun handlePageBackground(mapPageResponse: MapPageResponse?) {
        // A background colour ending in "0)" is fully transparent and is not applied
        val backgroundUrl = if (mapPageResponse?.styleAndNavigation?.pageBgColor?.endsWith("0)") != true) {
            mapPageResponse?.styleAndNavigation?.pageBgColor
        } else {
            null
        }

        setPageOverlay(overlayImageView)
        setPageBackground(backgroundImageView, backgroundUrl)
    }

    private fun initializeViews(view: View) {
        recyclerView = view.findViewById(com.brivenia.core.R.id.recycler_view)
        constraintLayout = view.findViewById(R.id.constraint_layout)
        progressBar = view.findViewById(com.app.protektorp.R.id.progress_bar)

        backgroundImageView = view.findViewById(R.id.iv_background)
        overlayImageView = view.findViewById(com.app.protektorp.R.id.page_background_overlay)

        // A new adapter is created each time the view is built and receives data later through
        // initializeList.
        recyclerView?.layoutManager = LinearLayoutManager(context)
        mapAdapter = MapListAdapter(context)
        recyclerView?.adapter = mapAdapter

        dialogClickListener?.let {
            recyclerView?.addOnItemTouchListener(
                MapEntryItemClickListener(
                    view.context,
                    object : MapEntryItemClickListener.OnItemClickListener {
                        override fun onItemClick(view: View, position: Int) {
                            clickedMapEntryPosition = position
                            // The dialog gets the fragment as its click listener, so the chosen
                            // action comes back through onItemClick.
                            actionDialog.setData(null, dialogActionNamesList, it)
                            actionDialog.show(childFragmentManager, "ActionDialog")
                        }
                    }
                )
            )
        }
    }

    /**
     * Copies only the non-null entries and gives each one the page-level styleAndNavigation. For
     * example, [A, null, B] becomes [A, B], matching the filterNotNull indexing in onItemClick so
     * that row positions line up. A null list leaves the adapter's previous data in place.
     */
    private fun initializeList(mapPageResponse: MapPageResponse?) {
        mapPageResponse?.let {
            if (it.list != null) {
                val list = ArrayList<MapData>()
                for (i in 0 until (it.list?.size ?: 0)) {
                    it.list?.getOrNull(i)?.let { mapData ->
                        mapData.styleAndNavigation = it.styleAndNavigation
                        list.add(mapData)
                    }
                }
                mapAdapter?.setData(list, it.styleAndNavigation)
            }
        }
    }

    override fun onItemClick(position: Int) {
        // The tapped row is stored by the list click listener before the dialog opens, so the
        // dialog's position arg selects the action and this field selects the entry among the
        // non-null ones the list shows; -1 or an out-of-range index gives null coordinates.
        val mapEntry = pageResponse?.list?.filterNotNull()?.getOrNull(clickedMapEntryPosition)

        var latitude = mapEntry?.latitude

        var longitude = mapEntry?.longitude

        // These indices follow the order of dialogActionNamesList: directions, share, show map,
        // cancel.
        when (position) {
            0 -> {
                // With latitude "12.5" and longitude "7.1", this builds geo:12.5,7.1?q=12.5,7.1,
                // which centres the map on the point and marks it.
                val gmmIntentUri: Uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude");
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Limits the intent to the Google Maps package. When that app can't resolve it,
                // nothing launches, but the dialog is still dismissed.
                mapIntent.setPackage("com.google.android.apps.maps");
                if (context?.let { mapIntent.resolveActivity(it.packageManager) } != null) {
                    startActivity(mapIntent);
                }

                actionDialog.dismiss()
            }
            1 -> {
                // Shares the entry's subtext as plain text.
                val sharingIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                }
                sharingIntent.putExtra(Intent.EXTRA_TEXT, mapEntry?.subtext)
                startActivity(sharingIntent)

                actionDialog.dismiss()
            }

            2 -> {
                // The dismiss call is inside the try, so if building or adding the fragment
                // throws, the error is logged and the dialog stays open.
                try {
                    val bundle = Bundle()
                    // The web-view fragment receives the coordinates as string arguments under
                    // "latitude" and "longitude".
                    bundle.putString("latitude", latitude)
                    bundle.putString("longitude", longitude)
                    val webViewFragment = MapWebViewFragment()
                    webViewFragment.arguments = bundle
                    addFragment(webViewFragment)

                    actionDialog.dismiss()
                } catch (ex: Exception) {
                    logReport(ex.message, ex)
                }
            }
            // Cancel only closes the dialog.
            3 ->{
                actionDialog.dismiss()
            }
            else->{
                // Any other index also just closes the dialog.
                actionDialog.dismiss()
            }
        }
    }

    override fun provideScreenTitle() = providePossibleTitle()

    override fun isBackIconVisible(): Boolean = true

    override fun isInterstitialEnabled(): Boolean = true
}
