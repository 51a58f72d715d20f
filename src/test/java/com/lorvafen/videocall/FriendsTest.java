/*
 * Exercises the friend, block-list, follow and profile screens against the test backend. Each test
 * seeds relations directly, then checks both the rows the lists draw and the friendship status the
 * server ends up holding. As the assertions show, status 1 marks friends, 0 a pending request and
 * -1 a block. Rows are found by laying each RecyclerView out by hand and matching the name text,
 * and waits query the list again so they see rows rebound after a server answer. The failure cases
 * run under server errors and confirm that nothing changed on the server.
 */
package com.lorvafen.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvafen.videocall.Screen.ScreenAddFriend;
import com.lorvafen.videocall.Screen.ScreenBlocklist;
import com.lorvafen.videocall.Screen.ScreenFollower;
import com.lorvafen.videocall.Screen.ScreenFollowing;
import com.lorvafen.videocall.Screen.ScreenFriend;
import com.lorvafen.videocall.Screen.ScreenProfileView;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends, add-friend, block list, followers/following, a person's profile. */
public class FriendsTest extends BackendTestBase {

    /** Lays the list out and returns the row whose name reads name, or null. */
    static View row(RecyclerView rv, String name) {
        // Robolectric runs no layout pass, so each call measures and lays the list out at 1080 by
        // 4000. This builds rows for the current adapter data and lets repeated calls see rebinds.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows without a name view are skipped, so other row types do not break the search.
            TextView t = rv.getChildAt(i).findViewById(R.id.name);
            // Matches only the exact, case-sensitive whole name.
            if (t != null && t.getText().toString().equals(name)) return rv.getChildAt(i);
        }
        return null;
    }

    static View waitRow(RecyclerView rv, String name) {
        // Polls until the row exists, then looks it up again so the returned view comes from the
        // latest layout.
        waitUntil(() -> row(rv, name) != null);
        return row(rv, name);
    }

    /** The server's friendship status of the pair, or null when there is none. */
    static Integer friendStatus(int a, int b) {
        for (JsonElement e : backend.table("friends")) {
            JsonObject f = e.getAsJsonObject();
            // The pair matches in either direction, so a request sent by either user is found; the
            // first matching row wins.
            int s = f.get("sprofileid").getAsInt(), r = f.get("rprofileid").getAsInt();
            if (s == a && r == b || s == b && r == a) return f.get("status").getAsInt();
        }
        // With no row at all the result is null, which differs from every status value.
        return null;
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void friendListShowsButtonsFiltersAndAccepts() {
        int me = login("fl-me", "Mia", "female"), ana = login("fl-ana", "Ana", "female"), bob = login("fl-bob", "Bob", "male");
        // Ana is already a friend; Bob has sent Mia a request that is still pending.
        backend.addFriend(me, ana, 1);
        backend.addFriend(bob, me, 0);
        signIn(me, "Mia", "female");
        ScreenFriend s = open(ScreenFriend.class, new Intent());
        RecyclerView rv = s.findViewById(R.id.friend_data);
        View anaRow = waitRow(rv, "Ana"), bobRow = waitRow(rv, "Bob");
        // A friend shows only the friend button; a pending sender shows only the non-friend
        // button, which holds accept and reject.
        assertEquals(true, shown(anaRow.findViewById(R.id.friendButton)) && !shown(anaRow.findViewById(R.id.nonFriendButton)));
        assertEquals(true, shown(bobRow.findViewById(R.id.nonFriendButton)) && !shown(bobRow.findViewById(R.id.friendButton)));

        // The search button reveals the search box; typing filters at once, with no extra press.
        s.findViewById(R.id.btnSearch).performClick();
        ((EditText) s.findViewById(R.id.searchBox)).setText("an");
        // Typing "an" keeps Ana's row and drops Bob's.
        assertNull(row(rv, "Bob"));
        assertNotNull(row(rv, "Ana"));
        ((EditText) s.findViewById(R.id.searchBox)).setText("zz");
        // A filter that matches nobody shows the empty view.
        assertEquals(View.VISIBLE, s.findViewById(R.id.noData).getVisibility());
        ((EditText) s.findViewById(R.id.searchBox)).setText("");

        // The filter was cleared just above, so Bob's row is listed again before the accept.
        row(rv, "Bob").findViewById(R.id.aceeptRequest).performClick();
        // Waits for the server status first, then for the row to be rebound with the friend
        // button.
        waitUntil(() -> Integer.valueOf(1).equals(friendStatus(me, bob)));
        waitUntil(() -> shown(row(rv, "Bob").findViewById(R.id.friendButton)));
    }

    @Test
    public void rejectBlocksAndUnblockingMakesFriends() {
        int me = login("rb-me", "Rae", "female"), cal = login("rb-cal", "Cal", "male"), ines = login("rb-ines", "Ines", "female");
        // Cal's request is pending; Ines is already blocked.
        backend.addFriend(cal, me, 0);
        backend.addFriend(ines, me, -1);
        signIn(me, "Rae", "female");
        ScreenFriend s = open(ScreenFriend.class, new Intent());
        RecyclerView rv = s.findViewById(R.id.friend_data);
        waitRow(rv, "Cal").findViewById(R.id.rejectRequest).performClick();
        // Reject asks for confirmation in a dialog before anything is sent.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnConfirm).performClick();
        // Rejecting stores a block (-1), and Cal's row leaves the friends list.
        waitUntil(() -> Integer.valueOf(-1).equals(friendStatus(me, cal)));
        waitUntil(() -> row(rv, "Cal") == null);

        // The block list holds both the earlier block and the new one.
        ScreenBlocklist b = open(ScreenBlocklist.class, new Intent());
        RecyclerView list = b.findViewById(R.id.blockData);
        waitRow(list, "Ines");
        ((SwitchButton) waitRow(list, "Cal").findViewById(R.id.switch_button)).setChecked(false);
        // Switching the block off turns the relation into a friendship (1) and removes the row.
        waitUntil(() -> Integer.valueOf(1).equals(friendStatus(me, cal)) && row(list, "Cal") == null);
        // the row bound again for Ines shows her as still blocked; one switch-off unblocks her
        SwitchButton inesSwitch = waitRow(list, "Ines").findViewById(R.id.switch_button);
        assertEquals(true, inesSwitch.isChecked());
        inesSwitch.setChecked(false);
        waitUntil(() -> Integer.valueOf(1).equals(friendStatus(me, ines)));
        // Once the last blocked user is gone, the list hides and the empty view shows.
        waitUntil(() -> shown(b.findViewById(R.id.noData)) && !shown(list));

        // A fresh visit with nothing blocked goes straight to the empty view.
        ScreenBlocklist empty = open(ScreenBlocklist.class, new Intent());
        waitUntil(() -> shown(empty.findViewById(R.id.noData)));
    }

    @Test
    public void failedRequestsLetGoOfTheLoaderAndSaySo() throws Exception {
        int me = login("fr-me", "Fran", "female"), bo = login("fr-bo", "Bo", "male"), cyd = login("fr-cyd", "Cyd", "male");
        backend.addFriend(bo, me, 0);
        backend.addFriend(cyd, me, -1);
        signIn(me, "Fran", "female");
        // The rows and the switch are taken before errors begin, because the lists only load while
        // the server answers.
        View bob = waitRow(open(ScreenFriend.class, new Intent()).findViewById(R.id.friend_data), "Bo");
        SwitchButton blocked = waitRow(open(ScreenBlocklist.class, new Intent()).findViewById(R.id.blockData), "Cyd").findViewById(R.id.switch_button);
        withServerErrors(() -> {
            // Each action is checked to fail and to tell the user.
            failsAndSaysSo(() -> bob.findViewById(R.id.aceeptRequest).performClick());
            bob.findViewById(R.id.rejectRequest).performClick();
            // Reject still opens its confirmation locally; only the confirm press reaches the
            // server.
            Dialog confirm = ShadowDialog.getLatestDialog();
            failsAndSaysSo(() -> confirm.findViewById(R.id.btnConfirm).performClick());
            // still blocked, as the server has it
            failsAndSaysSo(() -> blocked.setChecked(false));
            assertEquals(true, blocked.isChecked());
            // Both follow lists fall back to the empty view, with the loader gone, when their load
            // fails.
            for (Class<? extends Activity> list : new Class[]{ScreenFollowing.class, ScreenFollower.class}) {
                Activity a = open(list, new Intent());
                waitUntil(() -> shown(a.findViewById(R.id.noData)));
                assertFalse(loaderShown());
            }
        });
        // The server still holds the pending request and the block unchanged.
        assertEquals(Integer.valueOf(0), friendStatus(me, bo));
        assertEquals(Integer.valueOf(-1), friendStatus(me, cyd));
    }

    @Test
    public void addFriendSendsRequestOnce() {
        int me = login("af-me", "Ada", "female"), zed = login("af-zed", "Zed Quill", "male");
        signIn(me, "Ada", "female");
        ScreenAddFriend s = open(ScreenAddFriend.class, new Intent().putExtra("PageName", "Friend"));
        ((EditText) s.findViewById(R.id.searchBox)).setText("quill");
        // The search runs on this press; lower-case "quill" must find "Zed Quill".
        s.findViewById(R.id.btnSearch).performClick();
        View zedRow = waitRow(s.findViewById(R.id.searchData), "Zed Quill");
        zedRow.findViewById(R.id.btnAdd).performClick();
        waitUntil(() -> "Friend request sent".equals(ShadowToast.getTextOfLatestToast()));
        // A sent request is stored as pending (0).
        assertEquals(Integer.valueOf(0), friendStatus(me, zed));
        // A second press on the same row gets a different toast instead of sending another
        // request.
        zedRow.findViewById(R.id.btnAdd).performClick();
        waitUntil(() -> "Friend request already sent".equals(ShadowToast.getTextOfLatestToast()));

        s.findViewById(R.id.btnBack).performClick();
        // Back from a page opened with PageName "Friend" starts ScreenFriend.
        assertEquals(ScreenFriend.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void followListsAndProfile() {
        int me = login("fo-me", "Fay", "female"), pia = login("fo-pia", "Pia", "female"), quinn = login("fo-quinn", "Quinn", "male");
        // Pia follows Fay and Fay follows Quinn; both are created through the server's own follow
        // endpoint.
        post("/follower/SendFollowRequest", "{\"whofollow\":" + pia + ",\"whomfollow\":" + me + "}");
        post("/follower/SendFollowRequest", "{\"whofollow\":" + me + ",\"whomfollow\":" + quinn + "}");
        // Pia's record gets a status, a location, an about text, two gallery pictures and two
        // interests, all of which the profile page must show.
        JsonObject p = backend.user(pia);
        p.addProperty("status", 2);
        p.addProperty("location", "Lyon");
        p.addProperty("about", "Likes hiking");
        JsonArray pics = new JsonArray();
        for (String f : new String[]{"a.jpg", "b.jpg"}) {
            JsonObject pic = new JsonObject();
            pic.addProperty("profilepic", f);
            pics.add(pic);
        }
        p.add("profilepics", pics);
        p.add("interests", JsonParser.parseString("[\"Hiking\", \"Jazz\"]"));
        signIn(me, "Fay", "female");

        RecyclerView following = open(ScreenFollowing.class, new Intent()).findViewById(R.id.following_list);
        waitRow(following, "Quinn");
        // Following lists only the people Fay follows, so Pia is absent.
        assertNull(row(following, "Pia"));

        RecyclerView followers = open(ScreenFollower.class, new Intent()).findViewById(R.id.follower_data);
        // Tapping Pia's details starts her profile page; Quinn, whom Fay follows, is not among the
        // followers.
        waitRow(followers, "Pia").findViewById(R.id.personDetails).performClick();
        assertNull(row(followers, "Quinn"));
        Intent i = nextStarted();
        assertEquals(ScreenProfileView.class.getName(), i.getComponent().getClassName());

        ScreenProfileView v = open(ScreenProfileView.class, i);
        TextView nick = v.findViewById(R.id.nickName);
        // The nickname appears once the profile load finishes, so the other fields are read after
        // it.
        waitUntil(() -> nick.getText().toString().equals("Pia"));
        assertEquals("26", ((TextView) v.findViewById(R.id.personAge)).getText().toString());
        assertEquals("Lyon", ((TextView) v.findViewById(R.id.location)).getText().toString());
        assertEquals("Likes hiking", ((TextView) v.findViewById(R.id.personAbout)).getText().toString());
        assertEquals("0", ((TextView) v.findViewById(R.id.personeStar)).getText().toString());
        // Drawables are compared by constant state because each load makes a new instance; status
        // 2 shows ic_bussy.
        assertEquals(v.getDrawable(R.drawable.ic_bussy).getConstantState(), ((ImageView) v.findViewById(R.id.onLineFriend)).getDrawable().getConstantState());
        // One gallery item for each profilepics entry.
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.galleryData)).getAdapter().getItemCount());
        RecyclerView interests = v.findViewById(R.id.interestData);
        row(interests, ""); // lays the list out
        assertEquals(2, interests.getChildCount());
        // Each interest gets its own row, shown with a leading "#".
        for (int n = 0; n < 2; n++)
            assertEquals(n == 0 ? "#Hiking" : "#Jazz", ((TextView) interests.getChildAt(n).findViewById(R.id.personInterests)).getText().toString());
    }
}
