/*
 * Checks the QR poster feature from the JS call to the written files. A JS event listener captures
 * the payload of the "A_CREATE_IMAGE" event. The test then calls createCodeBar with a URL and
 * waits for that payload. Both image paths are decoded: the poster must be 1206 by 1634 pixels,
 * and the code image is read back with ZXing to recover the same URL. Native graphics mode makes
 * Robolectric draw real pixels, which the dimension and decoding checks depend on.
 */
package com.norvinor.zqty.helper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.react.bridge.ReadableMap;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.page.MediaHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

/** JS asks for the QR poster; the poster and the QR code are written, and JS is told both paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeBarTest {

    @BeforeClass
    public static void backend() {
        AppHost.freshBackend();
    }

    @Test
    public void posterAndCodeWrittenAndTold() throws Exception {
        MediaHost.main();
        AtomicReference<ReadableMap> told = new AtomicReference<>();
        // Registered before createCodeBar, so the event cannot fire before anyone listens; other
        // event names are ignored.
        AppHost.react().addJSEventListener((name, data) -> {
            if (name.equals("A_CREATE_IMAGE")) told.set((ReadableMap) data);
        });
        AppHost.js().createCodeBar("https://h5.example/invite/7");
        AppHost.waitFor(() -> told.get() != null);
        assertEquals("codeBar", told.get().getString("pushName"));
        Bitmap poster = BitmapFactory.decodeFile(told.get().getString("shareImgPath"));
        assertEquals(1206, poster.getWidth());
        assertEquals(1634, poster.getHeight());
        Bitmap code = BitmapFactory.decodeFile(told.get().getString("codeBarPath"));
        // Copies the ARGB pixels row by row into one array, the layout RGBLuminanceSource expects.
        int[] px = new int[code.getWidth() * code.getHeight()];
        code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns luminance into black and white; decode throws if no code is found,
        // which fails the test.
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), px)));
        assertEquals("https://h5.example/invite/7", new MultiFormatReader().decode(read).getText());
    }
}
