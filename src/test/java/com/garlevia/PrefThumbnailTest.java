/*
 * Tests the thumbnail screen with one photo linked to a note. Changing the radio choice writes
 * key_thumbnail_choice at once, and the rebuild button reports the number of regenerated
 * thumbnails in a toast.
 */
package com.garlevia;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PrefThumbnailTest {

	@Test
	public void choiceIsStoredAndThumbnailsAreRebuilt() throws Exception {
		new File(MyApp.photoDir).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(MyApp.photoDir, "pic.png"))) {
			// Writes a real 64x64 PNG so thumbnail generation has image data it can decode.
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		DiaryDatabase db = new DiaryDatabase(RuntimeEnvironment.getApplication()).open();
		db.insertItem(db.insertNote("Photo", "", 1000L, 0, "N", 0), "pic.png", "pic.png", 1);
		PrefThumbnail a = Robolectric.buildActivity(PrefThumbnail.class).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		((RadioGroup) root.getChildAt(0)).check(1);
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(a).getInt("key_thumbnail_choice", 2));
		root.getChildAt(1).performClick();
		// The rebuild finishes in the background, so the shared poller waits for any toast before
		// its text is compared.
		PrefAdmintoolsTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("1 thumbnails regenerated", ShadowToast.getTextOfLatestToast());
	}
}
