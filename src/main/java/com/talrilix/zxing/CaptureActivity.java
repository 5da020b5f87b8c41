/*
 * Live QR scanner. The preview surface's callbacks own the camera: surfaceCreated opens it and
 * starts the preview, and surfaceDestroyed releases it. Each preview frame goes to onPreviewFrame,
 * which decodes it with zxing's QRCodeReader and writes any decoded text to resultView, replacing
 * that text whenever a later frame decodes.
 */
package com.talrilix.zxing;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talrilix.zhihuimuchangm.R;

import java.io.IOException;

/**
 * 扫描二维码：相机预览帧交给zxing解码，解码出的文字显示在resultView中
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private TextView resultView;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		resultView = findViewById(R.id.resultView);
		SurfaceView previewView = findViewById(R.id.preview_view);
		previewView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// The display and the frame callback are both set before startPreview, so the first
			// frame is drawn and delivered.
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is cleared before release so that no frame arrives for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The luminance plane is the first width × height bytes of the preview data, so the crop
		// covers the whole frame from (0,0); false means no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			resultView.setText(result.getText());
		} catch (ReaderException e) {
			// 这一帧中没有可识别的二维码，等待下一帧
		}
	}
}
