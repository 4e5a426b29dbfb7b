/*
 * Holds a private constant equal to the camera permission request code 100 used in
 * ScanBarcodeActivity.
 */
package com.zalnolia.siwistore.ui.activities;

public final class ScanBarcodeActivityKt {
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
}
