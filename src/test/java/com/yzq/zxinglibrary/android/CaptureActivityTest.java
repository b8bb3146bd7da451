/*
 * Follows a QR sign-in from the scanner's image picker to the confirmation screen. The test
 * encodes a Base64 JSON payload as a QR PNG with ZXing and registers it with the content resolver
 * under a media URI. It starts CaptureActivity, answers its image pick with that URI, and checks
 * that the decoded text reaches RichScanActivity unchanged. Native graphics are needed so the
 * bitmap holds real pixels the scanner can decode.
 */
package com.yzq.zxinglibrary.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yzq.zxinglibrary.R;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** QR sign-in up to the confirmation: a QR image picked in the scanner opens RichScanActivity for its type. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {
    @Test
    public void pickedQrImageOpensTheLoginConfirmation() throws Exception {
        // The payload's type is login, which decides the title and button texts checked at the
        // end.
        String payload = Base64.encodeToString(
                "{\"url\":\"http://pc.example/zhled/qrcodes/confirm\",\"type\":\"login\"}".getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP);
        Uri image = Uri.parse("content://media/external/images/media/7");
        byte[] png = qrPng(payload);
        // The resolver hands out a new stream over the PNG each time the URI is opened.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(image, () -> new ByteArrayInputStream(png));

        ZxingConfig config = new ZxingConfig();
        // Passed as the "zxingConfig" extra; with it the scanner is expected to ask for an image
        // as soon as it starts.
        config.setFullScreenScan(true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("zxingConfig", config);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // Handing back the URI makes the scanner decode the picked image, start RichScanActivity
        // and finish itself.
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        Intent shown = shadowOf(capture).getNextStartedActivity();
        assertEquals(RichScanActivity.class.getName(), shown.getComponent().getClassName());
        // The scanner forwards the decoded text as is, still Base64, without decoding it.
        assertEquals(payload, shown.getStringExtra("codedContent"));
        assertTrue(capture.isFinishing());

        RichScanActivity scan = Robolectric.buildActivity(RichScanActivity.class, shown).setup().get();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.register_view).getVisibility());
        // Both texts are the ones for the login type.
        assertEquals("扫码登录", ((TextView) scan.findViewById(R.id.title)).getText().toString());
        assertEquals("确认登录", ((TextView) scan.findViewById(R.id.confirm_tv)).getText().toString());
    }

    private static byte[] qrPng(String text) throws Exception {
        // A 300 by 300 matrix; each true module becomes a black pixel, every other one white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
