/*
 * Tests the university lesson list, opened from home grid cell 8, and the lesson details screen.
 * The list pages from 10 to 12 rows, and a tapped row passes its lesson id to
 * UniversityDetailsActivity. The details screen fills its title, view count, WebView body and
 * video URL from the server. Two more tests cover a pull to refresh during which every shown row
 * can be tapped, and a details screen opened with no active network.
 */
package com.telravik.online.shopping.youmi.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.widget.JzvdStdVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniversityTest {

    @Before
    public void setUp() {
        StandIn.start();
        HomeJobs.allowPermissions();
    }

    @After
    public void tearDown() {
        HomeJobs.closeAll();
    }

    @Test
    public void lessonsListOnceEachAndALessonShowsItsVideoAndText() {
        HomeJobs.moreRows("university_lessons", 9, "title");
        HomeFragment home = HomeJobs.openHome();
        GridView grid = home.getView().findViewById(R.id.gridview);
        StandIn.until(() -> grid.getAdapter().getCount() == 10);
        HomeJobs.tapCell(grid, 8, R.id.layout);
        UniversityActivity university = HomeJobs.open(UniversityActivity.class, StandIn.nextStarted());
        RecyclerView lessons = university.findViewById(R.id.recyclerview);
        // There are 10 rows at first and 12 after pushing up. Row 11 carries the suffix 9 given to
        // moreRows, while rows 0 and 2 keep the seeded titles.
        HomeJobs.rows(lessons, 10);
        HomeJobs.pushUp(university.findViewById(R.id.easylayout));
        HomeJobs.rows(lessons, 12);
        assertEquals("新手开店第一课 9", HomeJobs.text(lessons, 11, R.id.tv_title));
        assertEquals("体验店陈列技巧", HomeJobs.text(lessons, 0, R.id.tv_title));
        assertEquals("新手开店第一课", HomeJobs.text(lessons, 2, R.id.tv_title));

        HomeJobs.tapRow(lessons, 1, 0);
        Intent lesson = StandIn.nextStarted();
        // The second row is lesson id 2, whose details are checked below.
        assertEquals(2, lesson.getIntExtra("id", 0));
        UniversityDetailsActivity details = HomeJobs.open(UniversityDetailsActivity.class, lesson);
        TextView title = details.findViewById(R.id.tv_title);
        StandIn.until(() -> "如何挑选土特产".equals(title.getText().toString()));
        assertEquals("87", ((TextView) details.findViewById(R.id.tv_see_number)).getText().toString());
        // The body goes into the WebView as data, so the test reads the last loadDataWithBaseURL
        // call rather than any view text.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.tv_con)).getLastLoadDataWithBaseURL().data.contains("看产地、看包装"));
        // The video widget's data source must hold the lesson's full video URL.
        assertEquals("https://shop.example/uploads/video/2.mp4",
                ((JzvdStdVideo) details.findViewById(R.id.mp_video)).jzDataSource.getCurrentUrl());
    }

    @Test
    public void pullingToRefreshEmptiesTheShownListUntilTheLessonsCome_soATapThenReadsNoMissingRow() {
        UniversityActivity university = HomeJobs.open(UniversityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UniversityActivity.class));
        RecyclerView lessons = university.findViewById(R.id.recyclerview);
        HomeJobs.rows(lessons, 3);

        HomeJobs.pullDown(university.findViewById(R.id.easylayout));
        // One frame lays out the list while the refresh is still pending. Every laid-out child is
        // then clicked, and the count check requires that no child is shown beyond the items the
        // adapter holds.
        HomeJobs.frame(lessons);
        for (int i = 0; i < lessons.getChildCount(); i++) {
            lessons.getChildAt(i).performClick();
        }
        assertEquals(lessons.getAdapter().getItemCount(), lessons.getChildCount());
        // After the refresh, the three lessons come back in their first order.
        HomeJobs.rows(lessons, 3);
        assertEquals("体验店陈列技巧", HomeJobs.text(lessons, 0, R.id.tv_title));
    }

    @Test
    public void aLessonOpenedWithoutANetworkLeavesItsScreenEmpty() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network info to null makes the device look offline.
        shadowOf(network).setActiveNetworkInfo(null);
        UniversityDetailsActivity details = HomeJobs.open(UniversityDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UniversityDetailsActivity.class).putExtra("id", 2));
        // With no network the title stays empty, meaning no lesson data was shown.
        assertEquals("", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
    }
}
