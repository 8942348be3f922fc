/*
 * Shows a two-column grid of media items that a CategoryPresenter fetches page by page, and opens
 * a preview when an item is tapped. initData reads the id and type arguments, sets the presenter's
 * request id and asks for the first load. Pulling the list up afterwards asks for further pages.
 * The presenter answers through onDataLoaded: a first load replaces the list and builds the
 * adapter, grid layout and spacing, while a later load appends to the same list. onLoadFinished
 * marks a later page as a failed load-more.
 */
package com.ralnoren.easy.songs.ui.view.call

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.easy.songs.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.ralnoren.easy.songs.adapter.CategoryVideoAdapter
import com.ralnoren.easy.songs.model.MediaListResponse
import com.ralnoren.easy.songs.ui.GridSpacingDecoration
import com.ralnoren.easy.songs.ui.base.BaseFragment
import com.ralnoren.easy.songs.ui.base.BasePresenter
import com.ralnoren.easy.songs.ui.callback.PageLoadListeners
import com.ralnoren.easy.songs.ui.callshow.CategoryPresenter

class CallListFragment : BaseFragment<BasePresenter<*>>(), PageLoadListeners.OnPageLoadListener {

    /**
     * Holds every loaded item; it is passed to the adapter once and appended to on later pages.
     */
    private val videoList = ArrayList<MediaListResponse.MediaItem>()
    // Assigned only when onDataLoaded runs with firstLoad true. A false call before that throws
    // UninitializedPropertyAccessException.
    private lateinit var adapter: CategoryVideoAdapter
    /**
     * Media type forwarded to openPreview; it stays 1 unless an id argument is present.
     */
    private var type: Int = 1

    // The layout's views, looked up in the fragment's view on each use.
    private val frag_call_list_refreshLayout: SmartRefreshLayout
        get() = requireView().findViewById(R.id.frag_call_list_refreshLayout)
    private val frag_call_list_rlv: RecyclerView
        get() = requireView().findViewById(R.id.frag_call_list_rlv)


    override fun createPresenter(): BasePresenter<*> {
        return createCategoryPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_call_list
    }

    override fun initViews() {
        super.initViews()
        // Only load-more is enabled and pull-to-refresh is off, so the list grows by pages but is
        // never reloaded from the top here; auto load-more also fires when the content doesn't
        // fill the screen.
        frag_call_list_refreshLayout.setEnableLoadMore(true)
        frag_call_list_refreshLayout.setEnableAutoLoadMore(true)
        frag_call_list_refreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        frag_call_list_refreshLayout.setEnableRefresh(false)
        // Loads the next page when the list is pulled up
        frag_call_list_refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                (presenter as CategoryPresenter?)!!.loadCategory(false)
            }
        })
    }

    override fun initData() {
        super.initData()
        arguments?.let {
            val id = it.getString("id")
            // Without an id argument nothing is requested and no adapter is ever built.
            if (id != null) {
                type = it.getInt("type", 1)
                val presenter = presenter as CategoryPresenter?
                presenter!!.setRequestId(id)
                // The true flag marks this as the first load, which is what makes onDataLoaded
                // build the adapter.
                presenter.loadCategory(true)
            }
        }
    }

    override fun onDataLoaded(result: MediaListResponse, firstLoad: Boolean) {
        // Later pages end the footer's loading state as successful, then append. For example, 20
        // items plus a 20-item page gives 40 items, and the whole list is redrawn.
        if (!firstLoad) {
            frag_call_list_refreshLayout.finishLoadMore(true)
            videoList.addAll(result.items)
            adapter.notifyDataSetChanged()
        } else {
            // Clearing first means a repeated first load replaces the list instead of growing it.
            videoList.clear()
            videoList.addAll(result.items)
            // Adds the spacing decoration only while none is attached, so a repeated first load
            // doesn't stack a second one.
            if (frag_call_list_rlv.itemDecorationCount < 1) {
                frag_call_list_rlv.addItemDecoration(GridSpacingDecoration())
            }
            adapter = CategoryVideoAdapter(activity, videoList)
            adapter.setCategoryListener(object : CategoryVideoAdapter.OnCategoryClickListener {
                override fun onCategoryClick(item: MediaListResponse.MediaItem) {
                    // Taps go to the presenter with this fragment's type; a null presenter means
                    // the tap is ignored.
                    val presenter = presenter as CategoryPresenter?
                    presenter?.openPreview(item, type)
                }
            })
            frag_call_list_rlv.layoutManager = GridLayoutManager(
                activity, 2, GridLayoutManager.VERTICAL, false
            )
            frag_call_list_rlv.adapter = adapter
        }
    }

    override fun onLoadFinished(firstLoad: Boolean) {
        // Only a later page touches the footer; the end of a first load needs no footer action.
        if (!firstLoad) {
            frag_call_list_refreshLayout.finishLoadMore(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected fun createCategoryPresenter(): CategoryPresenter {
        // Hands this fragment to the presenter as its view.
        return CategoryPresenter(this)
    }
}
