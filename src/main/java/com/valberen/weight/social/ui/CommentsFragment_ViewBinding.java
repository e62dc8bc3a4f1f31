/*
 * Connects CommentsFragment's @BindView fields to the views of an inflated layout for ButterKnife,
 * and clears them again on unbind. The constructor assigns every bound field, and unbind nulls the
 * same fields and drops the target.
 */
package com.valberen.weight.social.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  public CommentsFragment_ViewBinding(CommentsFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; a missing or mismatched view
    // fails with the quoted field name in the message.
    target.nameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameText'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    target.likeText = Utils.findRequiredViewAsType(source, R.id.like_text, "field 'likeText'", TextView.class);
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'commentIcon'", ImageView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.time = null;
    target.avatar = null;
    target.titleText = null;
    target.likeIcon = null;
    target.likeText = null;
    target.commentIcon = null;
    target.commentText = null;
  }
}
