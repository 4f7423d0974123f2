/*
 * Wires a ReservationTableFragment to its inflated layout. The constructor looks up each required
 * view in source, stores it in the fragment's fields, and attaches listeners that forward edits
 * and clicks to the fragment's handler methods. The views that carry listeners, and the text
 * watcher, are kept in this object's own fields so that unbind can detach exactly those listeners
 * later. The constructor runs once the layout exists, and unbind may run at most once after it,
 * leaving the fragment's bound view fields null.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ithinkers.appetito.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

public final class ReservationTableFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private ReservationTableFragment target;

  private View view7f0a01c1;

  private View view7f0a04b9;

  private View view7f0a04bd;

  private View view7f0a00d3;

  /**
   * Kept so unbind can remove this exact watcher instance, because removeTextChangedListener
   * matches by reference and a new instance would not be detached.
   */
  private TextWatcher view7f0a01c1TextWatcher;

  public ReservationTableFragment_ViewBinding(final ReservationTableFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView throws an IllegalStateException naming this description when the id is
    // absent, so a layout missing the view fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, com.galmevio.shifu.R.id.et_person_count, "field 'etPersonCount' and method 'onPersonCountChanged'");
    target.etPersonCount = Utils.castView(view, com.galmevio.shifu.R.id.et_person_count, "field 'etPersonCount'", EditText.class);
    view7f0a01c1 = view;
    view7f0a01c1TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs on every text change, including programmatic setText calls, so the handler fires
        // once per edit and not only when editing ends.
        target.onPersonCountChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a01c1TextWatcher);
    view = Utils.findRequiredView(source, com.galmevio.shifu.R.id.tv_date, "field 'tvDate' and method 'onBtnDateClick'");
    target.tvDate = Utils.castView(view, com.galmevio.shifu.R.id.tv_date, "field 'tvDate'", TextView.class);
    view7f0a04b9 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a rapid
    // double tap calls onBtnDateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDateClick();
      }
    });
    view = Utils.findRequiredView(source, com.galmevio.shifu.R.id.tv_duration, "field 'tvDuration' and method 'onBtnDurationClick'");
    target.tvDuration = Utils.castView(view, com.galmevio.shifu.R.id.tv_duration, "field 'tvDuration'", TextView.class);
    view7f0a04bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDurationClick();
      }
    });
    target.msPoint = Utils.findRequiredViewAsType(source, com.galmevio.shifu.R.id.ms_point, "field 'msPoint'", MaterialSpinner.class);
    target.bgReservation = Utils.findRequiredView(source, com.galmevio.shifu.R.id.btn_reservation_bg, "field 'bgReservation'");
    target.etComment = Utils.findRequiredViewAsType(source, com.galmevio.shifu.R.id.et_comment, "field 'etComment'", EditText.class);
    // Only a click handler is bound here; the button itself is not stored on the fragment.
    view = Utils.findRequiredView(source, com.galmevio.shifu.R.id.btn_reservation, "method 'onBtnReservationClick'");
    view7f0a00d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReservationClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReservationTableFragment target = this.target;
    // Rejects a second unbind. The fragment is read into a local first, so its fields can still be
    // cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etPersonCount = null;
    target.tvDate = null;
    target.tvDuration = null;
    target.msPoint = null;
    target.bgReservation = null;
    target.etComment = null;

    ((TextView) view7f0a01c1).removeTextChangedListener(view7f0a01c1TextWatcher);
    view7f0a01c1TextWatcher = null;
    view7f0a01c1 = null;
    view7f0a04b9.setOnClickListener(null);
    view7f0a04b9 = null;
    view7f0a04bd.setOnClickListener(null);
    view7f0a04bd = null;
    view7f0a00d3.setOnClickListener(null);
    view7f0a00d3 = null;
  }
}
