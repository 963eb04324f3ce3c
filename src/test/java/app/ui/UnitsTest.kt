/*
 * Checks the unit helpers under Robolectric: dp converted to pixels at a fixed screen density, and
 * distance text whose units follow the default locale.
 */
package app.ui

import apptest.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(AppTestRunner::class)
class UnitsTest {

    /** The app starts Koin as it starts; each test gets a new app. */
    @After
    fun stopApp() = stopKoin()


    @Test
    @Config(qualifiers = "xhdpi")
    fun dpBecomesPixelsAtTheScreenDensity() {
        // xhdpi has a density of 2, so 16 dp gives 16 × 2 = 32 pixels.
        assertEquals(32, 16.dp2px)
    }

    @Test
    fun distanceIsMetresBelowOneKilometreAndKilometresAbove() {
        // The expected text depends on the default locale, so each test sets it before formatting.
        Locale.setDefault(Locale.UK)
        assertEquals("950 m", 950.formatDistance())
        assertEquals("1.5 km", 1500.formatDistance())
    }

    @Test
    fun distanceIsMilesInTheUnitedStates() {
        Locale.setDefault(Locale.US)
        // 1609 m is just under one mile and is shown as 1 mi.
        assertEquals("1 mi", 1609.formatDistance())
    }
}
