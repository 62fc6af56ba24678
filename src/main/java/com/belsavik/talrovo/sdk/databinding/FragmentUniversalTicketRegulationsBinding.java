/*
 * Holds the universal ticket regulations screen's views, found by id, as typed final fields: a
 * LinearLayout root, a back button and a FrostedScrollView for the terms. inflate builds the view
 * tree and passes it to bind. bind returns an instance only when both views are present and throws
 * otherwise.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.FrostedScrollView;

/**
 * View binding for res/layout/fragment_universal_ticket_regulations.xml, in the form that the Android build tool generates:
 * one field per view with an id, and the layout's root.
 */
public final class FragmentUniversalTicketRegulationsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final FrostedScrollView termsScrollView;

  private FragmentUniversalTicketRegulationsBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton,
      @NonNull FrostedScrollView termsScrollView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.termsScrollView = termsScrollView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUniversalTicketRegulationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root rather than parent, which bind then searches.
    // With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_universal_ticket_regulations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUniversalTicketRegulationsBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break leaves id set to that view's id, which the exception below
    // turns into a resource name.
    missingId: {
      id = R.id.backButton;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.termsScrollView;
      FrostedScrollView termsScrollView = rootView.findViewById(id);
      if (termsScrollView == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; otherwise ClassCastException is
      // thrown.
      return new FragmentUniversalTicketRegulationsBinding((LinearLayout) rootView, backButton, termsScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
