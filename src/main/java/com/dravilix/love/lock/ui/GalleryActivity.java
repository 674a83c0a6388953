/*
 * Lists each background in imageIds as a tappable image in the gallery row. A tap saves that
 * image's index as the chosen background and closes the picker.
 */
package com.dravilix.love.lock.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravilix.love.lock.PreferencesManager;
import com.dravilix.love.lock.R;

public class GalleryActivity extends Activity {
	/**
	 * Array positions are what get stored. The lock screen shows the first image when the stored
	 * index is past the end.
	 */
	public static int[] imageIds = { R.drawable.background1,
			R.drawable.background2, R.drawable.background3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		LinearLayout gallery = findViewById(R.id.gallery);
		for (int i = 0; i < imageIds.length; i++) {
			// A final copy so that each listener keeps its own index: the second image saves 1,
			// not the loop's final value.
			final int index = i;
			ImageView image = new ImageView(this);
			image.setImageResource(imageIds[i]);
			image.setPadding(4, 4, 4, 4);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PreferencesManager.setBackground(getApplicationContext(), index);
					finish();
				}
			});
			gallery.addView(image);
		}
	}
}
