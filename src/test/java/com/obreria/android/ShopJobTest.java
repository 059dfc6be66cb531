/*
 * Robolectric tests that start MainActivity, open the shop tab and check what the shop shows: a
 * department's product list, the product page a scanned barcode leads to, and a header that
 * appears after a purchase. Each test polls AppRun.waitFor until AppRun.top(activity) is the
 * expected fragment and find locates a shown text in its view tree; click then taps that text
 * through its clickable ancestor. The barcode test must keep its order: camera permission and a
 * back camera are registered before the app starts, the surface callbacks are run, and only then
 * does the camera that BackCamera recorded get a frame from frame().
 */
package com.obreria.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.obreria.android.custom.ToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ShopJobTest extends JobTest {

    @Test
    public void theShopTabOpensADepartmentAndListsItsProducts() {
        MainActivity activity = AppRun.startMain();
        activity.findViewById(R.id.action_shop).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopCategoriesFragment
                && find(AppRun.top(activity).getView(), "Yarn & Needle Arts") != null, 20));
        click(find(AppRun.top(activity).getView(), "Yarn & Needle Arts"));
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopProductsFragment
                && find(AppRun.top(activity).getView(), "Super Saver Acrylic Yarn") != null, 20));
        View list = AppRun.top(activity).getView();
        assertNotNull(find(list, "Bamboo Knitting Needles"));
        // Fabric Shears belongs to another department (the barcode test reaches it as 100007), so
        // it must be absent from this list.
        assertNull(find(list, "Fabric Shears 8 Inch"));
    }

    @Test
    @Config(shadows = BackCamera.class)
    public void aScannedBarcodeOpensItsProductPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Orientation 90 is the quarter turn that frame() draws for, so the app's rotation brings
        // the barcode upright.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        MainActivity activity = AppRun.startMain();
        activity.findViewById(R.id.action_shop).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopCategoriesFragment, 20));
        ToolBar.getInstance().getSearchBar().findViewById(R.id.imageViewScan).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof BarcodeFragment, 10));
        SurfaceView surface = (SurfaceView) ((ViewGroup) AppRun.top(activity).getView().findViewById(R.id.firePreview)).getChildAt(0);
        SurfaceHolder holder = surface.getHolder();
        // The fake surface holder only stores the callbacks, so surfaceCreated is run by hand
        // here; the next line reads BackCamera.opened, which is null unless the app has opened a
        // camera by then.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(holder);
        // The frame must match the preview size the camera was given, since frame() sizes its
        // buffer as width*height*3/2.
        Camera.Size size = BackCamera.opened.getParameters().getPreviewSize();
        shadowOf(BackCamera.opened).invokePreviewCallback(frame("100007", size.width, size.height));
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopPDPFragment
                && find(AppRun.top(activity).getView(), "Fabric Shears 8 Inch") != null, 20));
    }

    /** A camera frame (NV21, sensor turned a quarter as on a phone held upright) that sees a Code 128 barcode of the text. */
    static byte[] frame(String text, int width, int height) {
        // Bars are encoded upright, asked for at three quarters of the frame's height wide and
        // half its width tall, then centred through left and top. For a 640x480 preview the
        // request is 360x320, and a 360x320 matrix gives left = (480-360)/2 = 60 and top =
        // (640-320)/2 = 160.
        BitMatrix upright = new Code128Writer().encode(text, BarcodeFormat.CODE_128, height * 3 / 4, width / 2);
        int left = (height - upright.getWidth()) / 2;
        int top = (width - upright.getHeight()) / 2;
        byte[] nv21 = new byte[width * height * 3 / 2];
        // The value 128 leaves the chroma bytes after the first width*height luma bytes neutral.
        // Only luma is written below: 0 for a bar, 255 for a space or margin.
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Sensor pixel (x, y) reads upright pixel (height-1-y-left, x-top), a quarter
                // turn. In the 640x480 example, y=0 gives ux=419, past the 360-wide code, so it is
                // white margin; y=479 gives ux=-60, also margin.
                int ux = height - 1 - y - left;
                int uy = x - top;
                boolean black = ux >= 0 && uy >= 0 && ux < upright.getWidth() && uy < upright.getHeight() && upright.get(ux, uy);
                nv21[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return nv21;
    }

    /** The device's back camera; keeps the camera the app opened, so a test can show it a frame. */
    @Implements(Camera.class)
    public static class BackCamera extends ShadowCamera {
        /**
         * Static and set by open, so it holds the last camera opened; the barcode test reads it
         * right after running the surface callbacks.
         */
        static Camera opened;

        @Implementation
        protected static Camera open(int cameraId) {
            opened = ShadowCamera.open(cameraId);
            return opened;
        }
    }

    /** The shown text view with the given text. */
    static TextView find(View view, String text) {
        // A view that is not shown hides its whole subtree, so a hidden or detached parent ends
        // the search. Matching is exact text equality, and the first match in child order wins.
        if (view == null || !view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest of its parents that takes clicks, as a tap on it does. */
    /** After a purchase, the shopper's first visit to the shop shows the departments bought from once they are worked out. */
    @Test
    public void theShopShowsTheDepartmentsBoughtFromOnceWorkedOut() throws Exception {
        MainActivity activity = AppRun.startMain();
        AppRun.signIn(activity, "jane@example.com", "Quilt2024!");
        CheckoutJobTest.placeOrderWithSavedCard(activity);
        activity.findViewById(R.id.action_shop).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.top(activity) instanceof ShopCategoriesFragment, 20));
        View shop = AppRun.top(activity).getView();
        // Waits for the favourites header to be shown, since the departments bought from are
        // worked out after the shop first appears.
        assertTrue(AppRun.waitFor(() -> shop.findViewById(R.id.textViewHeaderFavorites).isShown(), 20));
    }

    static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }
}
