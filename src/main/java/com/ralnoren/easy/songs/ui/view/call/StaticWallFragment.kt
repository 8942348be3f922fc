/*
 * Shows call-show categories as a tab strip above a ViewPager of CallListFragment pages, with
 * pull-to-refresh and a VIP guide banner. initData asks the presenter to load, and the result
 * comes back through onTabsLoaded. That callback rebuilds the shared categoryTitles and fragments
 * lists, then creates the pager adapter once or notifies the existing one. The adapter reads those
 * fields each time it is called, so they must be refilled before notifying. A text button toggles
 * the tab strip between a fixed 40dp height and its cached full height, tracked by expandState.
 */
package com.ralnoren.easy.songs.ui.view.call

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.android.easy.songs.R
import com.google.android.material.appbar.AppBarLayout
import com.syretec.common.utils.DensityUtils
import com.syretec.common.utils.LogUtils
import com.ralnoren.easy.songs.adapter.MainFragmentPagerAdapter
import com.ralnoren.easy.songs.model.ActiveRemoteConfig
import com.ralnoren.easy.songs.model.CallTabResponse
import com.ralnoren.easy.songs.ui.base.BaseFragment
import com.ralnoren.easy.songs.ui.callback.VideoItemListeners
import com.ralnoren.easy.songs.ui.callshow.StaticWallPresenter
import com.ralnoren.easy.songs.ui.view.activity.VipOpenActivity
import com.ralnoren.easy.songs.ui.view.widget.MultiLayout

class StaticWallFragment : BaseFragment<StaticWallPresenter>(), VideoItemListeners.OnItemClickListener {
    private var categoryTitles: ArrayList<String>? = null
    /**
     * Zero means not yet measured; the full strip height is cached on the first toggle so that
     * expanding can restore it.
     */
    private var tabBarHeight = 0
    private var pagerAdapter: MainFragmentPagerAdapter? = null
    private var fragments: ArrayList<Fragment>? = null
    private var expandState = 1//分类的展开1、收起0状态

    // The layout's views, looked up in the fragment's view on each use.
    private val static_appBarLayout: AppBarLayout
        get() = requireView().findViewById(R.id.static_appBarLayout)
    private val swiperefreshlayout: SwipeRefreshLayout
        get() = requireView().findViewById(R.id.swiperefreshlayout)
    private val ld_frag_static_wall_vip_guide: RelativeLayout
        get() = requireView().findViewById(R.id.ld_frag_static_wall_vip_guide)
    private val home_fragment_open_category_tv: TextView
        get() = requireView().findViewById(R.id.home_fragment_open_category_tv)
    private val home_fragment_category_list_tl: MultiLayout
        get() = requireView().findViewById(R.id.home_fragment_category_list_tl)
    private val home_fragment_category_list_vp: ViewPager
        get() = requireView().findViewById(R.id.home_fragment_category_list_vp)
    override fun getLayoutId(): Int {
        return R.layout.ld_frag_static_wall
    }

    override fun createPresenter(): StaticWallPresenter {
        return StaticWallPresenter(this)
    }

