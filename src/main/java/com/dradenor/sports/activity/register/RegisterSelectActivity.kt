/*
 * Shows a screen where the user picks a sex and a grade, then sends that choice to the view model
 * and closes. onCreate inflates the layout, wires the click listeners and a three-column grade
 * grid, then collects uiStates. Idle and Failure states switch the loading and error views through
 * ViewStateSwitcher. Success fills sexItems and gradeItems, restyles the two sex blocks and
 * refreshes the grade adapter. The sex choice lives in selectedIndex and the grade choice in the
 * adapter's selectedPosition. Finish is enabled only when both are set, while Skip clears both and
 * still submits.
 */
package com.dradenor.sports.activity.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.ui.list.core.StateView.ViewType
import com.baidu.homework.common.ui.util.ViewStateSwitcher
import com.baidu.sapi2.social.config.Sex
import com.dradenor.base.ui.ext.collectProperty
import com.dradenor.base.ui.ext.flowOnLifecycle
import com.dradenor.bfsports.R
import com.dradenor.parent.ext.ViewFinder
import com.dradenor.sports.activity.base.BaseActivity
import com.dradenor.sports.common.net.model.v1.SportsRegisterInfo
import com.dradenor.sports.stat.StatUtilsKt.sendStatArgs
import kotlin.LazyThreadSafetyMode

class RegisterSelectActivity : BaseActivity(), View.OnClickListener {
    private val skipButton by ViewFinder.find<TextView>(this, R.id.rs_skip)
    private val finishButton by ViewFinder.find<TextView>(this, R.id.rs_finish)

    // Sex
    private val firstBlock by ViewFinder.find<ViewGroup>(this, R.id.sex_block_first)
    private val secondBlock by ViewFinder.find<ViewGroup>(this, R.id.sex_block_second)
    /**
     * Filled only from a Success state, with index 0 shown in firstBlock and index 1 in
     * secondBlock.
     */
    private val sexItems: MutableList<SportsRegisterInfo.SexItem> = mutableListOf()
    // Grade
    private val gradeRecyclerView by ViewFinder.find<RecyclerView>(this, R.id.rs_grade_recyclerview)
    private val gradeItems: MutableList<SportsRegisterInfo.GradeItem.ListItem> = mutableListOf()
    /**
     * Starts with position -1, meaning no grade is chosen, and the callback passed here re-checks
     * whether finish can be enabled.
     */
    private val gradeAdapter by lazy(LazyThreadSafetyMode.NONE) {
        GradeAdapter(this, gradeItems, -1, {
            updateFinishEnabled()
        })
    }

    private val statusView by lazy(LazyThreadSafetyMode.NONE) {
        // The retry click dispatches Start again, so loading the register info starts over.
        ViewStateSwitcher(this, this.findViewById(R.id.rs_scrollview), View.OnClickListener {
            viewModel.dispatchEvent(RegisterIntent.Start.INSTANCE)
        }).apply {
            setBackgroundColor(R.color.transparent)
        }
    }

    private val viewModel: RegisterSelectViewModel by viewModels()

    // sex
    private var selectedIndex = -1;

