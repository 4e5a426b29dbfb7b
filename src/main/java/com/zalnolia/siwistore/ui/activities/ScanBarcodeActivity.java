/*
 * Scans a barcode with the device camera and returns the first one seen to the calling screen.
 * onCreate either asks for the camera permission or, if it is already held, calls cameraSource.
 * That method builds a barcode detector and a camera source, ties the camera's start and stop to
 * the preview surface, and installs a processor that puts the first detected Barcode in the result
 * intent and finishes. When permission is granted later, the activity relaunches itself instead of
 * building the camera in place, and onDestroy releases the camera source held in the field.
 */
package com.zalnolia.siwistore.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalnolia.siwistore.R;
import com.zalnolia.siwistore.utilities.UtilMethods;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public final class ScanBarcodeActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    /**
     * Kept so onDestroy can release it; it is null before the camera is set up and after release.
     */
    private CameraSource source;

    private void cameraSource() {
        BarcodeDetector detector = new BarcodeDetector.Builder(this)
                .build();

        // Autofocus is turned on, and the 1600 by 1024 preview size is only a request: the camera
        // picks the closest size it supports.
        final CameraSource source = new CameraSource.Builder(this, detector)
                .setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1600, 1024)
                .build();
        this.source = source;

        SurfaceView preview = findViewById(R.id.caera_preview);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            // cameraSource is called only from onCreate after the permission check passes, and a
            // relaunch after a grant goes through that same check.
            @SuppressLint("MissingPermission")
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    SurfaceView cameraPreview = ScanBarcodeActivity.this.findViewById(R.id.caera_preview);
                    // The camera starts once the preview surface exists, so it has somewhere to
                    // draw. An IOException is only logged, which leaves the preview blank.
                    source.start(cameraPreview.getHolder());
                } catch (IOException ex) {
                    UtilMethods.INSTANCE.printStackTrace(ex);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stopping when the surface goes away frees the camera, and surfaceCreated starts
                // it again if the surface comes back.
                source.stop();
            }
        });

        detector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Frames with no barcode are ignored. When several are found, only the one at
                // index 0 is returned.
                if (barcodes.size() > 0) {
                    Intent intent = new Intent();
                    // Barcode is Parcelable, so the whole object, not just its number, goes into
                    // the extra.
                    intent.putExtra("intent_barcode_number", barcodes.valueAt(0));
                    // The result code is RESULT_CANCELED, so callers must read the extra rather
                    // than check for RESULT_OK.
                    ScanBarcodeActivity.this.setResult(Activity.RESULT_CANCELED, intent);
                    ScanBarcodeActivity.this.finish();
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode);
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 100 is the camera permission request code
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CAMERA},
                    100
            );
        } else {
            cameraSource();
        }
    }

    @Override
    protected void onDestroy() {
        if (source != null) {
            // Also releases the underlying barcode detector.
            source.release();
            source = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        switch (requestCode) {
            case 100: {
                // An empty result means the request was cancelled and counts as denial. On grant
                // the activity relaunches itself so the new instance starts the camera from
                // onCreate, and hands its result on to the screen that asked for this one.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(Companion.newIntent(this).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                    finish();
                } else {
                    // On denial the activity stays open with no camera, and only the toast tells
                    // the user why.
                    Toast.makeText(
                            this,
                            getString(R.string.item_track_scan_no_permission_text),
                            Toast.LENGTH_LONG
                    ).show();
                }
                break;
            }
        }
    }

    /**
     * Static form of Companion.newIntent, which Kotlin callers reach as ScanBarcodeActivity.newIntent.
     */
    public static Intent newIntent(Context context) {
        return Companion.newIntent(context);
    }

    public static final class Companion {
        private Companion() {}

        public final Intent newIntent(Context context) {
            return new Intent(context, ScanBarcodeActivity.class);
        }
    }
}
