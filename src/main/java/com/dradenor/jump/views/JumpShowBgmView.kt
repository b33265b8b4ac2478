/*
 * Shows the rope-jumping background music choices as a four-column grid inside a ConstraintLayout,
 * marks the current choice, and plays a looping preview of the chosen track. initLocalBgm builds
 * five fixed items from the stored selection id and the companion's random-pick id, then hands
 * them to BgmAdapter. A tap in Holder saves the id, clears the random pick and passes a fresh copy
 * of the list to the adapter's listener. That listener forwards to the wrapper from
 * setOnItemCheckClick (preview, then the caller's callback) and resubmits the list. The single
 * MediaPlayer is released on dialog close, on onDestroy and on detach.
 */
package com.dradenor.jump.views

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.net.RecyclingImageView
import com.bumptech.glide.Glide
import com.dradenor.jump.JumpResources
import com.dradenor.jump.models.JumpBgm
import com.dradenor.jump.utils.JumpPreferenceHelper.INSTANCE as JumpPreferenceHelper
import com.dradenor.jump.utils.SportLogger
import com.dradenor.jump.utils.SportTypeUtils
import com.dradenor.jump.viewmodel.ui.dpToPx
import com.dradenor.jump.viewmodel.ui.gone
import com.dradenor.jump.viewmodel.ui.getString4
import com.dradenor.jump.viewmodel.ui.show
import com.dradenor.sports.widget.RoundCornerTransformation

/**
 * 跳绳选择音乐列表的弹窗
 */
