/*
 * Lists a page's records from the local table in pages. A list instance, on first creation, parses
 * the page response from its arguments and stores each record in the table. It then pages through
 * the stored rows. Tapping a row pushes a new DBPageFragment with the same arguments plus a record
 * key. That instance skips the refill and pages only the rows that match the key.
 */
package com.kotlin.mNative.activity.home.fragments.pages.db.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivenia.core.database.entitiy.DBPageEntity
import com.brivenia.core.extensions.convertIntoModel
import com.brivenia.core.ui.extensions.coreComponent
import com.kotlin.mNative.R
import com.kotlin.mNative.activity.base.commonfragment.BaseFragment
import com.kotlin.mNative.activity.home.fragments.pages.db.model.DBResponseDataObject

/**
 * The DB page: stores the page's records in table_db_page and lists them; a tapped record opens
 * on its own, on top.
 */
class DBPageFragment : BaseFragment(), DBRecyclerViewAdapter.ViewClick {

    private val dao by lazy { coreComponent().dbPageDao() }
    private val adapter = DBRecyclerViewAdapter(this)
    private var pageResponse: DBResponseDataObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The response arrives as a JSON string argument and is parsed once. With no argument it
        // stays null: nothing is inserted, and the adapter gets null.
        pageResponse = arguments?.getString(PAGE_RESPONSE)?.convertIntoModel(DBResponseDataObject::class.java)
        // Only a list instance refills the table, and only when it is not being restored. Record
        // instances and recreated ones read the rows already stored.
        if (savedInstanceState == null && arguments?.getString(RECORD_KEY) == null) {
            dao.deletePageData()
            pageResponse?.records?.forEach {
                // Every row is stored under the page title from the arguments, with the record's
                // hideLabel and its values map.
                dao.insert(DBPageEntity(pageIdentifier = providePossibleTitle(), hideLabel = it.hideLabel, list = it.values))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.db_page_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.db_recycler_view).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // The adapter gets the response before any paged list arrives.
        adapter.updatePageResponse(pageResponse)
        val key = arguments?.getString(RECORD_KEY)
        // A record instance passes its key wrapped in %, as in a LIKE pattern: "7" becomes "%7%".
        val source = if (key == null) dao.getAllDBPageData() else dao.getDBPageListData("%$key%")
        // Loads rows in pages of PAGE_SIZE (20) as the list scrolls. Observing with
        // viewLifecycleOwner ends delivery when the view is destroyed.
        LivePagedListBuilder(source, PAGE_SIZE).build().observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
    }

    override fun onItemClick(position: Int, key: String?) {
        addFragment(DBPageFragment().apply {
            // The copied arguments keep the page title and response, so the pushed page shows the
            // same title and style.
            arguments = Bundle(this@DBPageFragment.arguments).apply { putString(RECORD_KEY, key) }
        })
    }

    // Nothing shows a load-more button: the paged list loads as it scrolls.
    override fun loadMoreButton() {
    }

    override fun provideScreenTitle() = providePossibleTitle()

    override fun isBackIconVisible(): Boolean = true

    companion object {
        const val RECORD_KEY = "recordKey"
        private const val PAGE_SIZE = 20
    }
}
