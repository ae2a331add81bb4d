/*
 * Binds the AI voice-input layout to typed fields: its text field, its containers, the blur view,
 * the speak, toggle and quick-reply icons, the hold-to-talk label and the embedded
 * QuickReplyPanelView. inflate loads view_ai_voice_input without attaching, optionally adds the
 * root to parent, and passes it to bind. bind searches the root for ten child IDs in a fixed order
 * and stops at the first one not found, throwing with that ID's resource name. Only when all ten
 * are present does it build the binding, casting the root itself to FrameLayout.
 */
package com.solvotor.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.ui.R;
import com.solvotor.ui.widget.QuickReplyPanelView;

import eightbitlab.com.blurview.BlurView;

public final class ViewAiVoiceInputBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final FrameLayout fieldContainer;

  @NonNull
  public final FrameLayout flSpeaking;

  @NonNull
  public final BlurView inputBlurView;

  @NonNull
  public final AppCompatImageView ivQuickReply;

  @NonNull
  public final AppCompatImageView ivSpeaking;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final FrameLayout llInput;

  @NonNull
  public final QuickReplyPanelView quickReplyView;

  @NonNull
  public final TextView tvHoldToTalk;

  public ViewAiVoiceInputBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatEditText etInput, @NonNull FrameLayout fieldContainer,
      @NonNull FrameLayout flSpeaking, @NonNull BlurView inputBlurView,
      @NonNull AppCompatImageView ivQuickReply, @NonNull AppCompatImageView ivSpeaking,
      @NonNull ImageView ivToggle, @NonNull FrameLayout llInput,
      @NonNull QuickReplyPanelView quickReplyView, @NonNull TextView tvHoldToTalk) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.fieldContainer = fieldContainer;
    this.flSpeaking = flSpeaking;
    this.inputBlurView = inputBlurView;
    this.ivQuickReply = ivQuickReply;
    this.ivSpeaking = ivSpeaking;
    this.ivToggle = ivToggle;
    this.llInput = llInput;
    this.quickReplyView = quickReplyView;
    this.tvHoldToTalk = tvHoldToTalk;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiVoiceInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiVoiceInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so parent only supplies layout params; a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.view_ai_voice_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiVoiceInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order decides which ID is reported when several are missing. For example, a layout
    // lacking both fl_speaking and tvHoldToTalk reports fl_speaking, since the block is left at
    // the first null.
    missingId: {
      id = R.id.etInput;
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fieldContainer;
      FrameLayout fieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldContainer == null) {
        break missingId;
      }

      id = R.id.fl_speaking;
      FrameLayout flSpeaking = ViewBindings.findChildViewById(rootView, id);
      if (flSpeaking == null) {
        break missingId;
      }

      id = R.id.inputBlurView;
      // BlurView and QuickReplyPanelView are found by the same generic call, so the view under
      // each ID must really be that type or the assignment fails with a ClassCastException.
      BlurView inputBlurView = ViewBindings.findChildViewById(rootView, id);
      if (inputBlurView == null) {
        break missingId;
      }

      id = R.id.iv_quick_reply;
      AppCompatImageView ivQuickReply = ViewBindings.findChildViewById(rootView, id);
      if (ivQuickReply == null) {
        break missingId;
      }

      id = R.id.iv_speaking;
      AppCompatImageView ivSpeaking = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaking == null) {
        break missingId;
      }

      id = R.id.ivToggle;
      ImageView ivToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivToggle == null) {
        break missingId;
      }

      id = R.id.ll_input;
      FrameLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.quick_reply_view;
      QuickReplyPanelView quickReplyView = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyView == null) {
        break missingId;
      }

      id = R.id.tvHoldToTalk;
      TextView tvHoldToTalk = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldToTalk == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose root is not a FrameLayout passes every lookup and
      // then fails with a ClassCastException.
      return new ViewAiVoiceInputBinding((FrameLayout) rootView, etInput, fieldContainer,
          flSpeaking, inputBlurView, ivQuickReply, ivSpeaking, ivToggle, llInput, quickReplyView,
          tvHoldToTalk);
    }
    // Reached only through a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
