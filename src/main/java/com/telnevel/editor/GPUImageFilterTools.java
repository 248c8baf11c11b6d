/*
 * Turns a gallery and an index into a new GPUImage filter and passes it on. Each of the four
 * lookups is a switch that builds a fresh filter on every call, with a plain GPUImageFilter for
 * any index outside its cases. The Apply methods give that filter to a listener, and render pushes
 * one through a GPUImage to make a thumbnail bitmap. The blend entries share one lazily made
 * bitmap through withOverlay. FilterAdjuster later turns a 0–100 percentage linearly into the
 * strength of the filter instance it holds.
 */
package com.telnevel.editor;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The editor's filters, by gallery and index: 14 effects, 5 adjustments (contrast, brightness,
 * hue, sharpen, RGB), 10 special effects and 4 retouches. Each Apply method hands the chosen
 * filter to the listener before it returns. The entries whose gallery shows the seek bar are
 * filters with a strength, which FilterAdjuster sets.
 */
public class GPUImageFilterTools {

	/** The warm tint the blend filters lay over the picture; made when first needed. */
	public static Bitmap overlayBmp;

	/**
	 * Called synchronously, inside the Apply method, with the filter just built.
	 */
	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	/**
	 * Routes through Applyeffects_effects, so both entry points give the same filter for an index.
	 */
	public static void Applyeffects(int index, Context context, OnGpuImageFilterChosenListener listener) {
		Applyeffects_effects(index, context, listener);
	}

	public static void Applyeffects_effects(int index, Context context, OnGpuImageFilterChosenListener listener) {
		// Each call makes a separate instance, so adjusting one filter leaves any earlier one
		// unchanged.
		listener.onGpuImageFilterChosenListener(effect(index));
	}

	public static void Applyadjustments(int index, Context context, OnGpuImageFilterChosenListener listener) {
		listener.onGpuImageFilterChosenListener(adjustment(index));
	}

	public static void Applyspecialeffects(int index, Context context, OnGpuImageFilterChosenListener listener) {
		listener.onGpuImageFilterChosenListener(specialEffect(index));
	}

	public static void Applyretouch(int index, Context context, OnGpuImageFilterChosenListener listener) {
		listener.onGpuImageFilterChosenListener(retouch(index));
	}

	// Effects 3, 4, 5, 7, 8 and 9 have a strength.
	static GPUImageFilter effect(int index) {
		// The thumbnail makers loop over indices through these switches, so reordering the cases
		// reorders both the thumbnails and what a chosen index applies.
		switch (index) {
		case 0:
			return new GPUImageGrayscaleFilter();
		case 1:
			return new GPUImageColorInvertFilter();
		case 2:
			return new GPUImageCGAColorspaceFilter();
		case 3:
			return new GPUImageSepiaFilter();
		case 4:
			return new GPUImageVignetteFilter();
		case 5:
			return new GPUImagePosterizeFilter();
		case 6:
			return new GPUImageSketchFilter();
		case 7:
			return new GPUImagePixelationFilter();
		case 8:
			return new GPUImageEmbossFilter();
		case 9:
			return new GPUImageMonochromeFilter();
		case 10:
			// The blend takes the shared overlay bitmap as its second input.
			return withOverlay(new GPUImageOverlayBlendFilter());
		case 11:
			return withOverlay(new GPUImageSoftLightBlendFilter());
		case 12:
			// a cool cast: less red, more blue
			return new GPUImageColorMatrixFilter(1.0f, new float[] {
					0.8f, 0.0f, 0.0f, 0.0f,
					0.0f, 1.0f, 0.0f, 0.0f,
					0.1f, 0.1f, 1.1f, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f });
		case 13:
			return new GPUImageToonFilter();
		default:
			// An index past the cases gets a plain GPUImageFilter rather than an exception.
			return new GPUImageFilter();
		}
	}

