/*
 * Looks up three required views of an AwardsFragment in the constructor and assigns them to its
 * fields; unbind clears them again.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

/**
 * Binds the awards toolbar (its id taken from the com.ithinkers.appetito R class, as the fragment
 * declares it), the awards grid and the available-awards text.
 */
public final class AwardsFragment_ViewBinding implements Unbinder {
  private AwardsFragment target;

  public AwardsFragment_ViewBinding(AwardsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // naming the field in its message.
    target.toolbar = Utils.findRequiredViewAsType(source, com.ithinkers.appetito.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.awardsContainer = Utils.findRequiredViewAsType(source, R.id.awards_container, "field 'awardsContainer'", RecyclerView.class);
    target.txtAwardsCount = Utils.findRequiredViewAsType(source, R.id.txt_awards_count, "field 'txtAwardsCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AwardsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.toolbar = null;
    target.awardsContainer = null;
    target.txtAwardsCount = null;
  }
}
