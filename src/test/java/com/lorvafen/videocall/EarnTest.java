/*
 * Drives the earn screens end to end against the test backend. The spin wheel, the slot machine
 * and the scratch card each show a result dialog. Pressing OK on that dialog must credit the shown
 * amount to the server's coin history, then start a cooldown kept in preferences. Each game test
 * works out the expected prize from what the screen itself shows, so a seeded wheel or random
 * wheels still give an amount that can be checked. Other tests check failing credits, the share
 * screen's intents and the gift grid's grouping and empty states.
 */
package com.lorvafen.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.lorvafen.videocall.Screen.*;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.ScratchCardView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Spin, slot, scratch card, share and earn, gifts. */
public class EarnTest extends BackendTestBase {

    /**
     * Reads the balance from the backend's user record, not from the screen, so it checks what the
     * server stored.
     */
    static int coins(int id) {
        return backend.user(id).get("coins").getAsInt();
    }

    /** The amounts the server's coin history holds for the user. */
    static List<Integer> credits(int id) {
        // Collects the coins field of each history row whose profileid matches, in table order; an
        // empty list means no credit was written.
        List<Integer> l = new ArrayList<>();
        for (JsonElement e : backend.table("coins"))
            if (e.getAsJsonObject().get("profileid").getAsInt() == id) l.add(e.getAsJsonObject().get("coins").getAsInt());
        return l;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Waits for the game's result dialog and returns it. */
    static Dialog result() {
        // Returns the latest dialog of any kind, so callers reset ShadowDialog first when an
        // earlier dialog may still be recorded.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Presses OK on the result dialog and waits for the cooldown to run (after the credit landed). */
    static void okThenCooldown(Dialog d, Activity a, String key) {
        d.findViewById(R.id.np_btnok).performClick();
        // Each game uses its own key ("DailySpin", "DailySlot"), so this wait is per game.
        waitUntil(() -> "running".equals(PreferenceClass.getString(a, key)));
    }

    /** A second press during the cooldown only says so. */
    static void refusedAgain(Activity a) {
        // Cleared so the assertion reads the toast from this press and not one left by the game.
        ShadowToast.reset();
        // The spin and slot screens both use R.id.btnSpin for their play button, so one helper
        // serves both.
        a.findViewById(R.id.btnSpin).performClick();
        // The toast is posted through the main looper, so the looper is idled before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Time Is Running", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spinCreditsTheSectorItStopsOnThenCoolsDown() {
        int me = login("earn-spin", "Sam", "male");
        signIn(me, "Sam", "male");
        ScreenSpin s = open(ScreenSpin.class, new Intent());
        // Seeding the screen's RANDOM after opening makes the wheel stop on the same sector on
        // every run.
        ScreenSpin.RANDOM.setSeed(2);
        s.findViewById(R.id.btnSpin).performClick();
        Dialog d = result();
        int sector;
        try {
            // The rotation is folded into 0..359 and mirrored to find the angle under the pointer:
            // a degree of 750 gives 750 % 360 = 30, so the sector at 330 is asked for. A label
            // that is not a number falls back to 1, which pays nothing.
            sector = Integer.parseInt(s.getSector(360 - s.degree % 360));
        } catch (NumberFormatException e) {
            sector = 1;
        }
        // Expected prize by sector: 11 pays 25, 9 pays 5, any other sector with remainder 3 mod 4
        // (3, 7, ...) pays 10, and the rest pay 0. For example, sector 7 gives 7 % 4 = 3, so the
        // prize is 10. The assertTrue confirms that seed 2 lands on a paying sector, which the
        // winning-text check assumes.
        int prize = sector == 11 ? 25 : sector == 9 ? 5 : sector % 4 == 3 ? 10 : 0;
        assertTrue(prize > 0);
        assertEquals("You Win " + prize + " Coins points!", text(d.findViewById(R.id.np_tvwinpoint)));
        okThenCooldown(d, s, "DailySpin");
        assertEquals(prize, coins(me));
        refusedAgain(s);
        // Exactly one history entry: the refused second press wrote nothing.
        assertEquals(List.of(prize), credits(me));
    }

    @Test
    public void slotCreditsWhatTheWheelsShowThenCoolsDown() {
        int me = login("earn-slot", "Sol", "male");
        signIn(me, "Sol", "male");
        ScreenSlot s = open(ScreenSlot.class, new Intent());
        s.findViewById(R.id.btnSpin).performClick();
        Dialog d = result();
        int a = s.getWheel(R.id.wheelview_one).getCurrentItem(), b = s.getWheel(R.id.wheelview_two).getCurrentItem(),
                c = s.getWheel(R.id.wheelview_three).getCurrentItem();
        // If all three wheels match the prize is 10, if any pair matches it is 5, and otherwise 0;
        // wheels 3, 3, 7 give 5.
        int prize = a == b && b == c ? 10 : a == b || a == c || b == c ? 5 : 0;
        assertEquals(prize == 0 ? "Better Luck Next Time!" : "You Win " + prize + " points!", text(d.findViewById(R.id.np_tvwinpoint)));
        okThenCooldown(d, s, "DailySlot");
        assertEquals(prize, coins(me));
        refusedAgain(s);
        // A loss adds no history row at all, not a zero entry.
        assertEquals(prize == 0 ? List.of() : List.of(prize), credits(me));
    }

    @Test
    public void scratchCreditsTheShownPointsAfterTheRedraw() {
        int me = login("earn-scratch", "Sky", "female");
        signIn(me, "Sky", "female");
        // The controller is kept so that this visit can be paused and stopped before a second
        // visit is built.
        ActivityController<ScreenScratch> c = Robolectric.buildActivity(ScreenScratch.class, new Intent()).setup();
        ScreenScratch s = c.get();
        ScratchCardView card = s.findViewById(R.id.scratchCard);
        // The helper stops once a dialog appears, so the latest dialog is the scratch result.
        scratch(card);
        Dialog d = ShadowDialog.getLatestDialog();
        String shown = text(d.findViewById(R.id.np_tvwinpoint));
        // Strips every non-digit from the dialog text; a message whose only number is 15 gives 15.
        int points = Integer.parseInt(shown.replaceAll("\\D", ""));
        assertEquals(points + " Pt", text(s.findViewById(R.id.tvPoint)));
        // Six seconds of main-looper time let the delayed redraw run. Afterwards the label follows
        // the activity's point field, while the credit checked below is still the dialog's number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(s.point + " Pt", text(s.findViewById(R.id.tvPoint)));
        d.findViewById(R.id.np_btnok).performClick();
        // The OK press only starts the credit request, so the test waits on the server balance.
        waitUntil(() -> coins(me) > 0);
        assertEquals(List.of(points), credits(me));
        // the card stays hidden for the day, also on a later visit
        assertEquals(View.GONE, card.getVisibility());
        // The first visit is paused and stopped and a new activity is built, so the hidden card
        // must come from kept state and not from the old view.
        c.pause().stop();
        c = Robolectric.buildActivity(ScreenScratch.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, c.get().findViewById(R.id.scratchCard).getVisibility());
        // lin_msg takes the card's place while the card is hidden.
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.lin_msg).getVisibility());
    }

