/*
 * Shows the selectable jump scenes as a four-column grid and reports taps to a caller. The
 * constructor inflates the layout, sets up a GridLayoutManager and a SceneAdapter, then fills
 * mModels with the built-in local scenes and pushes them into the adapter. The adapter keeps its
 * own copy of the list. When an owned item is tapped, it rebuilds that copy with only the tapped
 * item marked as worn, diffs it against the old copy, notifies the RecyclerView and then calls the
 * listener set through setOnItemClick.
 */
package com.dradenor.jump.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.homework.common.net.RecyclingImageView
import com.dradenor.jump.JumpResources
import com.dradenor.jump.models.JumpScene
import com.dradenor.jump.utils.SceneDiffUtil

class JumpShowSceneView : ConstraintLayout {
    /**
     * Assigned in the constructor before loadLocalData runs, because loadLocalData pushes its list
     * through it.
     */
    private var mAdapter: SceneAdapter
    private var mRvScene: RecyclerView

    /**
     * The adapter copies this list's contents, so later edits here reach the grid only through
     * another updateModels call.
     */
    val mModels = mutableListOf<JumpScene>()
    /**
     * Scene id that is marked as worn when the local models are built; it is never assigned here,
     * so with ids 1 and 2 neither built-in scene starts worn.
     */
    private var mSelectId = 0

    companion object {
        const val SCENE_TIGER_ID = 1
        const val SCENE_PANDA_ID = 2
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, JumpResources.LayoutRes.layout_jump_scene, this)
        mRvScene = findViewById(JumpResources.IdRes.rv_jump_scene)
        mRvScene.layoutManager = GridLayoutManager(context, 4)
        mAdapter = SceneAdapter()
        mRvScene.adapter = mAdapter
        // Must run after mAdapter is assigned, because the non-empty branch calls updateModels on
        // it.
        loadLocalData()
    }

    /**
     * With isEmptyScene it replaces the list with a single placeholder of id 0, which is worn when
     * mSelectId is 0. Otherwise it appends the owned tiger and panda scenes, both drawn from local
     * drawables, and hands the list to the adapter.
     */
    private fun loadLocalData(isEmptyScene: Boolean = false) {
        if (isEmptyScene) {
            mModels.clear()
            val sceneCoverRes = JumpResources.DrawableRes.icon_no_scene
            mModels.add(
                JumpScene(
                    sceneId = 0,
                    sceneName = "无",
                    sceneIsWear = mSelectId == 0,
                    sceneHave = true,
                    useLocalRes = true,
                    localCoverRes = sceneCoverRes,
                )
            )
        } else {
            val sceneCoverRes1 = JumpResources.DrawableRes.icon_tiger_big
            mModels.add(
                JumpScene(
                    SCENE_TIGER_ID, "可爱老虎",
                    sceneType = 1,
                    sceneStatus = 2,
                    sceneIsWear = mSelectId == SCENE_TIGER_ID,
                    sceneHave = true,
                    useLocalRes = true,
                    localCoverRes = sceneCoverRes1,
                    localSceneImg = listOf(JumpResources.DrawableRes.icon_tiger_big)
                )
            )
            val sceneCoverRes2 = JumpResources.DrawableRes.icon_panda_big
            mModels.add(
                JumpScene(
                    SCENE_PANDA_ID, "萌萌熊猫",
                    sceneType = 1,
                    sceneStatus = 2,
                    sceneIsWear = mSelectId == SCENE_PANDA_ID,
                    sceneHave = true,
                    useLocalRes = true,
                    localCoverRes = sceneCoverRes2,
                    localSceneImg = listOf(JumpResources.DrawableRes.icon_panda_big)
                )
            )
            mAdapter.updateModels(mModels)
        }
    }

    /**
     * For an owned scene the callback runs after the adapter has updated the worn state; for a
     * locked scene it runs without any change.
     */
    fun setOnItemClick(clickFunc: (JumpScene) -> Unit) {
        mAdapter.setClickListener(clickFunc)
    }

    /**
     * Holds its own copy of the scenes and uses DiffUtil so that only the changed rows are
     * rebound.
     */
    class SceneAdapter : RecyclerView.Adapter<SceneAdapter.ViewHolder>() {
        private val models = mutableListOf<JumpScene>()

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivScene: RecyclingImageView = itemView.findViewById(JumpResources.IdRes.iv_scene)
            val tvName: TextView = itemView.findViewById(JumpResources.IdRes.tv_scene_name)
            val ivLock: ImageView = itemView.findViewById(JumpResources.IdRes.iv_scene_lock)
            val clScene: ConstraintLayout = itemView.findViewById(JumpResources.IdRes.cl_scene)
        }

        private var listener: ((JumpScene) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    JumpResources.LayoutRes.layout_item_jump_scene,
                    parent,
                    false
                )
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = models.size

        /**
         * The diff must be computed while models still holds the old entries, because replacing
         * first would compare the new list with itself. The dispatch comes after the replace so
         * that rebinding reads the new entries.
         */
        fun updateModels(newList: MutableList<JumpScene>) {
            val difResult = DiffUtil.calculateDiff(
                SceneDiffUtil(models, newList)
            )
            replaceModels(newList)
            difResult.dispatchUpdatesTo(this)
        }

        fun replaceModels(newModels: MutableList<JumpScene>) {
            models.clear()
            models.addAll(newModels)
        }

        fun setClickListener(clickFunc: (JumpScene) -> Unit) {
            listener = clickFunc
        }

        /**
         * Copies every model and sets sceneIsWear to true only at adapterPosition. For example,
         * with three items and position 1 the flags become false, true, false, while the current
         * entries keep their old flags for the diff.
         */
        private fun copyWithWear(adapterPosition: Int): MutableList<JumpScene> {
            return models.mapIndexed { index, jumpScene ->
                jumpScene.copy().apply {
                    sceneIsWear = index == adapterPosition
                }
            }.toMutableList()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // When the position is past the end of the list, the holder is left as it was.
            if (models.lastIndex < position) return
            val data = models[position]
            holder.tvName.text = data.sceneName
            // Unowned scenes show a lock icon and a cover faded to 30% opacity.
            if (data.sceneHave) {
                holder.ivLock.visibility = View.GONE
                holder.ivScene.alpha = 1f
            } else {
                holder.ivLock.visibility = View.VISIBLE
                holder.ivScene.alpha = 0.3f
            }
            // Local scenes use a drawable resource; all other scenes load sceneCoverImg through
            // bind, with the default loading drawable passed twice.
            if (data.useLocalRes) {
                holder.ivScene.setImageResource(data.localCoverRes)
            } else {
                holder.ivScene.bind(
                    data.sceneCoverImg,
                    JumpResources.DrawableRes.jump_loading_scene_default,
                    JumpResources.DrawableRes.jump_loading_scene_default,
                )
            }
            // The container's selected state shows the worn flag.
            holder.clScene.isSelected = data.sceneIsWear
            holder.itemView.setOnClickListener {
                // Only owned scenes change which item is worn, using the position captured at bind
                // time, but the listener runs on every tap.
                if (data.sceneHave) {
                    updateModels(copyWithWear(position))
                }
                listener?.invoke(data)
            }
        }
    }
}
