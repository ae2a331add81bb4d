/*
 * Hosts the publish screens in one activity with a single fragment container and picks the
 * fragment from intent extras. The companion starters build intents that carry either role-model
 * args, story-model args, a room-cover target with its args, or an initial tab index. On first
 * creation, onCreate tries the room-cover extras, then the role/story extras, and otherwise falls
 * back to PublishFragment on the requested tab. onNewIntent re-runs only the role/story path, and
 * each handler removes the extras it consumed, so calling it again on the same intent returns
 * false.
 */
package com.solvotor.publish.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.solvotor.common.model.vo.RoleItem
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.publish.databinding.ActivityPublishBinding
import com.solvotor.resource.R

import dagger.hilt.android.AndroidEntryPoint

import java.util.ArrayList

@AndroidEntryPoint
class PublishActivity : Hilt_PublishActivity<ActivityPublishBinding>() {
    /**
     * The room-cover keys and targets are private, so only the two room-cover factories below can
     * build intents that handleRoomCoverIntent accepts.
     */
    companion object {
        const val FIRST_TAB_INDEX = 0
        const val SECOND_TAB_INDEX = 1
        const val EXTRA_INITIAL_TAB = "extra_initial_tab"
        const val EXTRA_ROLE_MODEL_ARGS = "extra_role_model_args"
        const val EXTRA_STORY_MODEL_ARGS = "extra_story_model_args"
        private const val EXTRA_ROOM_COVER_TARGET = "extra_room_cover_target"
        private const val EXTRA_ROOM_COVER_FRAGMENT_ARGS = "extra_room_cover_fragment_args"
        private const val TARGET_ROOM_COVER_IMAGE_CREATE = "room_cover_image_create"
        private const val TARGET_ROOM_COVER_IMAGE_RESULT = "room_cover_image_result"

        private const val DEFAULT_TAB_INDEX = 0

        /**
         * Omitting initialTab uses DEFAULT_TAB_INDEX, which is 0, the same value as
         * FIRST_TAB_INDEX.
         */
        fun startWithInitialTab(context: Context, initialTab: Int = DEFAULT_TAB_INDEX) {
            val intent = Intent(context, PublishActivity::class.java).apply {
                putExtra(EXTRA_INITIAL_TAB, initialTab)
            }
            context.startActivity(intent)
        }

        /**
         * type is passed as roleId with from = 2. With CLEAR_TOP plus SINGLE_TOP, an existing
         * instance of this activity in the task has the activities above it finished and receives
         * onNewIntent instead of being recreated.
         */
        fun startRoleModel(context: Context, type: Int) {
            val args = RoleModelFragment.buildArguments(roleId = type, from = 2)
            val intent = Intent(context, PublishActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).putExtra(EXTRA_ROLE_MODEL_ARGS, args)
            context.startActivity(intent)
        }

        /**
         * The bundle is built by hand with the literal keys "key_story_id" and "key_from" rather
         * than through a StoryModelFragment helper; from is fixed at 2.
         */
        fun startStoryModel(context: Context, type: Int) {
            val args = Bundle().apply {
                putInt("key_story_id", type)
                putInt("key_from", 2)
            }
            val intent = Intent(context, PublishActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).putExtra(EXTRA_STORY_MODEL_ARGS, args)
            context.startActivity(intent)
        }

        /**
         * Parameters are forwarded as they stand: type becomes roleId, from becomes storyId,
         * roleId becomes taskId, and the fragment's from is always 1.
         */
        fun startRoleModelWithItem(context: Context, modelMetadata: RoleItem? = null, type: Int? = null, from: Int? = null, roleId: Int? = null) {
            val args = RoleModelFragment.buildArguments(roleItem = modelMetadata, roleId = type, storyId = from, taskId = roleId, from = 1)
            val intent = Intent(context, PublishActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).putExtra(EXTRA_ROLE_MODEL_ARGS, args)
            context.startActivity(intent)
        }

        /**
         * type becomes taskId and from is fixed at 1; roles is passed into the argument builder
         * unchanged.
         */
        fun startStoryModelWithRoles(context: Context, type: Int, storyId: Int, storyName: String, prologue: String, remark: String = "", roles: ArrayList<StoryRoleCreateVO>) {
            val args = StoryModelFragment.createArguments(taskId = type, storyId = storyId, storyName = storyName, prologue = prologue, remark = remark, roles = roles, from = 1)
            val intent = Intent(context, PublishActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).putExtra(EXTRA_STORY_MODEL_ARGS, args)
            context.startActivity(intent)
        }

        /**
         * Returns the intent instead of starting it, so the caller decides how to launch it.
         */
        fun createRoomCoverCreateIntent(context: Context, roomTitle: String, imageCount: Int): Intent {
            return Intent(context, PublishActivity::class.java).apply {
                putExtra(EXTRA_ROOM_COVER_TARGET, TARGET_ROOM_COVER_IMAGE_CREATE)
                putExtra(
                    EXTRA_ROOM_COVER_FRAGMENT_ARGS,
                    ImageCreateFragment.buildRoomArguments(roomTitle, imageCount),
                )
            }
        }

        fun createRoomCoverResultIntent(context: Context, args: Bundle): Intent {
            return Intent(context, PublishActivity::class.java).apply {
                putExtra(EXTRA_ROOM_COVER_TARGET, TARGET_ROOM_COVER_IMAGE_RESULT)
                putExtra(EXTRA_ROOM_COVER_FRAGMENT_ARGS, args)
            }
        }
    }

