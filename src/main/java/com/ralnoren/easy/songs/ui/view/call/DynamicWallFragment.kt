/*
 * Shows a pull-to-refresh wall of call categories, with one CallListFragment page per tab in a
 * ViewPager and a MultiLayout tab strip above it. Tab data arrives through onTabsLoaded, which
 * stops the refresh spinner and hands the tabs to bindCategories. bindCategories rebuilds the
 * shared titles and fragments lists, then creates or refreshes the single pager adapter that reads
 * those lists. A text toggle switches the tab strip between a fixed 40dp height and its first
 * measured height, and a VIP guide banner is shown or hidden from remote config.
 */
package com.ralnoren.easy.songs.ui.view.call

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.easy.songs.R
import com.google.android.material.appbar.AppBarLayout
import com.syretec.common.utils.DensityUtils
import com.syretec.common.utils.LogUtils2
import com.ralnoren.easy.songs.adapter.MainFragmentPagerAdapter
import com.ralnoren.easy.songs.model.ActiveRemoteConfig
import com.ralnoren.easy.songs.model.CallTabResponse
import com.ralnoren.easy.songs.ui.base.BaseFragment
import com.ralnoren.easy.songs.ui.base.BasePresenter
import com.ralnoren.easy.songs.ui.callback.ItemSelectListeners
import com.ralnoren.easy.songs.ui.callshow.HomeWallPresenter
import com.ralnoren.easy.songs.ui.view.activity.VipOpenActivity
import com.ralnoren.easy.songs.ui.view.widget.MultiLayout
import com.ralnoren.easy.songs.ui.view.widget.UpDownSwipeRefreshLayout

class DynamicWallFragment : BaseFragment<BasePresenter<*>>(), ItemSelectListeners.OnItemSelectedListener {
    /**
     * Tab labels, replaced with a new list on every bind; null until the first tab response
     * arrives, so the category toggle does nothing before then.
     */
    private var titles: ArrayList<String>? = null
    private var pagerAdapter: MainFragmentPagerAdapter? = null
    /**
     * Single list shared with the pager adapter, which reads it through this field; bindCategories
     * clears and refills it in place rather than replacing it.
     */
    private var fragments: ArrayList<Fragment>? = null
    /**
     * Holds the value passed to the next toggle. 1 collapses the strip and 0 expands it; it starts
     * at 1, so the first click collapses.
     */
    private var expandState = 1
    /**
     * Full height of the tab strip, measured once on the first toggle and reused afterwards; 0
     * means not yet measured.
     */
    private var tabBarHeight = 0
    override fun createPresenter(): BasePresenter<*> {
        return HomeWallPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.ld_frag_dynamic_wall
    }

    override fun initData() {
        super.initData()
        val swipeRefreshWidget = requireView().findViewById<UpDownSwipeRefreshLayout>(R.id.swiperefreshlayout)
        // Each pull reloads the tabs through the same presenter call that initData makes once at
        // startup.
        swipeRefreshWidget.setOnRefreshListener {
            (presenter as HomeWallPresenter).loadData()
        }

        (presenter as HomeWallPresenter).loadData()

        // The VIP guide is hidden when the config reports voice as free for everyone now, and
        // shown otherwise.
        if (ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow()) {
            val vipGuide = requireView().findViewById<RelativeLayout>(R.id.ld_frag_dynamic_wall_vip_guide)
            vipGuide.visibility = View.GONE
        } else {
            val vipGuide = requireView().findViewById<RelativeLayout>(R.id.ld_frag_dynamic_wall_vip_guide)
            vipGuide.visibility = View.VISIBLE
        }
    }

