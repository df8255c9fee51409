/*
 * A dialog that, once created, inflates its layout and wires the close button to dismiss. It then
 * starts an asynchronous JSON-RPC call whose url is the app prefix with the current access token
 * appended. The callback updates the tip text. On success it hands the returned url to the
 * application's image loader, which caches the image in memory and on disk.
 */
package com.quanetra.www.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.scan.net.JsonRPCAsyncTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quanetra.www.R;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;

/**
 * Shows the enterprise QR code (layout qr_code_dialog). On showing it asks the server for the
 * code's image url ("mechanicQrcodeService.getEnterpriseQrcodeUrl", no params; the url is
 * result.data) and loads the image into R.id.show_image. R.id.code_tv shows "loading" meanwhile
 * and the failure text if the url can't be had; R.id.close dismisses the dialog.
 */
public class QRcodedialog extends Dialog {
	/**
	 * These views are assigned in onCreate before the request starts, so the callbacks can always
	 * use them.
	 */
	private ImageView mImageView;
	private TextView mTipView;

	public QRcodedialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_dialog);
		mImageView = (ImageView) findViewById(R.id.show_image);
		mTipView = (TextView) findViewById(R.id.code_tv);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Dialog.onCreate runs when the dialog is first shown, so each instance makes this request
		// once.
		requestQRcodeUrl();
	}

	private void requestQRcodeUrl() {
		mTipView.setText(R.string.loading);
		JsonRPCCallback callback = new JsonRPCCallback() {
			@Override
			public void onSuccess(String json) {
				// The raw response is parsed here, and the image url is read from its top-level
				// "data" key.
				String url = JSONObject.parseObject(json).getString("data");
				mTipView.setText(R.string.qr_code);
				ChevronApplication.getApplication().getImageLoader()
						.displayImage(url, mImageView, new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisk(true).build());
			}

			@Override
			public void onFailure(String code, String message) {
				// The error code and message are ignored, and only the fixed failure text is
				// shown.
				mTipView.setText(R.string.qrcode_generated_Failed);
			}
		};
		// The token becomes the end of the endpoint url. The second execute argument names the
		// remote method, and buildParams gets no arguments.
		String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
		new JsonRPCAsyncTask(getContext(), callback, JSONRPCUtil.buildParams())
				.execute(UrlFunctions.JSONRPC_APP_PREFIX + token,
						UrlFunctions.JSONRPC_getEnterpriseQrcodeUrl);
	}
}