    /**
     * Selects both the second-level fragment to create and the back-stack name it is stored under.
     */
    enum class TargetFragment {
        RoleModel, StoryModel
    }

    override fun getBackgroundDrawable(): Drawable? {
        return ContextCompat.getDrawable(this, R.drawable.bg_safe_area_white_background)
    }

    override fun inflateBinding(layoutInflater: LayoutInflater): ActivityPublishBinding {
        return ActivityPublishBinding.inflate(layoutInflater)
    }

    /**
     * Replaces the container content without adding to the back stack, so back does not return to
     * the previous fragment.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.publish_fragment_content, fragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏颜色为白色
        setStatusBarColor(Color.WHITE, true)
        // 键盘弹出时不调整布局
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // 如果savedInstanceState为null，说明是首次创建Activity，需要加载Fragment
        // 如果不为null，说明是系统恢复的，Fragment已经由系统自动恢复了
        if (savedInstanceState == null) {
            // Checked in priority order: room cover first, then role/story, and only when neither
            // applies the tab screen; on restore nothing is added because the fragments come back
            // with the saved state.
            if (!handleRoomCoverIntent(intent)) {
                if (!handleRoleOrStoryIntent(intent)) {
                    val initialTab = intent.getIntExtra(EXTRA_INITIAL_TAB, DEFAULT_TAB_INDEX)
                    showFragment(PublishFragment.newInstance(initialTab))
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the new intent. Room-cover extras on a new
        // intent are not handled here, and when the role/story handler returns false the current
        // screen stays as it is.
        setIntent(intent)
        // 处理新的Intent，如果包含角色建号或故事建号参数，则直接显示对应的二级页面
        handleRoleOrStoryIntent(intent)
    }

    /**
     * 处理角色建号或故事建号的Intent，直接显示对应的二级页面
     * @return 如果成功处理了Intent则返回true，否则返回false
     */
    fun handleRoleOrStoryIntent(intent: Intent): Boolean {
        // If both bundles are present, the role-model one wins and the story bundle is still
        // removed at the end.
        val roleModelArgs = intent.getBundleExtra(EXTRA_ROLE_MODEL_ARGS)
        val storyModelArgs = intent.getBundleExtra(EXTRA_STORY_MODEL_ARGS)

        val (targetArgs, targetFragment) = when {
            roleModelArgs != null -> roleModelArgs to TargetFragment.RoleModel
            storyModelArgs != null -> storyModelArgs to TargetFragment.StoryModel
            else -> return false
        }

        val fragmentManager = supportFragmentManager
        val containerId = R.id.publish_fragment_content

        // 清空返回栈
        if (fragmentManager.backStackEntryCount > 0) {
            // Passing null with INCLUSIVE pops every entry synchronously, so the transactions
            // below start from an empty back stack.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        // 确保PublishFragment在容器中（作为根Fragment）
        val rootFragment = fragmentManager.findFragmentById(containerId)
        // commitNow puts the root in place synchronously before the second-level replace is
        // recorded, so pressing back pops to this PublishFragment. It is created without
        // arguments, so EXTRA_INITIAL_TAB is not applied on this path.
        if (rootFragment !is PublishFragment) {
            fragmentManager.beginTransaction()
                .replace(containerId, PublishFragment())
                .commitNow()
        }

        // 替换为对应的二级页面
        fragmentManager.beginTransaction()
            .replace(
                containerId,
                when (targetFragment) {
                    // Role arguments go through newInstance and story arguments through
                    // fromBundle, matching the builders used by the starters.
                    TargetFragment.RoleModel -> RoleModelFragment.newInstance(targetArgs)
                    TargetFragment.StoryModel -> StoryModelFragment.fromBundle(targetArgs)
                }
            )
            .addToBackStack(
                when (targetFragment) {
                    TargetFragment.RoleModel -> "RoleModelFragment"
                    TargetFragment.StoryModel -> "StoryModelFragment"
                }
            )  // 添加到返回栈
            .commit()

        // 清除Intent中的参数
        intent.removeExtra(EXTRA_ROLE_MODEL_ARGS)
        // The extras are cleared only after the transaction has been committed; if neither extra
        // was present, the method returned earlier and removed nothing.
        intent.removeExtra(EXTRA_STORY_MODEL_ARGS)

        return true
    }

    fun handleRoomCoverIntent(intent: Intent): Boolean {
        // Both the target string and the args bundle are required; if either is missing, nothing
        // is shown and false is returned.
        val target = intent.getStringExtra(EXTRA_ROOM_COVER_TARGET) ?: return false
        val args = intent.getBundleExtra(EXTRA_ROOM_COVER_FRAGMENT_ARGS) ?: return false
        showFragment(
            when (target) {
                // An unrecognised target returns false from inside the when before showFragment
                // runs, so no transaction happens and the extras stay on the intent.
                TARGET_ROOM_COVER_IMAGE_CREATE -> ImageCreateFragment.newInstance(args)
                TARGET_ROOM_COVER_IMAGE_RESULT -> ImageCreateResultFragment.newInstance(args)
                else -> return false
            },
        )
        // The extras are removed only after a fragment has been shown, so a failed match leaves
        // them for later handling.
        intent.removeExtra(EXTRA_ROOM_COVER_TARGET)
        intent.removeExtra(EXTRA_ROOM_COVER_FRAGMENT_ARGS)
        return true
    }
}
