/*
 * newInstance stores the blur settings as the fragment's arguments, which onStart reads back.
 * onStart builds the blurred ImageView once and adds it to the activity's decor view. onDismiss
 * removes it and clears the field, so the next showing blurs the screen afresh.
 */
package dialog.blurdialogfragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * A dialog fragment that, while it shows, lays a blurred picture of the screen behind it over the
 * activity: the screen is drawn, scaled down by downScaleFactor and box-blurred with radius.
 */
public class BaseBlurDialogFragment extends DialogFragment {
    private static final String TAG = "BaseBlurDialogFragment";
    private static final String ARG_RADIUS = "blur_radius";
    private static final String ARG_DOWN_SCALE_FACTOR = "blur_down_scale_factor";
    private static final String ARG_DIMMING = "blur_dimming";
    private static final String ARG_DEBUG = "blur_debug";

    private ImageView blurredView;

    /**
     * Returns the fragment it was given, with its arguments replaced, so a subclass gets its own
     * type back. downScaleFactor must be above 0, since blur divides by it.
     */
    public static <T extends BaseBlurDialogFragment> T newInstance(T fragment, int radius, float downScaleFactor, boolean dimming, boolean debug) {
        Bundle args = new Bundle();
        args.putInt(ARG_RADIUS, radius);
        args.putFloat(ARG_DOWN_SCALE_FACTOR, downScaleFactor);
        args.putBoolean(ARG_DIMMING, dimming);
        args.putBoolean(ARG_DEBUG, debug);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        // Without dimming, the platform's dark layer is removed, so only the blur shows behind the
        // dialog.
        if (!args.getBoolean(ARG_DIMMING)) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The null check keeps a repeated onStart from stacking a second blurred view.
        if (blurredView == null) {
            long start = System.currentTimeMillis();
            ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
            blurredView = new ImageView(getActivity());
            blurredView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurredView.setImageBitmap(blur(decor, args.getFloat(ARG_DOWN_SCALE_FACTOR), args.getInt(ARG_RADIUS)));
            // Added last to the decor view, so it draws above the activity's content while the
            // dialog sits in its own window.
            decor.addView(blurredView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (args.getBoolean(ARG_DEBUG)) {
                Log.d(TAG, "blur took " + (System.currentTimeMillis() - start) + " ms");
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (blurredView != null) {
            ((ViewGroup) blurredView.getParent()).removeView(blurredView);
            blurredView = null;
        }
    }

    /**
     * Draws the view into a bitmap scaled by 1/downScaleFactor, then blurs it with a horizontal
     * pass and a vertical box pass; with a factor of 4, a 1080 x 1920 screen becomes 270 x 480.
     */
    private static Bitmap blur(View screen, float downScaleFactor, int radius) {
        int width = Math.max(1, (int) (screen.getWidth() / downScaleFactor));
        int height = Math.max(1, (int) (screen.getHeight() / downScaleFactor));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1 / downScaleFactor, 1 / downScaleFactor);
        screen.draw(canvas);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The inner call walks each row (step 1, rows width apart) and the outer call walks each
        // column (step width, columns 1 apart). Each pass reads 2*radius+1 pixels per pixel
        // instead of (2*radius+1)^2 for a square window.
        pixels = boxBlur(boxBlur(pixels, width, height, radius, 1, width), width, height, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One pass of a box blur along lines of pixels (step apart within a line, lineStep between lines).
     */
    private static int[] boxBlur(int[] in, int width, int height, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        int lines = step == 1 ? height : width;
        int length = step == 1 ? width : height;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped to the line, so edge pixels average fewer neighbours: with
                // radius 2, i 0 uses k 0 to 2, so n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates each channel's average; the results stay within
                // 0-255, so the packed channels don't overlap.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
