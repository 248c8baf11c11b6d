/*
 * Checks GPUImageFilterTools' four gallery factories and the thumbnail builders under Robolectric.
 * A GLES20 shadow records every uniform a filter sends. adjusted() draws a filter once, clears the
 * record, adjusts the strength and draws again, so comparing two strengths shows whether the
 * adjuster reaches the shader. check() runs every index of a gallery and expects a change exactly
 * at the listed seek-bar entries.
 */
package com.telnevel.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GPUImageFilterToolsTest.UniformRecorder.class)
public class GPUImageFilterToolsTest {

	/** Records the values a filter hands to its shader when it is drawn. */
	@Implements(GLES20.class)
	public static class UniformRecorder extends ShadowGLES20 {
		/**
		 * The list is static because shadow methods are static, so all recorded uniforms collect
		 * in one place. adjusted() clears it before each measured draw.
		 */
		static final List<Float> values = new ArrayList<Float>();

		@Implementation
		protected static void glUniform1f(int location, float x) {
			values.add(x);
		}

		@Implementation
		protected static void glUniform1i(int location, int x) {
			// Int uniforms are stored as floats, so one list can hold every kind of uniform and be
			// compared as a whole.
			values.add((float) x);
		}

		@Implementation
		protected static void glUniformMatrix3fv(int location, int count, boolean transpose, float[] value, int offset) {
			// Every element of the array is recorded, whatever the count and offset.
			for (float v : value) {
				values.add(v);
			}
		}
	}

	private interface Gallery {
		void apply(int index, GPUImageFilterTools.OnGpuImageFilterChosenListener listener);
	}

	private final Context context = RuntimeEnvironment.getApplication();

	/** The uniforms the filter sends when drawn after adjust(percentage). */
	private static List<Float> adjusted(GPUImageFilter filter, int percentage) {
		// Eight floats hold four x, y pairs. They are left zero, since only the uniforms are
		// recorded.
		FloatBuffer vertices = FloatBuffer.allocate(8);
		// set up as GPUImage does before the first draw
		filter.init();
		// The first draw sends the uniforms set at init, so clearing after it leaves only what the
		// draw after adjust sends.
		filter.onDraw(OpenGlUtils.NO_TEXTURE, vertices, vertices);
		UniformRecorder.values.clear();
		new GPUImageFilterTools.FilterAdjuster(filter).adjust(percentage);
		filter.onDraw(OpenGlUtils.NO_TEXTURE, vertices, vertices);
		return new ArrayList<Float>(UniformRecorder.values);
	}

	/**
	 * Each index gives a filter to the listener before the call returns; the strength of the seek
	 * bar's entries follows the percentage, and the others ignore it.
	 */
	private static void check(Gallery gallery, int count, Integer... withSeekBar) {
		for (int i = 0; i < count; i++) {
			// A one-element array lets the anonymous listener hand the filter back, and it stays
			// null if the listener was not called before apply returned.
			final GPUImageFilter[] chosen = new GPUImageFilter[1];
			gallery.apply(i, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
				public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
					chosen[0] = filter;
				}
			});
			String entry = "entry " + i + " of " + count;
			assertNotNull(entry, chosen[0]);
			// Strengths 0 and 50 must send different uniforms for a bar entry. Equal lists mean
			// the strength is ignored.
			boolean changed = !adjusted(chosen[0], 0).equals(adjusted(chosen[0], 50));
			// A listed index that does not change, or an unlisted one that does, fails with the
			// entry's name.
			assertEquals(entry, Arrays.asList(withSeekBar).contains(i), changed);
		}
	}

	@Test
	public void everyEntryGivesAFilterWhoseStrengthFollowsTheSeekBar() {
		// The counts 14, 5, 10 and 4 match the gallery sizes the editor test expects, and so do
		// the bar entries it picks there: 3, 0, 0 and 2.
		check(new Gallery() {
			public void apply(int i, GPUImageFilterTools.OnGpuImageFilterChosenListener l) {
				GPUImageFilterTools.Applyeffects_effects(i, context, l);
			}
		}, 14, 3, 4, 5, 7, 8, 9);
		check(new Gallery() {
			public void apply(int i, GPUImageFilterTools.OnGpuImageFilterChosenListener l) {
				GPUImageFilterTools.Applyadjustments(i, context, l);
			}
		}, 5, 0, 1, 2, 3, 4);
		check(new Gallery() {
			public void apply(int i, GPUImageFilterTools.OnGpuImageFilterChosenListener l) {
				GPUImageFilterTools.Applyspecialeffects(i, context, l);
			}
		}, 10, 0, 1, 2, 3, 5, 6, 7, 8, 9);
		check(new Gallery() {
			public void apply(int i, GPUImageFilterTools.OnGpuImageFilterChosenListener l) {
				GPUImageFilterTools.Applyretouch(i, context, l);
			}
		}, 4, 2);
		// the editor builds its first adjuster before any filter is chosen
		new GPUImageFilterTools.FilterAdjuster(null).adjust(50);
	}

	@Test
	public void thumbnailsAreOneNewBitmapPerEntryAndNoneWithoutAPicture() {
		Bitmap src = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		List<ArrayList<Bitmap>> lists = new ArrayList<ArrayList<Bitmap>>();
		for (int i = 0; i < 5; i++) {
			lists.add(new ArrayList<Bitmap>());
		}
		// Each builder gets a null second argument and fills its own list, and the last call has
		// no source picture at all.
		EffectsThumbnail_Effects.createGalleryImageList00(src, null, lists.get(0));
		AdjustmentsThumbnails.createGalleryImageList1(src, null, lists.get(1));
		SpecialEffectThumbnail.createGalleryImageList2(src, null, lists.get(2));
		ReTouchThumbnail.createGalleryImageList3(src, null, lists.get(3));
		ReTouchThumbnail.createGalleryImageList3(null, null, lists.get(4));
		// The expected sizes match the four galleries, and the empty fifth list is the one given
		// no picture.
		int[] sizes = { 14, 5, 10, 4, 0 };
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(sizes[i], lists.get(i).size());
			for (Bitmap thumbnail : lists.get(i)) {
				// the caller recycles src right after
				assertNotSame(src, thumbnail);
				// Each thumbnail keeps the source's width of 100.
				assertEquals(100, thumbnail.getWidth());
			}
		}
	}
}
