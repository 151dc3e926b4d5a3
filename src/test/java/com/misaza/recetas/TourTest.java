/*
 * Checks TourActivity's four-page pager. Opened directly, the next button advances the pages and
 * leaves for the recipe book on the third click. Opened from the menu, it holds back 1, and
 * reaching the last page leaves for the menu.
 */
package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.click;
import static com.misaza.recetas.AppHarness.follow;
import static com.misaza.recetas.AppHarness.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tour: its pages, the next button and where it leaves to. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.install();
    }

    @Test
    public void fromTheStartTheNextButtonWalksThePagesToTheBook() {
        TourActivity tour = open(TourActivity.class);
        ViewPager pager = (ViewPager) tour.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());

        // The first two clicks move to pages 1 and 2 and keep the tour open. The third click
        // finishes it from page 2.
        click(tour, R.id.btnSiguientetour);
        assertEquals(1, pager.getCurrentItem());
        click(tour, R.id.btnSiguientetour);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(tour.isFinishing());
        click(tour, R.id.btnSiguientetour);
        assertTrue(tour.isFinishing());
        follow(tour, MainActivity.class);
    }

    @Test
    public void fromTheMenuTheLastPageLeavesToTheMenu() {
        MenuActivity menu = open(MenuActivity.class);
        click(menu, R.id.btn_tour);
        TourActivity tour = follow(menu, TourActivity.class);
        // back is read straight from the activity field, and the menu entry sends tour 1.
        assertEquals(1, tour.back);

        ((ViewPager) tour.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Setting the last page alone finishes the tour, with no button press.
        assertTrue(tour.isFinishing());
        follow(tour, MenuActivity.class);
    }
}
