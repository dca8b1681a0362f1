/*
 * Base fragment that shows the UnityPlayer owned by its UnityActivity host and starts a game for
 * the model and archive ids passed in its arguments. newInstance stores the values in a Bundle,
 * onCreate copies them into fields, and onCreateView binds the fragment to the activity, moves the
 * player view into this fragment and launches the game once. onDestroyView unbinds and marks the
 * view gone, after which tryFixUnity does nothing.
 */
package com.cyroren.unity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.game.GameLauncher
import app.param.GoBackParam
import com.unity3d.player.UnityPlayer
import kotlin.jvm.JvmStatic
import me.solvino.common.base.BaseLifeFragmentCompat
import me.solvino.common.base.ActivityFinder

abstract class UnityFragment: BaseLifeFragmentCompat() {

    companion object {
        @JvmStatic
        fun <T: UnityFragment> newInstance(fragment: T, modelId: Long, archiveId: Long, isShowAd: Boolean, param: String?): T {
            val args = Bundle()
            args.putLong(ARG_ID, modelId)
            args.putLong(ARG_ARCHIVE, archiveId)
            args.putBoolean(ARG_SHOW_AD, isShowAd)
            args.putString(ARG_PARAM, param)
            fragment.arguments = args
            return fragment
        }

        const val TAG = "GameFragment"

        private const val ARG_ID = "8d48"
        private const val ARG_ARCHIVE = "vMrZ"
        private const val ARG_SHOW_AD = "sWad"
        private const val ARG_PARAM = "xc44"
    }


    var modelId: Long = 0L
    var archiveId: Long = 0L
    var isShowAd: Boolean = true
    var param: String? = null

    private var startFlag = true


    /**
     * Missing arguments keep the field defaults; resetting startFlag here means a fragment created
     * again by the system launches the game once more.
     */
    private fun bindData() {
        arguments?.apply {
            modelId = getLong(ARG_ID, modelId)
            archiveId = getLong(ARG_ARCHIVE, archiveId)
            isShowAd = getBoolean(ARG_SHOW_AD, isShowAd)
            param = getString(ARG_PARAM, null)
        }
        startFlag = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindData()
    }

    /**
     * A view can have only one parent, so the shared player is detached from its previous
     * container before being returned as this fragment's view.
     */
    private fun removeParent(player: UnityPlayer) {
        val parent = player.parent
        if (parent != null) {
            try {
                if (parent is ViewGroup) {
                    parent.removeView(player)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun currentUnityActivity(context: Context): UnityActivity {
        return ActivityFinder.of(context).find() as UnityActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        isDestroy = false
        // A host that is not a UnityActivity yields no view and no launch, leaving startFlag set.
        val unityActivity = this.activity as? UnityActivity ?: return null
        unityActivity.bindUnityFragment(this)
        val player = unityActivity.unityPlayer
        removeParent(player)

        // Only the first view creation after onCreate launches; a view rebuilt later for the same
        // instance does not launch again.
        if (startFlag) {
            startFlag = false
            param?.let {
                GameLauncher.launchWithParam(modelId, archiveId, it)
            } ?: run {
                GameLauncher.launch(modelId, archiveId)
            }
        }

        return player
    }

    private var isDestroy = false

    abstract fun goBack(param: GoBackParam)


    override fun onDestroyView() {
        (activity as? UnityActivity)?.unbindUnityFragment()
        super.onDestroyView()
        isDestroy = true
    }

    /**
     * 修复界面被重置，Unity场景被释放
     */
    fun tryFixUnity(player: UnityPlayer) {
        // A modelId of 0 means no id was supplied; clearing startFlag keeps a later onCreateView
        // from launching a second time.
        if (modelId != 0L && !isDestroy) {
            removeParent(player)
            startFlag = false
            param?.let {
                GameLauncher.launchWithParam(modelId, archiveId, it)
            } ?: run {
                GameLauncher.launch(modelId, archiveId)
            }
        }
    }
}