	// Every adjustment has a strength.
	static GPUImageFilter adjustment(int index) {
		// The adjustments gallery makes 5 thumbnails, matching cases 0–4.
		switch (index) {
		case 0:
			return new GPUImageContrastFilter();
		case 1:
			return new GPUImageBrightnessFilter();
		case 2:
			return new GPUImageHueFilter();
		case 3:
			return new GPUImageSharpenFilter();
		case 4:
			return new GPUImageRGBFilter();
		default:
			return new GPUImageFilter();
		}
	}

	// Every special effect but 4 has a strength.
	static GPUImageFilter specialEffect(int index) {
		// The special effects gallery makes 10 thumbnails, matching cases 0–9.
		switch (index) {
		case 0:
			return new GPUImageSwirlFilter();
		case 1:
			return new GPUImageBulgeDistortionFilter();
		case 2:
			return new GPUImageSphereRefractionFilter();
		case 3:
			return new GPUImageGlassSphereFilter();
		case 4:
			return new GPUImageSmoothToonFilter();
		case 5:
			return new GPUImageHazeFilter();
		case 6:
			return new GPUImageCrosshatchFilter();
		case 7:
			return withOverlay(new GPUImageDissolveBlendFilter());
		case 8:
			return new GPUImageExposureFilter();
		case 9:
			return new GPUImageWhiteBalanceFilter();
		default:
			return new GPUImageFilter();
		}
	}

	// Only retouch 2 has a strength.
	static GPUImageFilter retouch(int index) {
		// The retouches gallery makes 4 thumbnails, matching cases 0–3.
		switch (index) {
		case 0:
			return new GPUImageBilateralFilter();
		case 1:
			// FilterAdjuster has no branch for this filter's type, so its gamma stays at the value
			// given here.
			return new GPUImageGammaFilter(0.7f);
		case 2:
			return new GPUImageOpacityFilter();
		case 3:
			// Fixed arguments; FilterAdjuster has no branch for this type, so the seek bar leaves
			// it as built.
			return new GPUImageHighlightShadowFilter(0.3f, 1.0f);
		default:
			return new GPUImageFilter();
		}
	}

	private static GPUImageFilter withOverlay(GPUImageTwoInputFilter filter) {
		// Made on the first blend request and kept in a static, so every blend filter, across all
		// galleries, gets the same 2×2 one-colour bitmap.
		if (overlayBmp == null) {
			overlayBmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
			overlayBmp.eraseColor(0xFFFFA040);
		}
		filter.setBitmap(overlayBmp);
		return filter;
	}

	/**
	 * A new bitmap of src rendered through filter. The thumbnail makers get no Context, and the
	 * stand-in GPUImage needs none; the library's own GPUImage would be used here through its
	 * static getBitmapForMultipleFilters, which the stand-in lacks.
	 */
	static Bitmap render(Bitmap src, GPUImageFilter filter) {
		// A new GPUImage per thumbnail, so no filter state carries over from one thumbnail to the
		// next.
		GPUImage gpuImage = new GPUImage(null);
		gpuImage.setFilter(filter);
		// The resulting bitmap is what the thumbnail makers add to their lists.
		return gpuImage.getBitmapWithFilterApplied(src);
	}

