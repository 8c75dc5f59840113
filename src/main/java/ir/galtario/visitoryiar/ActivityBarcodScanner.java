/*
 * Wraps a ZXingScannerView as the whole screen and hands the first decoded barcode back to the
 * caller. The camera runs only between onResume and onPause. The result handler is set again on
 * each resume, so decoded results keep reaching this activity after it returns to the foreground.
 */
package ir.galtario.visitoryiar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera barcode scanner. The first code read is returned with RESULT_OK as the "code" extra.
 */
public class ActivityBarcodScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // finish() closes the scanner after the first code, so later camera frames never reach the
        // caller.
        setResult(RESULT_OK, new Intent().putExtra("code", result.getText()));
        finish();
    }
}
