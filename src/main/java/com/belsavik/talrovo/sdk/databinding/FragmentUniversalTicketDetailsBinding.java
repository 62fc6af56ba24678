/*
 * Holds the universal ticket details screen's views, found by id, so callers get the LinearLayout
 * root, back and terms buttons, navigation layout and FrostedScrollView as typed final fields.
 * inflate builds the tree from the layout resource and hands it to bind. bind checks the four
 * views in a fixed order and throws on the first one absent. The constructor is private, so
 * instances come only from these factories.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.FrostedScrollView;

/**
 * View binding for res/layout/fragment_universal_ticket_details.xml, in the form that the Android build tool generates:
 * one field per view with an id, and the layout's root.
 */
public final class FragmentUniversalTicketDetailsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final FrostedScrollView frostedScrollView;

  @NonNull
  public final RelativeLayout navigationLayout;

  @NonNull
  public final Button termsButton;

  private FragmentUniversalTicketDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton,
      @NonNull FrostedScrollView frostedScrollView,
      @NonNull RelativeLayout navigationLayout,
      @NonNull Button termsButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.frostedScrollView = frostedScrollView;
    this.navigationLayout = navigationLayout;
    this.termsButton = termsButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUniversalTicketDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here returns the inflated root itself instead of parent, so bind works on the right
    // view. The view is added to parent by hand when attachToParent is true, which needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_universal_ticket_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUniversalTicketDetailsBinding bind(@NonNull View rootView) {
    int id;
    // A break carries out the id of the view just searched, so the exception names the first
    // missing one in lookup order.
    missingId: {
      id = R.id.backButton;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.frostedScrollView;
      // findViewById is generic, so the result is cast to the custom scroll view type on
      // assignment.
      FrostedScrollView frostedScrollView = rootView.findViewById(id);
      if (frostedScrollView == null) {
        break missingId;
      }

      id = R.id.navigationLayout;
      RelativeLayout navigationLayout = rootView.findViewById(id);
      if (navigationLayout == null) {
        break missingId;
      }

      id = R.id.termsButton;
      Button termsButton = rootView.findViewById(id);
      if (termsButton == null) {
        break missingId;
      }

      // All four views were found; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new FragmentUniversalTicketDetailsBinding((LinearLayout) rootView, backButton, frostedScrollView, navigationLayout, termsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