    companion object Launcher{
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, RegisterSelectActivity::class.java)
            return intent
        }
    }


    override fun translucentFull(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_select)
        setupViews()
        observeUiStates()
        sendStatArgs("")
    }

    private fun setupViews() {
        skipButton.setOnClickListener(this)
        firstBlock.setOnClickListener(this)
        secondBlock.setOnClickListener(this)
        finishButton.setOnClickListener(this)

        gradeRecyclerView.layoutManager = GridLayoutManager(this, 3)
        gradeRecyclerView.adapter = gradeAdapter
    }

    private fun observeUiStates() {
        viewModel.uiStates.flowOnLifecycle(lifecycleScope, lifecycle) { coroutineScope, lastValues ->
            collectProperty(coroutineScope, lastValues, RegisterSelectUiStates::registerInfoStatus) { state ->
                when (state) {
                    is RegisterState.Idle -> statusView.showView(ViewType.LOADING_VIEW)
                    is RegisterState.Success -> {
                        statusView.showView(ViewType.MAIN_VIEW)
                        // A null sex list keeps the previous sexItems and block styles, while
                        // grades are always replaced below.
                        state.registerInfo.sex?.let { sex ->
                            sexItems.clear()
                            sexItems.addAll(sex)
                            updateSexBlocks(sex)
                        }
                        // Grades from every group are flattened in order into one list, so adapter
                        // positions index gradeItems directly; for example, groups of 3 and 6
                        // items give positions 0 to 8.
                        gradeItems.clear()
                        state.registerInfo.grade.forEach {
                            gradeItems.addAll(it.list)
                        }
                        gradeAdapter.notifyDataSetChanged()
                    }
                    is RegisterState.Failure -> statusView.showView(ViewType.ERROR_VIEW)
                }
            }
        }
    }

    /* 性别选择开始 */
    private fun updateSexBlocks(sex: List<SportsRegisterInfo.SexItem>?) {
        // Only two blocks exist, so any items past the second are ignored.
        if (sex.isNullOrEmpty()) return
        sex[0].let { item ->
            bindSexBlock(item, firstBlock)
        }
        if (sex.size > 1) {
            sex[1].let { item ->
                bindSexBlock(item, secondBlock)
            }
        }
    }

    private fun bindSexBlock(item: SportsRegisterInfo.SexItem, container: ViewGroup) {
        // A value matching neither sex type leaves the block as it was.
        when (item.value) {
            Sex.MALE.sexType -> {
                setBlockStyle(container, R.drawable.user_info_default_male_icon, R.string.register_male, R.color.black_14)
                container.setBackgroundResource(R.drawable.user_info_sex_default_bg)
            }
            Sex.FEMALE.sexType -> {
                setBlockStyle(container, R.drawable.user_info_default_female_icon, R.string.register_female, R.color.black_14)
                container.setBackgroundResource(R.drawable.user_info_sex_default_bg)
            }
        }
    }

    private fun setBlockStyle(container: ViewGroup, iconRes: Int, textRes: Int, colorRes: Int) {
        // This depends on the block's child order, with the icon first and the text second; any
        // other order makes these casts null and the styling is skipped.
        val img = container.getChildAt(0) as? ImageView
        val txt = container.getChildAt(1) as? TextView
        img?.setImageResource(iconRes)
        txt?.setTextColor(getColor(colorRes))
        txt?.setText(textRes)
    }

    private fun refreshSexBlocks() {
        val size = sexItems.size
        // Does nothing until a block is tapped against loaded data; for example, selectedIndex 1
        // with only one item returns here.
        if (selectedIndex !in 0 until size) return

        val blocks = arrayOf(firstBlock, secondBlock)
        // minOf(2, size) keeps i within both the two blocks and sexItems.
        for (i in 0 until minOf(2, size)) {
            if (i == selectedIndex) {
                sexItems[selectedIndex].let { item ->
                    when (item.value) {
                        Sex.MALE.sexType -> {
                            setBlockStyle(blocks[i], R.drawable.user_info_select_male_icon, R.string.register_male, R.color.white)
                            blocks[i].setBackgroundResource(R.drawable.user_info_sex_male_bg)
                        }
                        Sex.FEMALE.sexType -> {
                            setBlockStyle(blocks[i], R.drawable.user_info_select_female_icon, R.string.register_female, R.color.white)
                            blocks[i].setBackgroundResource(R.drawable.user_info_sex_female_bg)
                        }
                    }
                }
                continue
            }
            // 非选中
            sexItems[i].let { item ->
                when (item.value) {
                    Sex.MALE.sexType -> {
                        setBlockStyle(blocks[i], R.drawable.user_info_default_male_icon, R.string.register_male, R.color.black_14)
                    }
                    Sex.FEMALE.sexType -> {
                        setBlockStyle(blocks[i], R.drawable.user_info_default_female_icon, R.string.register_female, R.color.black_14)
                    }
                }
                // Unlike the selected branch, the background here resets even when the value
                // matches neither sex type.
                blocks[i].setBackgroundResource(R.drawable.user_info_sex_default_bg)
            }
        }
    }
    /* 性别选择结束 */

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rs_skip -> {
                selectedIndex = -1
                // Clearing both makes submitSelection send null for sex and for grade.
                gradeAdapter.selectedPosition = -1
                this.submitSelection()
                this.finish()
            }
            R.id.sex_block_first -> {
                // Tapping the block that is already selected changes nothing.
                if (selectedIndex != 0) {
                    selectedIndex = 0
                    refreshSexBlocks()
                    updateFinishEnabled()
                }
            }
            R.id.sex_block_second -> {
                if (selectedIndex != 1) {
                    selectedIndex = 1
                    refreshSexBlocks()
                    updateFinishEnabled()
                }
            }
            R.id.rs_finish -> {
                this.submitSelection()
                this.finish()
            }
        }
    }

    private fun updateFinishEnabled() {
        // Both a sex and a grade must be chosen before finishing.
        finishButton.isEnabled = selectedIndex != -1 && gradeAdapter.selectedPosition != -1
    }

    private fun submitSelection() {
        val size = sexItems.size
        // An index out of range, including -1, yields null instead of throwing.
        val sex = if (selectedIndex !in 0 until size) null else sexItems[selectedIndex]

        val gradeSize = gradeItems.size
        val grade = if (gradeAdapter.selectedPosition !in 0 until gradeSize) null else gradeItems[gradeAdapter.selectedPosition]

        // Both the skip and finish paths send this before calling finish().
        viewModel.dispatchEvent(RegisterIntent.Selected(sex, grade))
    }
}