    /** Zigzags a finger down the card until the result dialog shows. */
    static void scratch(ScratchCardView card) {
        // Needs a laid-out card: with zero height no moves are sent and no dialog appears.
        int w = card.getWidth(), h = card.getHeight();
        long t = SystemClock.uptimeMillis();
        // Every event reuses the same down time and event time t; only the coordinates change.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Steps 20 pixels down per move. x alternates between the right edge (when y is a multiple
        // of 40) and the left edge: y 0 gives w, y 20 gives 0, y 40 gives w. The loop ends as soon
        // as any dialog is recorded, so callers clear ShadowDialog first if an older one exists.
        for (int y = 0; y < h && ShadowDialog.getLatestDialog() == null; y += 20)
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, y % 40 == 0 ? w : 0, y, 0));
    }

    /**
     * OK for a user the server does not know, then with the server failing: each time the loader
     * goes, the user is told, and the dialog stays to try again.
     */
    static void creditFails(Dialog d) throws Exception {
        // Cleared so the wait below can only match a toast from this press.
        ShadowToast.reset();
        d.findViewById(R.id.np_btnok).performClick();
        waitUntil(() -> "No such profile".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loaderShown());
        // Second attempt with the server erroring, pressing OK again on the same open dialog.
        withServerErrors(() -> failsAndSaysSo(() -> d.findViewById(R.id.np_btnok).performClick()));
        assertTrue(d.isShowing());
    }

    @Test
    public void creditThatFailsLetsGoOfTheLoaderAndKeepsTheDialog() throws Exception {
        signIn(100000, "Gone", "male"); // an account the server does not have
        // The same seed as the spin test, which lands on a paying sector, so there is a credit
        // that can fail.
        ScreenSpin.RANDOM.setSeed(2);
        open(ScreenSpin.class, new Intent()).findViewById(R.id.btnSpin).performClick();
        creditFails(result());

        // the slot's wheels are random: a losing spin has no credit to fail
        ShadowDialog.reset();
        open(ScreenSlot.class, new Intent()).findViewById(R.id.btnSpin).performClick();
        Dialog slot = result();
        // Only a winning text leads to a credit, so only then are the failures checked.
        if (!text(slot.findViewById(R.id.np_tvwinpoint)).startsWith("Better"))
            creditFails(slot);

        // Reset again so that both scratch() and result() see only the scratch card's dialog.
        ShadowDialog.reset();
        scratch(open(ScreenScratch.class, new Intent()).findViewById(R.id.scratchCard));
        creditFails(result());
    }

    @Test
    public void shareCarriesTheReferCode() {
        int me = login("earn-share", "Sue", "female");
        signIn(me, "Sue", "female");
        // The server's reference code is written into the preference that the share screen reads.
        String code = backend.user(me).get("referencecode").getAsString();
        PreferenceClass.putString(RuntimeEnvironment.getApplication(), "personReferCode", code);
        ScreenSharEarn s = open(ScreenSharEarn.class, new Intent());
        assertEquals(code, text(s.findViewById(R.id.referCode)));
        // With activity checking on, starting an intent that no installed app handles throws, so
        // the screen shows its fallback toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        s.findViewById(R.id.btnWhatsapp).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        // Checking is turned off so later starts are recorded instead of failing. The loop below
        // empties earlier recorded starts, so nextStarted returns this click's intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        while (nextStarted() != null) ;
        s.findViewById(R.id.btnWhatsapp).performClick();
        Intent wa = nextStarted();
        // The direct share targets one app package by name.
        assertEquals("com.whatsapp", wa.getPackage());
        assertTrue(wa.getStringExtra(Intent.EXTRA_TEXT).endsWith(code.toUpperCase()));
        s.findViewById(R.id.shareReferal).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; its text ends with a space and
        // the upper-cased code.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + code.toUpperCase()));
    }

    @Test
    public void giftGridShowsTheSentGiftsOrNoData() throws Exception {
        int me = login("earn-gift", "Gil", "male"), to = login("earn-gift-to", "Tia", "female");
        // Two identical roses and one ring go from me to the other user. The cake goes the other
        // way and must not appear in my grid.
        backend.addGift(me, to, "Love", "Rose", 10, "rose.png");
        backend.addGift(me, to, "Love", "Rose", 10, "rose.png");
        backend.addGift(me, to, "Love", "Ring", 50, "ring.png");
        backend.addGift(to, me, "Love", "Cake", 20, "cake.png");
        signIn(me, "Gil", "male");
        ScreenItemInventory s = open(ScreenItemInventory.class, new Intent());
        RecyclerView rv = s.findViewById(R.id.inventoryResponse);
        // The adapter is only set once the server's answer arrives.
        waitUntil(() -> rv.getAdapter() != null);
        // Robolectric runs no layout pass, so the list is measured and laid out by hand to make it
        // create its rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        // Two rows: the duplicate roses collapse into one row with a sent count of 2.
        assertEquals(2, rv.getChildCount());
        String[] want = {"Rose 10 2", "Ring 50 1"};
        for (int i = 0; i < 2; i++) {
            View row = rv.getChildAt(i);
            assertEquals(want[i], text(row.findViewById(R.id.inventoryName)) + " " + text(row.findViewById(R.id.productPrice)) + " " + text(row.findViewById(R.id.totalSent)));
        }
        assertEquals(View.GONE, s.findViewById(R.id.noData).getVisibility());

        // A fresh user who sent no gifts gets the empty view.
        signIn(login("earn-gift-none", "Ned", "male"), "Ned", "male");
        ScreenItemInventory none = open(ScreenItemInventory.class, new Intent());
        waitUntil(() -> none.findViewById(R.id.noData).getVisibility() == View.VISIBLE);

        // With server errors the grid falls back to the empty view, and the loader is hidden.
        withServerErrors(() -> {
            ScreenItemInventory failed = open(ScreenItemInventory.class, new Intent());
            waitUntil(() -> failed.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
            assertFalse(loaderShown());
        });
    }
}
