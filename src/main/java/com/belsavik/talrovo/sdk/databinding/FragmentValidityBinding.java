/*
 * Holds the validity fragment's views, found by id: a LinearLayout root and three text views for
 * the title, expiry date and time left. inflate builds the tree and passes it to bind. bind looks
 * up the three text views and throws on the first one missing. It stores the bound view twice,
 * once as the private root and once as the public rootView.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.R;

/**
 * View binding for res/layout/fragment_validity.xml, in the form that the Android build tool generates:
 * one field per view with an id, and the layout's root.
 */
public final class FragmentValidityBinding {
  /**
   * Returned by getRoot; bind fills it with the same object as rootView.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView expiryDateTextView;

  @NonNull
  public final TextView expiryTimeLeftTextView;

  /**
   * Not looked up by id: bind passes the bound view itself, so this is the same object as root.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  private FragmentValidityBinding(@NonNull LinearLayout root,
      @NonNull TextView expiryDateTextView,
      @NonNull TextView expiryTimeLeftTextView,
      @NonNull LinearLayout rootView,
      @NonNull TextView titleTextView) {
    this.root = root;
    this.expiryDateTextView = expiryDateTextView;
    this.expiryTimeLeftTextView = expiryTimeLeftTextView;
    this.rootView = rootView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentValidityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's root rather than parent, so bind searches the right tree. A
    // non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_validity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentValidityBinding bind(@NonNull View rootView) {
    int id;
    // The break keeps the id of the failed lookup in id, so the thrown message names the first
    // missing text view.
    missingId: {
      id = R.id.expiryDateTextView;
      TextView expiryDateTextView = rootView.findViewById(id);
      if (expiryDateTextView == null) {
        break missingId;
      }

      id = R.id.expiryTimeLeftTextView;
      TextView expiryTimeLeftTextView = rootView.findViewById(id);
      if (expiryTimeLeftTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The bound view is cast to LinearLayout twice, filling both root and rootView; a view of
      // another type throws ClassCastException.
      return new FragmentValidityBinding((LinearLayout) rootView, expiryDateTextView, expiryTimeLeftTextView, (LinearLayout) rootView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
