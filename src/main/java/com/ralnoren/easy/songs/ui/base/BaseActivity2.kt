/*
 * Base screen that fixes the order of setup. onCreate hides the soft keyboard, makes the status
 * bar transparent and sets the content view, then calls initView, initListeners, createPresenter
 * and initData in that order, so presenter is still null inside initView and initListeners.
 * onDestroy destroys the presenter, stops music playback and dismisses the progress dialog. Page
 * time is reported to TCAgent between onResume and onPause under the class's simple name.
 */
package com.ralnoren.easy.songs.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.syretec.common.app.AppManager
import com.syretec.common.utils.StatusBarUtils
import com.ralnoren.easy.songs.core.DialogManager
import com.ralnoren.easy.songs.core.MusicPlayer
import com.tendcloud.tenddata.TCAgent
import java.util.HashMap

abstract class BaseActivity2<T : BasePresenter<*>?> : FragmentActivity() {
    private var pageName: String? = null

    protected var presenter: T? = null
        private set

    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        StatusBarUtils.setTransparent(this)
        super.onCreate(savedInstanceState)
        val layoutId = layoutId
        // A layoutId of 0 is rejected, -1 means the subclass builds its view in createContentView,
        // and any other value is used as a layout resource.
        if (layoutId == 0) throw RuntimeException("Please init layout content view id  ：" + javaClass.canonicalName)
        if (layoutId != -1) setContentView(layoutId)
        else setContentView(createContentView())
        initView()
        initListeners()
        presenter = createPresenter()
        initData()
        pageName = javaClass.simpleName
    }

    protected abstract val layoutId: Int

    /**
     * Called only when layoutId is -1.
     */
    protected open fun createContentView(): View? {
        return null
    }

    protected open fun initView() {}

    protected open fun initListeners() {}

    protected open fun initData() {}

    protected abstract fun createPresenter(): T

    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) presenter!!.destroy()
        MusicPlayer.getInstance().stop()
        dismissProgress()
    }

    override fun onPause() {
        super.onPause()
        TCAgent.onPageEnd(this, pageName)
    }

    override fun onResume() {
        super.onResume()
        TCAgent.onPageStart(this, pageName)
    }

    fun showProgress() {
        DialogManager.getInstance().show(this)
    }

    fun dismissProgress() {
        DialogManager.getInstance().dismiss()
    }

    /**
     * Looks up a view by id once and keeps it, but a null lookup result counts as a miss, so a
     * missing id is searched again on every call.
     */
    open fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var tempView = viewCache!![id]
        if (tempView == null) {
            tempView = findViewById(id)
            viewCache!![id] = tempView
        }
        return tempView
    }

    fun getActivity(): Activity {
        return this
    }

    /**
     * Returns the context held by AppManager instead of the framework's application context.
     */
    override fun getApplicationContext(): Context {
        return AppManager.getInstance().context
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