	/** Sets the strength of the filter it was made for from a percentage; a no-op for others. */
	public static class FilterAdjuster {
		/**
		 * Adjusting changes this very instance, so it must be the filter the listener received for
		 * the change to reach the picture.
		 */
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		/**
		 * The percentage is not clamped: values outside 0–100 extrapolate, so 150 gives a contrast
		 * of 3.0. A held type with no branch, such as grayscale, is left untouched.
		 */
		public void adjust(int percentage) {
			GPUImageFilter f = filter;
			// Each filter type matches at most one branch. Posterize's 50 to 2 levels gives
			// round(26.0) = 26 at 50%; the RGB branch gives red and blue of 1.0 each at 50.
			if (f instanceof GPUImageSepiaFilter) {
				((GPUImageSepiaFilter) f).setIntensity(range(percentage, 0.0f, 2.0f));
			} else if (f instanceof GPUImageVignetteFilter) {
				((GPUImageVignetteFilter) f).setVignetteStart(range(percentage, 0.75f, 0.0f));
			} else if (f instanceof GPUImagePosterizeFilter) {
				((GPUImagePosterizeFilter) f).setColorLevels(Math.round(range(percentage, 50, 2)));
			} else if (f instanceof GPUImagePixelationFilter) {
				((GPUImagePixelationFilter) f).setPixel(range(percentage, 1.0f, 50.0f));
			} else if (f instanceof GPUImageEmbossFilter) {
				((GPUImageEmbossFilter) f).setIntensity(range(percentage, 0.0f, 4.0f));
			} else if (f instanceof GPUImageMonochromeFilter) {
				((GPUImageMonochromeFilter) f).setIntensity(range(percentage, 0.0f, 1.0f));
			} else if (f instanceof GPUImageContrastFilter) {
				((GPUImageContrastFilter) f).setContrast(range(percentage, 0.0f, 2.0f));
			} else if (f instanceof GPUImageBrightnessFilter) {
				((GPUImageBrightnessFilter) f).setBrightness(range(percentage, -1.0f, 1.0f));
			} else if (f instanceof GPUImageHueFilter) {
				((GPUImageHueFilter) f).setHue(range(percentage, 0.0f, 360.0f));
			} else if (f instanceof GPUImageSharpenFilter) {
				((GPUImageSharpenFilter) f).setSharpness(range(percentage, -4.0f, 4.0f));
			} else if (f instanceof GPUImageRGBFilter) {
				// from a cool cast through neutral at 50 to a warm one
				((GPUImageRGBFilter) f).setRed(range(percentage, 0.5f, 1.5f));
				((GPUImageRGBFilter) f).setBlue(range(percentage, 1.5f, 0.5f));
			} else if (f instanceof GPUImageSwirlFilter) {
				((GPUImageSwirlFilter) f).setAngle(range(percentage, 0.0f, 2.0f));
			} else if (f instanceof GPUImageBulgeDistortionFilter) {
				((GPUImageBulgeDistortionFilter) f).setScale(range(percentage, -1.0f, 1.0f));
			} else if (f instanceof GPUImageSphereRefractionFilter) {
				((GPUImageSphereRefractionFilter) f).setRadius(range(percentage, 0.0f, 1.0f));
			} else if (f instanceof GPUImageGlassSphereFilter) {
				((GPUImageGlassSphereFilter) f).setRadius(range(percentage, 0.0f, 1.0f));
			} else if (f instanceof GPUImageHazeFilter) {
				((GPUImageHazeFilter) f).setDistance(range(percentage, -0.3f, 0.3f));
			} else if (f instanceof GPUImageCrosshatchFilter) {
				((GPUImageCrosshatchFilter) f).setCrossHatchSpacing(range(percentage, 0.01f, 0.06f));
			} else if (f instanceof GPUImageDissolveBlendFilter) {
				((GPUImageDissolveBlendFilter) f).setMix(range(percentage, 0.0f, 1.0f));
			} else if (f instanceof GPUImageExposureFilter) {
				((GPUImageExposureFilter) f).setExposure(range(percentage, -2.0f, 2.0f));
			} else if (f instanceof GPUImageWhiteBalanceFilter) {
				((GPUImageWhiteBalanceFilter) f).setTemperature(range(percentage, 2000.0f, 8000.0f));
			} else if (f instanceof GPUImageOpacityFilter) {
				((GPUImageOpacityFilter) f).setOpacity(range(percentage, 0.0f, 1.0f));
			}
		}

		/**
		 * Linear from start at 0 to end at 100; end may be below start, as with the vignette:
		 * range(25, 0.75, 0) = 0.75 − 0.75 × 0.25 = 0.5625.
		 */
		private static float range(int percentage, float start, float end) {
			return start + (end - start) * percentage / 100.0f;
		}
	}
}
