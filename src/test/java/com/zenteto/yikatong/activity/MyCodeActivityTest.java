/*
 * Checks the invite poster screen and the team screen for a signed-in user. glideModel uses
 * reflection to read the private model field of the request object the image view keeps as its
 * tag. That gives the address handed to Glide without loading an image. Both tests idle the main
 * looper for a second so delayed work on it runs.
 */
package com.zenteto.yikatong.activity;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.TestServer;
import com.zenteto.yikatong.httpconfig.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCodeActivityTest {

    private BackendServer server;
    private String mobile;

    @Before
    public void setUp() {
        server = TestServer.get();
        mobile = TestServer.signIn();
    }

    /** The address Glide was asked to load into the view. */
    static Object glideModel(ImageView view) throws Exception {
        // Fails if the tag is null or has no model field, so callers wait for the tag before
        // calling.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void posterIsShownAndTeamOpens() throws Exception {
        MyCodeActivity activity = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        // Moves Robolectric's main looper clock ahead one second, so posts delayed by up to that
        // much are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView poster = activity.findViewById(R.id.code_iv);
        TestServer.await(() -> poster.getTag() != null);
        // The poster address is the IP1 base from Constants followed by poster/invite.png.
        assertEquals(Constants.IP1 + "poster/invite.png", glideModel(poster));
        TestServer.click(activity.findViewById(R.id.my_code_team));
        assertEquals(MyTeamActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teamListsTheUsersReferredByThisOne() {
        // One user is registered with this account's mobile as the last argument and one with an
        // empty one; only the first may appear in the team.
        String member = TestServer.register(TestServer.newMobile(), "123456", "队友", mobile);
        TestServer.register(TestServer.newMobile(), "123456", "路人", "");
        MyTeamActivity activity = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView count = activity.findViewById(R.id.my_team_num);
        // A count of 1 person; the adapter's 2 items are the header row plus that member, shown as
        // name and created_at.
        TestServer.await(() -> "共1人".equals(count.getText().toString()));
        ListView list = MessageCenterActivityTest.inner(activity.findViewById(R.id.team_lv));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("队友|" + server.accounts.byMobile(member).profile.get("created_at") + "|",
                MessageCenterActivityTest.row(list, 1));
        assertEquals("我的团队", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
    }
}