class JumpShowBgmView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val rvBgm: RecyclerView
    private val adapter: BgmAdapter
    /**
     * Read once at construction and used only by initLocalBgm; later taps save a new id to
     * preferences but do not change this field.
     */
    private var selectedId: Int = JumpPreferenceHelper.getSelectBgmId()
    private val models: MutableList<JumpBgm> = mutableListOf()
    private val log by lazy { SportLogger(javaClass.simpleName) }

    companion object {
        /**
         * A sentinel outside the item ids 0 to 4, so while it is set, no item is marked selected
         * through randomBgmId.
         */
        private const val RANDOM_SELECT_BGM_ID = -2
        /**
         * Only ids 1 to 4 have tracks; id 0 (no music) is absent, so a random pick never chooses
         * silence.
         */
        private val idBgmResMap = mapOf(
            1 to JumpResources.RawRes.bgm,
            2 to JumpResources.RawRes.bgm_bpm_65_75,
            3 to JumpResources.RawRes.bgm_bpm_80_90,
            4 to JumpResources.RawRes.bgm_bpm_110_120
        )
        /**
         * Lives in the companion, so a pick made by pickRandomBgmId is still seen by a view built
         * later, whose initLocalBgm marks that item selected.
         */
        private var randomBgmId: Int = RANDOM_SELECT_BGM_ID

        fun setRandomBgmId(bgmId: Int) {
            Companion.randomBgmId = bgmId
        }

        fun getIdBgmResMap() = idBgmResMap

        /** Picks a random bgm, remembers its id and returns its raw resource. */
        fun pickRandomBgmId(): Int {
            // Entries keep insertion order, so with four entries an index of 2 gives the pair (3,
            // bgm_bpm_80_90); id 3 is stored and that raw resource is returned.
            val randomIndex = (0 until getIdBgmResMap().size).random()
            val randomEntry = getIdBgmResMap().toList()[randomIndex]
            JumpShowBgmView.setRandomBgmId(randomEntry.first)
            return randomEntry.second
        }
    }

    init {
        // The layout must be inflated before findViewById can find the RecyclerView below.
        inflate(context, JumpResources.LayoutRes.layout_jump_music, this)

        // models has to be filled before submitList, because the adapter shows only what it
        // receives there.
        initLocalBgm()

        rvBgm = findViewById(JumpResources.IdRes.rv_jump_bgm)
        rvBgm.addItemDecoration(JumpBgmSceneItemDecoration())
        rvBgm.layoutManager = GridLayoutManager(context, 4)
        adapter = BgmAdapter()
        rvBgm.adapter = adapter
        adapter.submitList(models)
    }

    /**
     * Replaces any earlier listener. Each report previews the track before the caller hears of it,
     * including the checked=false report that bind sends for an item already selected.
     */
    fun setOnItemCheckClick(clickFunc: (Boolean, JumpBgm, Int) -> Unit) {
        adapter.setCheckListener { checked, bgm, position ->
            previewBgm(bgm)
            clickFunc(checked, bgm, position)
        }
    }

    /**
     * Diffs each submitted list against the current one, so a tap only rebinds rows whose fields
     * changed.
     */
    class BgmAdapter : ListAdapter<JumpBgm, Holder>(diffCallback) {

        private var checkListener: ((Boolean, JumpBgm, Int) -> Unit)? = null

        fun setCheckListener(listener: ((Boolean, JumpBgm, Int) -> Unit)?) {
            checkListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context)
                .inflate(JumpResources.LayoutRes.layout_item_jump_music, parent, false)
            // Reads checkListener when it runs, not when it is built, so a listener set after
            // holders exist still receives reports.
            val itemCheckListener = { checked: Boolean, clickItemData: JumpBgm, position: Int, newDataList: MutableList<JumpBgm> ->
                checkListener?.invoke(checked, clickItemData, position)
                if (checked) {
                    // Only a real tap resubmits. The report from bind passes false, because a
                    // resubmit there would start another diff and another bind of the selected
                    // row.
                    submitList(newDataList)
                }
            }
            return Holder(view, this, itemCheckListener)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.bind(getItem(position), position)
        }

        companion object {
            private val diffCallback = object : DiffUtil.ItemCallback<JumpBgm>() {
                // Rows are matched by id. The content check below includes isSelected, so moving
                // the selection rebinds just the old row and the new one.
                override fun areItemsTheSame(oldItem: JumpBgm, newItem: JumpBgm): Boolean =
                    oldItem.bgmId == newItem.bgmId

                override fun areContentsTheSame(oldItem: JumpBgm, newItem: JumpBgm): Boolean =
                    oldItem.bgmId == newItem.bgmId &&
                        oldItem.bgmName == newItem.bgmName &&
                        oldItem.bgmStatus == newItem.bgmStatus &&
                        oldItem.imgRes == newItem.imgRes &&
                        oldItem.bgmRes == newItem.bgmRes &&
                        oldItem.isSelected == newItem.isSelected
            }
        }
    }

    class Holder(
        itemView: View,
        private val adapter: BgmAdapter,
        private val itemCheckListener: (checked: Boolean, clickItemData: JumpBgm, position: Int, newDataList: MutableList<JumpBgm>) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val bgmImage: RecyclingImageView = itemView.findViewById(JumpResources.IdRes.iv_bgm)
        private val selectMask: ImageView = itemView.findViewById(JumpResources.IdRes.iv_select_mask)
        private val playingIcon: RecyclingImageView = itemView.findViewById(JumpResources.IdRes.iv_select_playing)
        private val nameText: TextView = itemView.findViewById(JumpResources.IdRes.tv_bgm_name)
        private val rightsContainer: ViewGroup = itemView.findViewById(JumpResources.IdRes.rights_status_container)
        private val rightsStatusIcon: ImageView = itemView.findViewById(JumpResources.IdRes.icon_rights_status_img)
        private val rightsStatusText: TextView = itemView.findViewById(JumpResources.IdRes.tv_rights_status_desc)
        /**
         * Rounds cover images to a 12dp corner radius.
         */
        private val cornerTransform = RoundCornerTransformation(itemView.context, 12.dpToPx(), 15)

        fun bind(bgm: JumpBgm?, position: Int) {
            // getItem can return null, and such a row is left unbound.
            if (bgm == null) return

            Glide.with(itemView.context).load(bgm.imgRes).transform(cornerTransform.asGlideTransformation()).into(bgmImage)
            nameText.setText(bgm.bgmName)
            // Decided by position, not by id. Position 0 holds the no-music item in the list from
            // initLocalBgm, so it never shows a rights badge.
            if (position > 0) {
                rightsContainer.show()
                rightsStatusIcon.setImageResource(bgm.bgmStatusIconRes)
                rightsStatusText.setText(bgm.bgmStatus)
            } else {
                rightsContainer.gone()
            }
            if (bgm.isSelected) {
                // Id 0 means no music: it gets its own mask background and no playing animation.
                if (bgm.bgmId == 0) {
                    selectMask.show()
                    selectMask.setBackgroundResource(JumpResources.DrawableRes.jump_custom_none_bgm_select_bg)
                    playingIcon.gone()
                } else {
                    selectMask.show()
                    selectMask.setBackgroundResource(JumpResources.DrawableRes.jump_custom_bgm_select_bg)
                    playingIcon.show()
                    Glide.with(itemView.context).load(JumpResources.RawRes.anim_bgm_playing).into(playingIcon)
                }
                // Report the already selected item without resubmitting the list
                itemCheckListener(false, bgm, position, buildSelectionList(position))
            } else {
                // Holders are recycled, so a row that is no longer selected must clear the mask
                // and animation it showed before.
                selectMask.gone()
                playingIcon.gone()
            }
            itemView.setOnClickListener {
                // Clears any random pick so a later initLocalBgm marks only the saved id.
                setRandomBgmId(RANDOM_SELECT_BGM_ID)
                JumpPreferenceHelper.setSelectBgmId(bgm.bgmId)
                // The list is built from the adapter's current list at tap time, so it reflects
                // the most recent submit.
                itemCheckListener(true, bgm, position, buildSelectionList(position))
            }
        }

        /**
         * Makes copies instead of changing the existing items, so DiffUtil can compare old and new
         * values. With five items and position 3, only the copy at index 3 has isSelected = true.
         */
        private fun buildSelectionList(position: Int): MutableList<JumpBgm> {
            return adapter.currentList.mapIndexed { index, item ->
                item.copy().apply {
                    isSelected = index == position
                }
            }.toMutableList()
        }
    }

    /**
     * Stops any preview, then shows a toast whose text depends on whether the final choice is no
     * music (id 0).
     */
    fun doWhenDialogClose(bgm: JumpBgm?) {
        mediaPlayer?.release()
        if (bgm == null) return
        SportTypeUtils.showToast(if (bgm.bgmId == 0) getString4(JumpResources.StringRes.rope_bgm_close_content) else getString4(JumpResources.StringRes.rope_bgm_select_content))
    }

    private var mediaPlayer: MediaPlayer? = null

    fun onDestroy() {
        destroy()
    }

    /**
     * Shared by onDestroy and detach, so the preview stops whichever path runs.
     */
    private fun destroy() {
        mediaPlayer?.release()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroy()
    }

    /**
     * Releases the previous player first, so at most one preview plays at a time.
     */
    private fun previewBgm(bgm: JumpBgm) {
        try {
            mediaPlayer?.release()
            // MediaPlayer.create returns null when it fails; the safe calls below then do nothing,
            // and anything thrown is logged rather than passed to the caller.
            mediaPlayer = MediaPlayer.create(context, bgm.bgmRes).apply { isLooping = true }
            mediaPlayer?.start()
            mediaPlayer?.seekTo(0)
            // Plays the preview at 75% volume on both channels.
            mediaPlayer?.setVolume(0.75f, 0.75f)
        } catch (e: Throwable) {
            log.logVerbose("previewBgm error: $e")
        }
    }

    /**
     * Builds five items with ids 0 to 4 in fixed order, so the grid position equals the id. Id 0
     * is selected only by the saved id; ids 1 to 4 are also selected when they match the random
     * pick.
     */
    private fun initLocalBgm() {
        models.clear()
        val bgmNone = JumpBgm(
            bgmId = 0,
            bgmName = getString4(JumpResources.StringRes.rope_bgm_none_name),
            imgRes = JumpResources.DrawableRes.icon_no_bgm,
            isSelected = selectedId == 0,
        )
        // The no-music item sets no track, status text or status icon, so it relies on the
        // defaults of JumpBgm.
        models.add(bgmNone)
        val bgmOrigin = JumpBgm(
            bgmId = 1,
            bgmName = getString4(JumpResources.StringRes.rope_bgm_origin_name),
            bgmStatus = getString4(JumpResources.StringRes.rope_forever_content),
            bgmStatusIconRes = JumpResources.DrawableRes.icon_jump_start,
            imgRes = JumpResources.DrawableRes.jump_bgm_cover_origin,
            bgmRes = JumpResources.RawRes.bgm,
            isSelected = selectedId == 1 || randomBgmId == 1,
        )
        // Ids 1 to 4 use the same raw resources as idBgmResMap, so a random pick and its
        // highlighted item play the same track.
        models.add(bgmOrigin)
        val bgmBpm6575 = JumpBgm(
            bgmId = 2,
            bgmName = getString4(JumpResources.StringRes.rope_bgm_bpm_65_75_name),
            bgmStatus = getString4(JumpResources.StringRes.rope_forever_content),
            bgmStatusIconRes = JumpResources.DrawableRes.icon_jump_start,
            imgRes = JumpResources.DrawableRes.jump_bgm_cover_disco,
            bgmRes = JumpResources.RawRes.bgm_bpm_65_75,
            isSelected = selectedId == 2 || randomBgmId == 2,
        )
        models.add(bgmBpm6575)
        val bgmBpm8090 = JumpBgm(
            bgmId = 3,
            bgmName = getString4(JumpResources.StringRes.rope_bgm_bpm_80_90_name),
            bgmStatus = getString4(JumpResources.StringRes.rope_forever_content),
            bgmStatusIconRes = JumpResources.DrawableRes.icon_jump_start,
            imgRes = JumpResources.DrawableRes.jump_bgm_cover_beach_party,
            bgmRes = JumpResources.RawRes.bgm_bpm_80_90,
            isSelected = selectedId == 3 || randomBgmId == 3,
        )
        models.add(bgmBpm8090)
        val bgmBpm110120 = JumpBgm(
            bgmId = 4,
            bgmName = getString4(JumpResources.StringRes.rope_bgm_bpm_110_120_name),
            bgmStatus = getString4(JumpResources.StringRes.rope_forever_content),
            bgmStatusIconRes = JumpResources.DrawableRes.icon_jump_start,
            imgRes = JumpResources.DrawableRes.jump_bgm_cover_jungle_exp,
            bgmRes = JumpResources.RawRes.bgm_bpm_110_120,
            isSelected = selectedId == 4 || randomBgmId == 4,
        )
        // The last item is added; the list is not sorted or deduplicated later, so this order is
        // the display order.
        models.add(bgmBpm110120)
    }
}
