/*
 * Loads each listed module's R class by reflection and checks that every constant id, read from
 * every nested type class, resolves through the running app's resources to the same type and entry
 * name.
 */
package com.solvotor.resource

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The nine given R classes keep their numeric ids in the linked resource table. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OwnResourceIdsTest {
    private val packages = listOf("resource", "ui", "common", "home", "create", "publish", "message", "login", "personal")

    @Test
    fun everyFieldOfTheGivenRClassesNamesItsResourceAtRunTime() {
        val res = ApplicationProvider.getApplicationContext<Application>().resources
        var checked = 0
        for (p in packages) {
            for (type in Class.forName("com.solvotor.$p.R").declaredClasses) {
                for (field in type.declaredFields) {
                    // The R fields are static, so no instance is passed.
                    val id = field.getInt(null)
                    // Style names in the resource table use dots where the field names use
                    // underscores; a field A_B is expected as style/A.B.
                    val name = if (type.simpleName == "style") field.name.replace('_', '.') else field.name
                    // The message names the failing field, so a mismatch points straight at it.
                    assertEquals("com.solvotor.$p.R.${type.simpleName}.${field.name}",
                        "${type.simpleName}/$name", "${res.getResourceTypeName(id)}/${res.getResourceEntryName(id)}")
                    checked++
                }
            }
        }
        // The lower bound stops the test from passing with nothing checked if the loops find no
        // fields.
        assertTrue(checked > 1000)
    }
}
