/*
 * Robolectric tests of the age screen, home card 4. Each test fixes Joda's clock, picks a birth
 * date with a 0-based month and calculates. It then checks the age, the next birthday and the
 * countdown to it.
 */
package com.solrorio.date.calculator;

import static org.junit.Assert.assertEquals;

import com.solrorio.date.calculator.activity.MainActivity;

import org.junit.Test;

public class AgeTest extends AppTestBase {

    @Test
    public void birthDateGivesAgeAndNextBirthday() {
        now("2024-03-10T12:00:00Z");
        MainActivity activity = start();
        openCard(activity, 4);
        assertEquals(string(activity, R.string.label_birth), text(activity, R.id.start_label_txt));
        // Month 5 is June.
        pickStart(activity, 1990, 5, 15, 0, 0);
        click(activity, R.id.positive_btn);

        assertEquals(string(activity, R.string.age), title(activity));
        assertEquals("FRI, 15 JUN 1990", text(activity, R.id.start_date_txt));
        assertEquals("33", text(activity, R.id.year_old_txt));
        assertEquals("8", text(activity, R.id.month_old_txt));
        // 15 Jun 1990 to 10 Mar 2024 gives 33 years to 15 Jun 2023, 8 months to 15 Feb 2024, then
        // 14 days to 29 Feb (2024 is a leap year) plus 10 days, so 24.
        assertEquals("24", text(activity, R.id.days_old_txt));
        assertEquals("SAT, 15 JUN 2024", text(activity, R.id.next_birth_day_week_txt));
        // 10 Mar 12:00 to 15 Jun 00:00 is 3 months and 4 days 12 hours; the leftover hours are
        // dropped, so it shows 4 days, not 5.
        assertEquals("3 month & 4 days  later", text(activity, R.id.next_birth_month_txt));
        assertEquals(2024, activity.getResultDateTime().getYear());

        // The second positive tap goes back to the age input screen.
        click(activity, R.id.positive_btn);
        assertEquals(string(activity, R.string.age_calculator), title(activity));
    }

    @Test
    public void birthdayOn29FebruaryFallsOn1MarchInACommonYear() {
        now("2025-06-10T12:00:00Z");
        MainActivity activity = start();
        openCard(activity, 4);
        pickStart(activity, 2004, 1, 29, 0, 0);
        click(activity, R.id.positive_btn);

        assertEquals("21", text(activity, R.id.year_old_txt));
        assertEquals("SUN, 01 MAR 2026", text(activity, R.id.next_birth_day_week_txt));
        // 10 Jun 2025 12:00 to 1 Mar 2026 00:00: 8 months reach 10 Feb 12:00, then 18 days reach
        // 28 Feb 12:00, and 12 hours are dropped.
        assertEquals("8 month & 18 days  later", text(activity, R.id.next_birth_month_txt));
        // The reminder icon carries the next birthday into the create-reminder form.
        click(activity, R.id.result_next_birthday_reminder_icon);
        assertEquals("SUN, 01 MAR 2026", text(activity, R.id.cr_reminder_date_edt));
    }
}
