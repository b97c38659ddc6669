/*
 * Opens the customer service screen and checks that the phone, QQ and WeChat contacts loaded from
 * the test backend appear, along with the title.
 */
package com.zenteto.yikatong.activity;

import android.os.Looper;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {

    @Test
    public void showsTheContacts() {
        TestServer.get();
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // Advances the main looper by one second so the contact request can be sent, then waits
        // for the phone number to be filled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView phone = activity.findViewById(R.id.customer_service_phone);
        TestServer.await(() -> "400-800-1234".equals(phone.getText().toString()));
        assertEquals("800123456", ((TextView) activity.findViewById(R.id.customer_service_qq)).getText().toString());
        assertEquals("ykt_kefu", ((TextView) activity.findViewById(R.id.customer_service_wx)).getText().toString());
        assertEquals("客服", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
    }
}