    override fun initViews() {
        super.initViews()
        // The offset is 0 when the app bar is fully expanded and negative once it scrolls up, so a
        // pull only refreshes from the top.
        static_appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, i ->
            swiperefreshlayout.isEnabled = i >= 0
        })
    }

    override fun initData() {
        super.initData()
        // A pull and the first load both call presenter.loadData; onTabsLoaded stops the spinner.
        swiperefreshlayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { presenter.loadData() })
        presenter.loadData()
        //开通VIP引导UI visibility设置
        if (ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow()) {
            ld_frag_static_wall_vip_guide.visibility = View.GONE
        } else {
            ld_frag_static_wall_vip_guide.visibility = View.VISIBLE
        }

        //vip开通
        ld_frag_static_wall_vip_guide.setOnClickListener(View.OnClickListener { VipOpenActivity.start(getApplicationContext(), "static_frag") })
    }

    override fun initEvents() {
        super.initEvents()
        home_fragment_open_category_tv.setOnClickListener(View.OnClickListener {
            // The current state is passed before it flips, so the first tap receives 1 and
            // collapses, leaving expandState at 0.
            updateCategoryLayout(expandState)
            expandState = if (expandState == 0) 1 else 0
        })
    }

    //分类头按钮切换
    private fun updateCategoryLayout(state: Int) {
        // Before any tabs have loaded there is nothing to resize, so the tap changes no layout.
        if (categoryTitles == null || categoryTitles!!.isEmpty()) {
            return
        }
        // The first call collapses, so this reads the still-expanded height, e.g. 120px, which the
        // expand branch restores later.
        if (tabBarHeight == 0) {
            tabBarHeight = home_fragment_category_list_tl.measuredHeight
        }
        LogUtils.d("----------------------------->>>> tabBarHeight = $tabBarHeight")
        val lp =
            home_fragment_category_list_tl.layoutParams as LinearLayout.LayoutParams
        if (state == 1) {
            //当前为展开状态，需要收起来
            home_fragment_open_category_tv.text = "展开"
            // 40dp converts by screen density, e.g. 120px at density 3.
            lp.height = DensityUtils.dp2px(activity, 40f)
            home_fragment_category_list_tl.layoutParams = lp
            // When collapsed, the pager goes back to the first category.
            home_fragment_category_list_vp.currentItem = 0
        } else {
            //当前为收起状态，需要展开
            home_fragment_open_category_tv.text = "收起"
            lp.height = tabBarHeight
            home_fragment_category_list_tl.layoutParams = lp
        }
    }

    //加载数据结果回调
    override fun onTabsLoaded(result: CallTabResponse) {
        swiperefreshlayout.isRefreshing = false
        showCategories(result.tabs)
    }

    //渲染分类信息
    private fun showCategories(categories: List<CallTabResponse.CallTabItem>) {
        LogUtils.log("------------>>> 展示分类tab")
        //1.构造fragment和标题
        categoryTitles = ArrayList()
        if (fragments == null) {
            fragments = ArrayList()
        }
        fragments!!.clear()
        categoryTitles!!.clear()
        for (category in categories) {
            categoryTitles!!.add(category.showTitle)
            val fragment = CallListFragment()
            val bundle = Bundle()
            // Each page receives the category's sortTitle under "id" and type 2; showTitle is used
            // only as the tab label.
            bundle.putString("id", category.sortTitle)
            bundle.putInt("type", 2)
            fragment.arguments = bundle
            fragments!!.add(fragment)
        }
        //已有adapter时，操作完fragment后要主动通知
        if (pagerAdapter != null) {
            pagerAdapter!!.notifyDataSetChanged()
        } else {
            setupAdapter(categories)
        }
        setupTabs()
    }

    private fun setupTabs() {
        home_fragment_category_list_tl.setupWithViewPager(home_fragment_category_list_vp)
        home_fragment_category_list_tl.setTitles(categoryTitles!!)
        // Keeps up to three pages on each side of the current page alive.
        home_fragment_category_list_vp.offscreenPageLimit = 3
        home_fragment_category_list_vp.currentItem = 0
    }

    private fun setupAdapter(categories: List<CallTabResponse.CallTabItem>) {
        // These overrides read the fields when the pager calls them, so refills made later are
        // seen after notifyDataSetChanged.
        pagerAdapter = object : MainFragmentPagerAdapter(childFragmentManager, fragments!!) {
            override fun getItem(i: Int): Fragment {
                return fragments!![i]
            }

            override fun getCount(): Int {
                return fragments!!.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return categoryTitles!![position]
            }

            /**
             * 返回POSITION_NONE，使notifyDataSetChanged后页面重建
             */
            override fun getItemPosition(o: Any): Int {
                return POSITION_NONE
            }
        }
        home_fragment_category_list_vp.adapter = pagerAdapter
    }

    /**
     * Only delegates to the base class; views are fetched through requireView, so no view
     * references are kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
