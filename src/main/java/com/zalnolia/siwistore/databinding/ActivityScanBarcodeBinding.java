/*
 * Wraps the activity_scan_barcode layout, a LinearLayout root holding one SurfaceView exposed as
 * caeraPreview. inflate creates the tree, and bind finds the SurfaceView by ID or throws with its
 * resource name if it is absent.
 */
package com.zalnolia.siwistore.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalnolia.siwistore.R;

public final class ActivityScanBarcodeBinding {
  private final LinearLayout rootView;

  /**
   * The field name matches the R.id.caeraPreview lookup in bind.
   */
  public final SurfaceView caeraPreview;

  private ActivityScanBarcodeBinding(LinearLayout rootView,
      SurfaceView caeraPreview) {
    this.rootView = rootView;
    this.caeraPreview = caeraPreview;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityScanBarcodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityScanBarcodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityScanBarcodeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.caeraPreview;
      SurfaceView caeraPreview = rootView.findViewById(id);
      if (caeraPreview == null) {
        break missingId;
      }

      return new ActivityScanBarcodeBinding((LinearLayout) rootView, caeraPreview);
    }
    // id still holds R.id.caeraPreview, the only lookup, so the message gives that view's full
    // resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
