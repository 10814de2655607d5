/*
 * Shows the image named by the "imageUri" intent extra and lets the user type a description for
 * it. Save returns RESULT_OK with only the description, so the caller must keep the URI itself,
 * while cancel finishes without setting a result. The extra is required: without it initPhoto
 * throws an Error during creation.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.syrolix.bivy.R;

public class UploadPhotoActivity extends BaseActivity implements View.OnClickListener
{
	private TextView mCancelBtn;
	private TextView mSaveBtn;
	private EditText mDescriptionText;
	private SimpleDraweeView mPhoto;
	private String mImageUri;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_photo);
		initUi();
	}

	@Override
	public void initUi()
	{
		super.initUi();
		// Read before initViews because initPhoto depends on it.
		mImageUri = getIntent().getStringExtra("imageUri");
		initViews();
		initOnClickListeners();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.upload_photo_cancel_btn:
				finish();
				break;
			case R.id.upload_photo_save_btn:
				Intent intent = new Intent();
				intent.putExtra("description", mDescriptionText.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	private void initViews()
	{
		// The view fields are filled before initPhoto runs, since it needs mPhoto's current
		// controller.
		mSaveBtn = (TextView) findViewById(R.id.upload_photo_save_btn);
		mCancelBtn = (TextView) findViewById(R.id.upload_photo_cancel_btn);
		mDescriptionText = (EditText) findViewById(R.id.upload_photo_desc);
		mPhoto = (SimpleDraweeView) findViewById(R.id.uploaded_photo);
		initPhoto();
	}

	private void initPhoto()
	{
		if (mImageUri != null)
		{
			// Decoding is resized toward 1024 by 1024 so large photos are not loaded at full
			// resolution.
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mImageUri))
					.setResizeOptions(new ResizeOptions(1024, 1024))
					.build();
			// Passing the old controller lets Fresco reuse it for the new request.
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setOldController(mPhoto.getController())
					.setImageRequest(request)
					.build();
			mPhoto.setController(controller);
		}
		else
		{
			// An Error rather than an Exception, so ordinary catch (Exception) blocks do not
			// intercept it.
			throw new Error("Photo not selected");
		}
	}

	private void initOnClickListeners()
	{
		mSaveBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}
}
