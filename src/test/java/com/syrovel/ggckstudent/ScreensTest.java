package com.syrovel.ggckstudent;

import static com.syrovel.ggckstudent.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile and timetable screens against the test's server, and what every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void profileFillsHeaderAndThreeSections() throws Exception {
        TestApi.start(true);
        TestApi.reply("profile.php", 200, "{\"success\":true,\"student\":{\"sname\":\" Ayesha Noor Khan \",\"regno\":\"R-1\","
                + "\"rollno\":\"7\",\"degree\":\"BS\",\"group\":\"CS\",\"semester_year\":\"3\",\"status\":\"active\",\"section\":null}}");
        Activity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestApi.awaitLoaded(1, a.findViewById(R.id.progressProfile));

        assertEquals("Bearer tok-1", TestApi.seen.get(0).auth);
        assertEquals("Student Profile • Ayesha", text(a, R.id.tvHeaderSub));
        assertEquals("AK", text(a, R.id.tvProfileInitials));
        assertEquals("Ayesha Noor Khan", text(a, R.id.tvProfileName));
        assertEquals("Reg No R-1  •  Roll No 7", text(a, R.id.tvProfileRegno));
        assertEquals("BS • CS • 3", text(a, R.id.tvProfileClass));
        assertEquals("ACTIVE", text(a, R.id.tvProfileStatus));
        // 8, 4 and 3 rows, with a divider between each two.
        assertEquals(15, ((LinearLayout) a.findViewById(R.id.academicContainer)).getChildCount());
        assertEquals(7, ((LinearLayout) a.findViewById(R.id.personalContainer)).getChildCount());
        assertEquals(5, ((LinearLayout) a.findViewById(R.id.contactContainer)).getChildCount());
    }

    @Test
    public void timetableGroupsSlotsUnderDaysWithTwelveHourTimes() throws Exception {
        TestApi.start(true);
        TestApi.reply("timetable_v21.php", 200, "{\"success\":true,\"slots\":["
                + "{\"day\":\"Monday\",\"period_no\":\"1\",\"subject_name\":\"Physics\",\"start_time\":\"00:30\",\"end_time\":\"09:15:00\",\"room_no\":\"12\"},"
                + "{\"day\":\"Monday\",\"period_no\":\"2\",\"start_time\":\"13:05:00\",\"end_time\":\"12:00\",\"room_no\":\" \"},"
                + "{\"day\":\"Tuesday\",\"period_no\":\"1\",\"start_time\":\"9\"}]}");
        Activity a = Robolectric.buildActivity(TimetableActivity.class).setup().get();
        TestApi.awaitLoaded(1, a.findViewById(R.id.progressTimetable));

        assertEquals("BS • CS • 3", text(a, R.id.tvClassLine));
        ViewGroup list = a.findViewById(R.id.timetableContainer);
        assertEquals(5, list.getChildCount());
        assertEquals("Monday", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Tuesday", ((TextView) list.getChildAt(3)).getText().toString());
        assertEquals("Physics", slotLine(list, 1, 0));
        assertEquals("12:30 AM - 9:15 AM  •  Room 12", slotLine(list, 1, 2));
        assertEquals("Subject", slotLine(list, 2, 0));
        assertEquals("1:05 PM - 12:00 PM  •  Room —", slotLine(list, 2, 2));
        assertEquals("-- - --  •  Room —", slotLine(list, 4, 2));
    }

    /** The card at the index: its info column's line (0 subject, 1 teacher, 2 times and room). */
    private static String slotLine(ViewGroup list, int card, int line) {
        ViewGroup info = (ViewGroup) ((ViewGroup) list.getChildAt(card)).getChildAt(1);
        return ((TextView) info.getChildAt(line)).getText().toString();
    }

    @Test
    public void replyThatIsHtmlOrLacksSuccessShowsAsError() throws Exception {
        TestApi.start(true);
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestApi.awaitLoaded(1, profile.findViewById(R.id.progressProfile));
        assertTrue(text(profile, R.id.tvProfileMessage)
                .startsWith("Server returned HTML instead of JSON. Please upload/replace the Student API hotfix files. <html>"));

        TestApi.reply("timetable_v21.php", 200, "{\"message\":\"Class not assigned\",\"slots\":[{\"day\":\"Monday\"}]}");
        Activity timetable = Robolectric.buildActivity(TimetableActivity.class).setup().get();
        TestApi.awaitLoaded(2, timetable.findViewById(R.id.progressTimetable));
        assertEquals("Class not assigned", text(timetable, R.id.tvTimetableMessage));
        assertEquals(0, ((ViewGroup) timetable.findViewById(R.id.timetableContainer)).getChildCount());
    }

    @Test
    public void screenOpenedWithoutSessionCloses() throws Exception {
        TestApi.start(false);
        assertTrue(Robolectric.buildActivity(ProfileActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(TimetableActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(NotificationActivity.class).setup().get().isFinishing());
        assertTrue(TestApi.seen.isEmpty());
    }
}
