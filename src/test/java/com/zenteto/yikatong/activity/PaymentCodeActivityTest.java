/*
 * Renders the payment-code screen and reads its QR image back with ZXing to check the encoded
 * fields. The helper decodes the current bitmap into "&"-separated text and rejects any code whose
 * time field is ten or more seconds from the clock, so every decoded code must be freshly made.
 * The test then changes the wallet through a choice dialog and refreshes, checking that the code
 * follows each change.
 */
package com.zenteto.yikatong.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Accounts;

import static com.zenteto.yikatong.activity.TotalIncomeActivityTest.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentCodeActivityTest {

    /**
     * Set once the screen is built; both helpers read its current drawable.
     */
    private ImageView code;

    private Bitmap bitmap() {
        return ((BitmapDrawable) code.getDrawable()).getBitmap();
    }

    /** The fields of the shown QR code: user, id, seconds, type, name. */
    private String[] shownCode() throws Exception {
        Bitmap bitmap = bitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // A stride of w copies the whole bitmap into pixels row by row, the layout
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String[] fields = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText().split("&");
        // fields[2] is in epoch seconds: a code made at 1000 and read at 1005 passes, while one
        // read at 1015 fails.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(fields[2])) < 10);
        return fields;
    }

    @Test
    public void codeCarriesUserAndChosenWallet() throws Exception {
        Accounts.Account account = TestServer.get().accounts.byMobile(TestServer.signIn());
        PaymentCodeActivity activity = Robolectric.buildActivity(PaymentCodeActivity.class).setup().get();
        load();
        code = activity.findViewById(R.id.payment_code_iv);
        String[] fields = shownCode();
        assertEquals("user", fields[0]);
        assertEquals("" + account.id(), fields[1]);
        // A new screen starts on wallet type 0 and carries the user's name.
        assertEquals("0", fields[3]);
        assertEquals("Tester", fields[4]);

        TestServer.click(activity.findViewById(R.id.payment_code_type));
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // Choice 1 in the dialog appears as type 3 in the code.
        shadowOf(choices).clickOnItem(1);
        assertEquals("3", shownCode()[3]);

        Bitmap before = bitmap();
        TestServer.click(activity.findViewById(R.id.refresh_tv));
        // Refresh swaps in a new bitmap object but keeps the user and the chosen type.
        assertNotSame(before, bitmap());
        fields = shownCode();
        assertEquals("" + account.id(), fields[1]);
        assertEquals("3", fields[3]);
    }
}
