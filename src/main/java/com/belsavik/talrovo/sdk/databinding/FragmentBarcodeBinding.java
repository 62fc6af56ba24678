/*
 * Holds the barcode fragment's views, found once by id, so callers reach the FrameLayout root,
 * error text, image and progress spinner through typed final fields. inflate builds the view tree
 * and passes it to bind. bind either returns a filled instance or throws, naming the first id it
 * could not find.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.R;

/**
 * View binding for res/layout/fragment_barcode.xml, in the form that the Android build tool generates:
 * one field per view with an id, and the layout's root.
 */
public final class FragmentBarcodeBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView barcodeErrorTextView;

  @NonNull
  public final ImageView barcodeImageView;

  @NonNull
  public final ProgressBar barcodeProgressSpinner;

  private FragmentBarcodeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView barcodeErrorTextView,
      @NonNull ImageView barcodeImageView,
      @NonNull ProgressBar barcodeProgressSpinner) {
    this.rootView = rootView;
    this.barcodeErrorTextView = barcodeErrorTextView;
    this.barcodeImageView = barcodeImageView;
    this.barcodeProgressSpinner = barcodeProgressSpinner;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs; parent only supplies layout parameters here. When attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block with id still set to the id just searched, so the
    // message below names the first missing view.
    missingId: {
      id = R.id.barcodeErrorTextView;
      TextView barcodeErrorTextView = rootView.findViewById(id);
      if (barcodeErrorTextView == null) {
        break missingId;
      }

      id = R.id.barcodeImageView;
      ImageView barcodeImageView = rootView.findViewById(id);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.barcodeProgressSpinner;
      ProgressBar barcodeProgressSpinner = rootView.findViewById(id);
      if (barcodeProgressSpinner == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast throws ClassCastException if the
      // bound view is not a FrameLayout.
      return new FragmentBarcodeBinding((FrameLayout) rootView, barcodeErrorTextView, barcodeImageView, barcodeProgressSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
