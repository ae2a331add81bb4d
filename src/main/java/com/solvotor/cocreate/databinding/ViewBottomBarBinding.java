/*
 * Binds the view_bottom_bar layout to typed fields. The layout has six named groups (create, home,
 * message, personal, publish and recreation), each with a tab LinearLayout, an icon ImageView and
 * a text TextView, plus an extra textMessageUnread view. inflate builds the tree and hands the
 * root to bind. bind resolves all nineteen child views by id in a fixed order and either returns
 * them with the root or throws on the first one missing. Callers keep the returned immutable
 * object and read views from its fields rather than searching the tree again.
 */
package com.solvotor.cocreate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.cocreate.R;

/**
 * Every field is final and marked non-null, and an instance built by bind holds a found view in
 * each of them, so callers need no null checks.
 */
public final class ViewBottomBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconCreate;

  @NonNull
  public final ImageView iconHome;

  @NonNull
  public final ImageView iconMessage;

  @NonNull
  public final ImageView iconPersonal;

  @NonNull
  public final ImageView iconPublish;

  @NonNull
  public final ImageView iconRecreation;

  @NonNull
  public final LinearLayout tabCreate;

  @NonNull
  public final LinearLayout tabHome;

  @NonNull
  public final LinearLayout tabMessage;

  @NonNull
  public final LinearLayout tabPersonal;

  @NonNull
  public final LinearLayout tabPublish;

  @NonNull
  public final LinearLayout tabRecreation;

  @NonNull
  public final TextView textCreate;

  @NonNull
  public final TextView textHome;

  @NonNull
  public final TextView textMessage;

  /**
   * Kept apart from textMessage, and bind requires both, so a layout that drops this view fails to
   * bind.
   */
  @NonNull
  public final TextView textMessageUnread;

  @NonNull
  public final TextView textPersonal;

  @NonNull
  public final TextView textPublish;

  @NonNull
  public final TextView textRecreation;

  /**
   * Takes the root first, then icons, tabs and texts, each in create, home, message, personal,
   * publish, recreation order, with textMessageUnread right after textMessage. bind passes them in
   * exactly this order. Many parameters share a type, so swapping two would still compile but
   * would wire the wrong view.
   */
  public ViewBottomBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconCreate,
      @NonNull ImageView iconHome, @NonNull ImageView iconMessage, @NonNull ImageView iconPersonal,
      @NonNull ImageView iconPublish, @NonNull ImageView iconRecreation,
      @NonNull LinearLayout tabCreate, @NonNull LinearLayout tabHome,
      @NonNull LinearLayout tabMessage, @NonNull LinearLayout tabPersonal,
      @NonNull LinearLayout tabPublish, @NonNull LinearLayout tabRecreation,
      @NonNull TextView textCreate, @NonNull TextView textHome, @NonNull TextView textMessage,
      @NonNull TextView textMessageUnread, @NonNull TextView textPersonal,
      @NonNull TextView textPublish, @NonNull TextView textRecreation) {
    this.rootView = rootView;
    this.iconCreate = iconCreate;
    this.iconHome = iconHome;
    this.iconMessage = iconMessage;
    this.iconPersonal = iconPersonal;
    this.iconPublish = iconPublish;
    this.iconRecreation = iconRecreation;
    this.tabCreate = tabCreate;
    this.tabHome = tabHome;
    this.tabMessage = tabMessage;
    this.tabPersonal = tabPersonal;
    this.tabPublish = tabPublish;
    this.tabRecreation = tabRecreation;
    this.textCreate = textCreate;
    this.textHome = textHome;
    this.textMessage = textMessage;
    this.textMessageUnread = textMessageUnread;
    this.textPersonal = textPersonal;
    this.textPublish = textPublish;
    this.textRecreation = textRecreation;
  }

  @Override
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-based layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root layout params suited to it. When
    // attachToParent is true the parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.view_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Lookups run in field order, and a break skips all later ones. So when several views are
    // missing, only the first is reported: iconCreate, if that one is absent.
    missingId: {
      id = R.id.iconCreate;
      // findChildViewById is generic, so a view with this id but a different class fails with
      // ClassCastException at this assignment instead of taking the missing-view path.
      ImageView iconCreate = ViewBindings.findChildViewById(rootView, id);
      if (iconCreate == null) {
        break missingId;
      }

      id = R.id.iconHome;
      ImageView iconHome = ViewBindings.findChildViewById(rootView, id);
      if (iconHome == null) {
        break missingId;
      }

      id = R.id.iconMessage;
      ImageView iconMessage = ViewBindings.findChildViewById(rootView, id);
      if (iconMessage == null) {
        break missingId;
      }

      id = R.id.iconPersonal;
      ImageView iconPersonal = ViewBindings.findChildViewById(rootView, id);
      if (iconPersonal == null) {
        break missingId;
      }

      id = R.id.iconPublish;
      ImageView iconPublish = ViewBindings.findChildViewById(rootView, id);
      if (iconPublish == null) {
        break missingId;
      }

      id = R.id.iconRecreation;
      ImageView iconRecreation = ViewBindings.findChildViewById(rootView, id);
      if (iconRecreation == null) {
        break missingId;
      }

      id = R.id.tabCreate;
      LinearLayout tabCreate = ViewBindings.findChildViewById(rootView, id);
      if (tabCreate == null) {
        break missingId;
      }

      id = R.id.tabHome;
      LinearLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tabMessage;
      LinearLayout tabMessage = ViewBindings.findChildViewById(rootView, id);
      if (tabMessage == null) {
        break missingId;
      }

      id = R.id.tabPersonal;
      LinearLayout tabPersonal = ViewBindings.findChildViewById(rootView, id);
      if (tabPersonal == null) {
        break missingId;
      }

      id = R.id.tabPublish;
      LinearLayout tabPublish = ViewBindings.findChildViewById(rootView, id);
      if (tabPublish == null) {
        break missingId;
      }

      id = R.id.tabRecreation;
      LinearLayout tabRecreation = ViewBindings.findChildViewById(rootView, id);
      if (tabRecreation == null) {
        break missingId;
      }

      id = R.id.textCreate;
      TextView textCreate = ViewBindings.findChildViewById(rootView, id);
      if (textCreate == null) {
        break missingId;
      }

      id = R.id.textHome;
      TextView textHome = ViewBindings.findChildViewById(rootView, id);
      if (textHome == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textMessageUnread;
      TextView textMessageUnread = ViewBindings.findChildViewById(rootView, id);
      if (textMessageUnread == null) {
        break missingId;
      }

      id = R.id.textPersonal;
      TextView textPersonal = ViewBindings.findChildViewById(rootView, id);
      if (textPersonal == null) {
        break missingId;
      }

      id = R.id.textPublish;
      TextView textPublish = ViewBindings.findChildViewById(rootView, id);
      if (textPublish == null) {
        break missingId;
      }

      id = R.id.textRecreation;
      TextView textRecreation = ViewBindings.findChildViewById(rootView, id);
      if (textRecreation == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, and another root type throws ClassCastException even
      // after every lookup has passed.
      return new ViewBottomBarBinding((LinearLayout) rootView, iconCreate, iconHome, iconMessage,
          iconPersonal, iconPublish, iconRecreation, tabCreate, tabHome, tabMessage, tabPersonal,
          tabPublish, tabRecreation, textCreate, textHome, textMessage, textMessageUnread,
          textPersonal, textPublish, textRecreation);
    }
    // id holds the lookup that failed just before the break. For example, if a layout lacks only
    // textPublish, the message ends with the full resource name of textPublish.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
