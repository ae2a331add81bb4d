/*
 * Gathers every view of the activity_chat layout that this type requires into final fields, so the
 * chat screen's code can reach them directly. Either inflate overload builds the view tree from
 * R.layout.activity_chat, optionally adds it to a parent, and passes the new root to bind. bind
 * looks up twenty-nine ids under that root in a fixed order. It builds the binding only when every
 * one is found; otherwise it throws, naming the first id it could not find. Each instance keeps
 * the views found when bind ran and shares nothing with other instances.
 */
package com.solvotor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.home.R;
import com.solvotor.ui.widget.AiVoiceInputView;
import com.solvotor.ui.widget.StatusBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

/**
 * Holds references only: every field is final and assigned once in the constructor, so a binding
 * never switches to other views after creation, even if the view tree changes later.
 */
public final class ActivityChatBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind receives it as a plain View and casts it, so the layout's
   * root element must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final BlurView blurPublishAction;

  @NonNull
  public final BlurTarget blurTarget;

  @NonNull
  public final FrameLayout flPublishAction;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AppCompatImageView ivChatBg;

  @NonNull
  public final AppCompatImageView ivCollect;

  @NonNull
  public final AppCompatImageView ivCreateRoom;

  @NonNull
  public final AppCompatImageView ivMsgOp;

  @NonNull
  public final ImageView ivVolume;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Typed as FrameLayout although the name begins with ll. bind assigns its lookup result to this
   * type, so if the view under ll_collect were of another class, that assignment would throw
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final FrameLayout llCollect;

  @NonNull
  public final LinearLayout llTargetNotExist;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout rollbackLoadingContainer;

  @NonNull
  public final LinearLayout rootContainer;

  /**
   * Bound from the id srf, not from an id matching the field name, so layout edits must keep srf.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final AppCompatTextView tvCollectCount;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPublishAction;

  @NonNull
  public final AppCompatTextView tvRevisitAction;

  @NonNull
  public final AppCompatTextView tvStory;

  @NonNull
  public final AppCompatTextView tvTargetNotExist;

  /**
   * Declared as plain View, so any view class under v_bottom_gradient satisfies bind.
   */
  @NonNull
  public final View vBottomGradient;

  @NonNull
  public final AiVoiceInputView voiceInputView;

  /**
   * Stores the given views without checking them. The NonNull annotations are not enforced at run
   * time, so a caller that builds a binding here instead of through bind must pass real views
   * itself.
   */
  public ActivityChatBinding(@NonNull FrameLayout rootView,
      @NonNull BlurView blurPublishAction, @NonNull BlurTarget blurTarget,
      @NonNull FrameLayout flPublishAction, @NonNull AppCompatImageView ivAvatar,
      @NonNull ImageView ivBack, @NonNull AppCompatImageView ivChatBg,
      @NonNull AppCompatImageView ivCollect, @NonNull AppCompatImageView ivCreateRoom,
      @NonNull AppCompatImageView ivMsgOp, @NonNull ImageView ivVolume,
      @NonNull LinearLayout llBottom, @NonNull FrameLayout llCollect,
      @NonNull LinearLayout llTargetNotExist, @NonNull LinearLayout llUser,
      @NonNull LinearLayout llUserInfo, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout rollbackLoadingContainer, @NonNull LinearLayout rootContainer,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StatusBarView statusBarView,
      @NonNull RelativeLayout topBar, @NonNull AppCompatTextView tvCollectCount,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvPublishAction,
      @NonNull AppCompatTextView tvRevisitAction, @NonNull AppCompatTextView tvStory,
      @NonNull AppCompatTextView tvTargetNotExist, @NonNull View vBottomGradient,
      @NonNull AiVoiceInputView voiceInputView) {
    this.rootView = rootView;
    this.blurPublishAction = blurPublishAction;
    this.blurTarget = blurTarget;
    this.flPublishAction = flPublishAction;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivChatBg = ivChatBg;
    this.ivCollect = ivCollect;
    this.ivCreateRoom = ivCreateRoom;
    this.ivMsgOp = ivMsgOp;
    this.ivVolume = ivVolume;
    this.llBottom = llBottom;
    this.llCollect = llCollect;
    this.llTargetNotExist = llTargetNotExist;
    this.llUser = llUser;
    this.llUserInfo = llUserInfo;
    this.recyclerView = recyclerView;
    this.rollbackLoadingContainer = rollbackLoadingContainer;
    this.rootContainer = rootContainer;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statusBarView = statusBarView;
    this.topBar = topBar;
    this.tvCollectCount = tvCollectCount;
    this.tvName = tvName;
    this.tvPublishAction = tvPublishAction;
    this.tvRevisitAction = tvRevisitAction;
    this.tvStory = tvStory;
    this.tvTargetNotExist = tvTargetNotExist;
    this.vBottomGradient = vBottomGradient;
    this.voiceInputView = voiceInputView;
  }

  /**
   * Fulfils the ViewBinding contract by returning the root passed to bind, typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root stays unattached and LayoutInflater builds no layout params for
   * it from a parent; the caller decides where the view goes.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, addView is
   * called on null and throws NullPointerException.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of the parent, which
    // bind needs because it casts that root to FrameLayout. The parent is still passed so the
    // root's layout attributes become params that fit it; attachment happens afterwards through
    // addView.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required view beneath rootView in field order and stops at the first one it
   * cannot find. For example, if every lookup before ll_collect succeeds but ll_collect is absent,
   * the block is left at that point and id still holds R.id.ll_collect. The method then throws
   * with that id's resource name. Later ids are never checked, so one call reports only one
   * missing view.
   */
  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break leaves this labelled block for the error path below. Control reaches the return at
    // the end only after all twenty-nine lookups have produced a view.
    missingId: {
      id = R.id.blur_publish_action;
      // ViewBindings.findChildViewById searches the children of rootView. It returns null if
      // nothing under it carries the id, or if rootView is not a ViewGroup.
      BlurView blurPublishAction = ViewBindings.findChildViewById(rootView, id);
      if (blurPublishAction == null) {
        break missingId;
      }

      id = R.id.blurTarget;
      BlurTarget blurTarget = ViewBindings.findChildViewById(rootView, id);
      if (blurTarget == null) {
        break missingId;
      }

      id = R.id.fl_publish_action;
      FrameLayout flPublishAction = ViewBindings.findChildViewById(rootView, id);
      if (flPublishAction == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_chat_bg;
      AppCompatImageView ivChatBg = ViewBindings.findChildViewById(rootView, id);
      if (ivChatBg == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      AppCompatImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_create_room;
      AppCompatImageView ivCreateRoom = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateRoom == null) {
        break missingId;
      }

      id = R.id.iv_msg_op;
      AppCompatImageView ivMsgOp = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgOp == null) {
        break missingId;
      }

      id = R.id.ivVolume;
      ImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_collect;
      FrameLayout llCollect = ViewBindings.findChildViewById(rootView, id);
      if (llCollect == null) {
        break missingId;
      }

      id = R.id.ll_target_not_exist;
      LinearLayout llTargetNotExist = ViewBindings.findChildViewById(rootView, id);
      if (llTargetNotExist == null) {
        break missingId;
      }

      id = R.id.ll_user;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rollbackLoadingContainer;
      FrameLayout rollbackLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (rollbackLoadingContainer == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.srf;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_collect_count;
      AppCompatTextView tvCollectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_publish_action;
      AppCompatTextView tvPublishAction = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishAction == null) {
        break missingId;
      }

      id = R.id.tv_revisit_action;
      AppCompatTextView tvRevisitAction = ViewBindings.findChildViewById(rootView, id);
      if (tvRevisitAction == null) {
        break missingId;
      }

      id = R.id.tv_story;
      AppCompatTextView tvStory = ViewBindings.findChildViewById(rootView, id);
      if (tvStory == null) {
        break missingId;
      }

      id = R.id.tv_target_not_exist;
      AppCompatTextView tvTargetNotExist = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetNotExist == null) {
        break missingId;
      }

      id = R.id.v_bottom_gradient;
      View vBottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (vBottomGradient == null) {
        break missingId;
      }

      id = R.id.voiceInputView;
      AiVoiceInputView voiceInputView = ViewBindings.findChildViewById(rootView, id);
      if (voiceInputView == null) {
        break missingId;
      }

      // The cast of rootView happens only after every lookup succeeds, so a root that is not a
      // FrameLayout throws ClassCastException here rather than the missing-view error.
      return new ActivityChatBinding((FrameLayout) rootView, blurPublishAction, blurTarget,
          flPublishAction, ivAvatar, ivBack, ivChatBg, ivCollect, ivCreateRoom, ivMsgOp, ivVolume,
          llBottom, llCollect, llTargetNotExist, llUser, llUserInfo, recyclerView,
          rollbackLoadingContainer, rootContainer, smartRefreshLayout, statusBarView, topBar,
          tvCollectCount, tvName, tvPublishAction, tvRevisitAction, tvStory, tvTargetNotExist,
          vBottomGradient, voiceInputView);
    }
    // id still holds the value assigned just before the failed lookup, because each assignment
    // comes before its search. getResourceName turns that value into the full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException, so nothing forces callers of bind
    // or inflate to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