    override fun initViews() {
        super.initViews()
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.dynamic_appBarLayout)
        // Pull-to-refresh only while the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val swipeRefresh = requireView().findViewById<UpDownSwipeRefreshLayout>(R.id.swiperefreshlayout)
            // verticalOffset is 0 when the bar is fully open and negative while it collapses, so
            // an offset of -12 disables refresh.
            swipeRefresh.isEnabled = verticalOffset >= 0
        })
    }

    override fun initEvents() {
        super.initEvents()
        val categoryLayout = requireView().findViewById<TextView>(R.id.home_fragment_open_category_tv)
        categoryLayout.setOnClickListener {
            // The current state is applied first and flipped afterwards: the first click passes 1
            // and collapses, the second passes 0 and restores the full height.
            updateCategoryLayout(expandState)
            expandState = if (expandState == 0) 1 else 0
        }

        val vipGuide = requireView().findViewById<RelativeLayout>(R.id.ld_frag_dynamic_wall_vip_guide)
        vipGuide.setOnClickListener {
            VipOpenActivity.start(getApplicationContext(), "dynamic_frag")
        }
    }

    private fun updateCategoryLayout(expandState: Int) {
        if (titles == null || titles!!.isEmpty()) return
        // On the first click the strip is still at full size, so its measured height is its
        // expanded height.
        if (tabBarHeight == 0) {
            tabBarHeight = requireView().findViewById<MultiLayout>(R.id.home_fragment_category_list_tl).measuredHeight
        }
        LogUtils2.d("----------------------------->>>> tabBarHeight = $tabBarHeight")
        val params = requireView().findViewById<MultiLayout>(R.id.home_fragment_category_list_tl)
            .layoutParams as LinearLayout.LayoutParams
        if (expandState == 1) {
            requireView().findViewById<TextView>(R.id.home_fragment_open_category_tv).text = "展开"
            params.height = DensityUtils.dp2px(activity, 40f)
            requireView().findViewById<MultiLayout>(R.id.home_fragment_category_list_tl).layoutParams = params
            // After collapsing, the pager goes back to the first page.
            requireView().findViewById<ViewPager>(R.id.home_fragment_category_list_vp).currentItem = 0
        } else {
            requireView().findViewById<TextView>(R.id.home_fragment_open_category_tv).text = "收起"
            params.height = tabBarHeight
            requireView().findViewById<MultiLayout>(R.id.home_fragment_category_list_tl).layoutParams = params
        }
    }

    override fun onTabsLoaded(result: CallTabResponse) {
        // Ends the spinner started by a pull-to-refresh.
        requireView().findViewById<UpDownSwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
        val items: List<CallTabResponse.CallTabItem> = result.tabs
        bindCategories(items)
    }

    private fun bindCategories(tabs: List<CallTabResponse.CallTabItem>) {
        LogUtils2.i("------------>>> 展示分类tab size = " + tabs.size)
        titles = ArrayList()
        // The list is created only once, so the adapter built on it keeps pointing at the same
        // instance.
        if (fragments == null) {
            fragments = ArrayList()
        }
        fragments!!.clear()
        for (tab in tabs) {
            titles!!.add(tab.showTitle)
            val callFragment = CallListFragment()
            val bn = Bundle()
            bn.putString("id", tab.sortTitle)
            callFragment.arguments = bn
            fragments!!.add(callFragment)
        }
        // The first bind creates the adapter. Later binds only notify it, and because of
        // POSITION_NONE every page is rebuilt from the refilled list.
        if (pagerAdapter == null) {
            setupPagerAdapter()
        } else {
            pagerAdapter!!.notifyDataSetChanged()
        }
        setupTabs()
    }

    private fun setupTabs() {
        requireView().findViewById<MultiLayout>(R.id.home_fragment_category_list_tl).setupWithViewPager(
            requireView().findViewById<ViewPager>(R.id.home_fragment_category_list_vp)
        )
        requireView().findViewById<MultiLayout>(R.id.home_fragment_category_list_tl).setTitles(titles)
        // Keeps up to 3 pages on each side of the current page alive.
        requireView().findViewById<ViewPager>(R.id.home_fragment_category_list_vp).offscreenPageLimit = 3
        // Every bind, including one from a refresh, returns the pager to the first tab.
        requireView().findViewById<ViewPager>(R.id.home_fragment_category_list_vp).currentItem = 0
    }

    private fun setupPagerAdapter() {
        // Each page and title is read from this fragment's fields on every call, so refilling
        // those lists changes what the adapter shows.
        pagerAdapter = object : MainFragmentPagerAdapter(childFragmentManager, fragments) {
            override fun getItem(position: Int): Fragment {
                return fragments!![position]
            }

            override fun getCount(): Int {
                return fragments?.size ?: 0
            }

            override fun getPageTitle(position: Int): CharSequence {
                // titles is always set in bindCategories before this adapter exists.
                return titles!![position]
            }

            // Forces the pager to rebuild its pages on notifyDataSetChanged
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }
        }
        requireView().findViewById<ViewPager>(R.id.home_fragment_category_list_vp).adapter = pagerAdapter
    }
}
