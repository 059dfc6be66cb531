/*
 * Starts the scanner app's SCAN intent once, on first creation, and turns its result into this
 * activity's own result. If no app answers the intent, a numeric input dialog is shown in its
 * place. Both paths end in returnBarcode, which finishes with RESULT_OK and the code, or with
 * RESULT_CANCELED when the code is empty.
 */
package com.welsavel.obreria.sections.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Reads a product barcode and returns it as the "barcodeContents" extra with RESULT_OK. The scan
 * runs in a barcode scanner app; without one the code can be typed in.
 */
public class ProductBarcodeScannerActivity extends Activity {
    public static final String EXTRA_BARCODE_CONTENTS = "barcodeContents";
    private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    private static final String SCAN_RESULT = "SCAN_RESULT";
    private static final int SCAN_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so a rotation does not start a second scan while the first scan's
        // result is pending.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(SCAN_ACTION), SCAN_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                askForBarcode();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SCAN_REQUEST_CODE) {
            // A cancelled scan, or a result without data, ends this activity as cancelled.
            if (resultCode == RESULT_OK && data != null) {
                returnBarcode(data.getStringExtra(SCAN_RESULT));
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void askForBarcode() {
        final EditText input = new EditText(this);
        // Only digits can be typed, so a code containing letters cannot be entered by hand.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The dialog cannot be dismissed by the back key or by outside taps, so the activity
        // always finishes through one of the two buttons.
        new AlertDialog.Builder(this)
                .setTitle("Enter the barcode number")
                .setView(input)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnBarcode(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void returnBarcode(String barcode) {
        // A null scan result or empty typed input ends as RESULT_CANCELED rather than as an empty
        // barcode.
        if (TextUtils.isEmpty(barcode)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_BARCODE_CONTENTS, barcode));
        }
        finish();
    }
}
