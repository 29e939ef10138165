/*
 * These tests inflate the example cell layout in a themed AppCompatActivity and check what the
 * cells show. They cover titles and values from XML attributes, the same views after setters are
 * called from code, and state carried through a real Parcel round trip into a fresh tree. They
 * also cover later changes to visibility, underline and enabled state, whether typing restarts the
 * input method, and the order in which listeners fire, including the select dialog. Each test
 * calls inflate() for a new view tree, and text() reads a child's text by the cell's id and the
 * child's id.
 */
package de.zendedex.app.base.views

import android.app.Application
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import de.zendedex.app.android.callagent.R
import de.zendedex.app.base.tools.KeyValue
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputMethodManager

/** The cells of the README's example layout (res/layout/example_cells.xml). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ControlsTest {

    /**
     * The theme is set on the activity before setup() runs onCreate, so views inflated from this
     * context resolve their attributes against AppTheme.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    /**
     * The FrameLayout only provides layout params for the root, and attachToRoot false keeps the
     * root detached from it.
     */
    private fun inflate(): View = LayoutInflater.from(activity).inflate(R.layout.example_cells, FrameLayout(activity), false)

    /**
     * If a cell or child id is absent, the text read throws and fails the test.
     */
    private fun View.text(cell: Int, child: Int) = findViewById<View>(cell).findViewById<TextView>(child).text.toString()

    @Test
    fun exampleLayoutShowsTitlesAndValuesFromXmlAndCode() {
        val root = inflate()
        assertEquals("Name:", root.text(R.id.exampleName, R.id.tvTitle))
        assertEquals("Anna Berg", root.text(R.id.exampleName, R.id.tvValue))
        assertEquals("Firma:", root.text(R.id.exampleCompany, R.id.tvTitle))
        assertEquals("Hilfe", root.text(R.id.exampleHelp, R.id.tvTitle))
        assertEquals("heute", root.text(R.id.exampleCalls, R.id.tvSubtitle))
        assertEquals("3", root.text(R.id.exampleFiles, R.id.tvCount))
        assertEquals("bitte wählen", root.text(R.id.exampleGroup, R.id.tvHint))
        assertEquals("Aktiv:", root.text(R.id.exampleActive, R.id.tvTitle))
        // The switch starts checked from XML, so the click in the listener test turns it to false.
        assertTrue(root.findViewById<SwitchCompat>(R.id.btSwitch).isChecked)
        assertEquals("Rückruf", root.text(R.id.exampleNote, R.id.etValue))
        assertEquals("030 1234", root.text(R.id.examplePhone, R.id.etValue))
        assertEquals("Speichern", root.text(R.id.exampleSave, R.id.tvText))

        val date = root.findViewById<CellDateTimeView>(R.id.exampleDate)
        // The message expects three children, one inflation of the cell's layout, and a second
        // inflation would add more children.
        assertEquals("the layout is inflated once", 3, date.childCount)
        date.dateTime = DateTime(2024, 5, 17, 14, 30)
        // The pattern is loose so that it passes under any locale's date format: the day 17
        // appears before " - " and the minute 30 after it.
        assertTrue(root.text(R.id.exampleDate, R.id.tvValue).matches(Regex(".*17.* - .*30.*")))
        // This value cell appends a colon to its title, so "Vorname" is shown as "Vorname:".
        root.findViewById<CellValueView>(R.id.exampleName).apply { title = "Vorname"; value = "Eva" }
        assertEquals("Vorname:", root.text(R.id.exampleName, R.id.tvTitle))
        assertEquals("Eva", root.text(R.id.exampleName, R.id.tvValue))
        root.findViewById<CellV2ValueView>(R.id.exampleCompany).value = "ACME"
        assertEquals("ACME", root.text(R.id.exampleCompany, R.id.tvValue))
        root.findViewById<CellIconView>(R.id.exampleCalls).apply { title = "Verpasst"; count = 2 }
        // The icon cell shows its title without a colon.
        assertEquals("Verpasst", root.text(R.id.exampleCalls, R.id.tvTitle))
        assertEquals("2", root.text(R.id.exampleCalls, R.id.tvCount))
        root.findViewById<CellSelectView>(R.id.exampleGroup).setSelectedItems(mutableListOf(KeyValue("1", "A"), KeyValue("2", "B")))
        // The selected labels are joined with ", ", so A and B are shown as "A, B".
        assertEquals("A, B", root.text(R.id.exampleGroup, R.id.tvValue))
        root.findViewById<CellTextEditView>(R.id.exampleNote).value = "Angebot"
        assertEquals("Angebot", root.text(R.id.exampleNote, R.id.etValue))
    }

    @Test
    fun valueCellsKeepTheirStateAcrossSaveAndRestore() {
        val before = inflate()
        before.findViewById<CellValueView>(R.id.exampleName).apply { hint = "leer"; value = null }
        before.findViewById<CellDateTimeView>(R.id.exampleDate).dateTime = DateTime(2024, 5, 17, 14, 30)
        before.findViewById<CellV2ValueView>(R.id.exampleCompany).value = "ACME"
        before.findViewById<CellSelectView>(R.id.exampleGroup).apply {
            setData(listOf(KeyValue("1", "A"), KeyValue("2", "B")))
            setSelectedItems(mutableListOf(KeyValue("2", "B")))
        }
        before.findViewById<CellSwitchView>(R.id.exampleActive).setSwitchIsChecked(false)
        before.findViewById<CellTextEditInlineView>(R.id.examplePhone).value = "089 555"
        before.findViewById<CellTextEditView>(R.id.exampleNote).value = "Angebot"

        val saved = SparseArray<Parcelable>()
        // saveHierarchyState collects each view's state under its id, and the Parcel round trip
        // below checks that this state survives parceling, not only an in-memory copy.
        before.saveHierarchyState(saved)
        val parcel = Parcel.obtain()
        // writeSparseArray takes SparseArray<Any>, so the typed array is cast to fit it.
        parcel.writeSparseArray(saved as SparseArray<Any>)
        // The read position must return to 0, or reading would start after the written data.
        parcel.setDataPosition(0)
        @Suppress("UNCHECKED_CAST")
        val restored = parcel.readSparseArray<Parcelable>(javaClass.classLoader) as SparseArray<Parcelable>
        parcel.recycle()
        // The new tree has the same ids, and restoreHierarchyState matches each saved state to a
        // view by that id.
        val after = inflate()
        after.findViewById<CellValueView>(R.id.exampleName).hint = "leer" // a screen sets its hints again
        after.restoreHierarchyState(restored)

        val name = after.findViewById<CellValueView>(R.id.exampleName)
        assertNull(name.value)
        assertEquals("Name:", after.text(R.id.exampleName, R.id.tvTitle))
        assertEquals(View.VISIBLE, name.findViewById<View>(R.id.tvHint).visibility)
        assertEquals(DateTime(2024, 5, 17, 14, 30), after.findViewById<CellDateTimeView>(R.id.exampleDate).dateTime)
        assertEquals("ACME", after.text(R.id.exampleCompany, R.id.tvValue))
        val group = after.findViewById<CellSelectView>(R.id.exampleGroup)
        assertEquals(listOf(KeyValue("2", "B")), group.getSelectedItems())
        // Both the item list and the selection must be restored, and the shown value "B" is
        // rebuilt from the selection.
        assertEquals(listOf(KeyValue("1", "A"), KeyValue("2", "B")), group.getData())
        assertEquals("B", after.text(R.id.exampleGroup, R.id.tvValue))
        assertEquals(false, after.findViewById<CellSwitchView>(R.id.exampleActive).getSwitchIsChecked())
        assertEquals("089 555", after.text(R.id.examplePhone, R.id.etValue))
        assertEquals("Angebot", after.text(R.id.exampleNote, R.id.etValue))
    }

    @Test
    fun cellsFollowWhatCodeSetsLater() {
        val root = inflate()
        // Setting the count to null hides the counter completely, as GONE rather than empty text.
        root.findViewById<CellIconAttachmentView>(R.id.exampleFiles).count = null
        assertEquals(View.GONE, root.findViewById<View>(R.id.exampleFiles).findViewById<View>(R.id.tvCount).visibility)
        val phone = root.findViewById<CellTextEditInlineView>(R.id.examplePhone)
        // Switching the underline off and on again must leave the field with a background.
        phone.showUnderline = false
        phone.showUnderline = true
        assertNotNull(phone.findViewById<EditText>(R.id.etValue).background)
        // Both edit cells are checked, since each one must pass its enabled state on to its inner
        // field.
        for (cell in listOf(R.id.exampleNote, R.id.examplePhone)) {
            root.findViewById<View>(cell).isEnabled = false
            assertFalse("a disabled cell's field takes no input", root.findViewById<View>(cell).findViewById<EditText>(R.id.etValue).isEnabled)
        }
    }

    /**
     * This shadow replaces restartInput on InputMethodManager so the test can count calls to it.
     */
    @Implements(InputMethodManager::class)
    class CountingInputMethodManager : ShadowInputMethodManager() {
        @Implementation
        override fun restartInput(view: View) { restarts++ }
        /**
         * The counter lives in a companion object and is shared across tests, so the test resets
         * it before typing.
         */
        companion object { var restarts = 0 }
    }

    @Test
    @Config(shadows = [CountingInputMethodManager::class])
    fun typingInTheInlineCellKeepsTheInputMethod() {
        val field = inflate().findViewById<View>(R.id.examplePhone).findViewById<EditText>(R.id.etValue)
        CountingInputMethodManager.restarts = 0
        field.append("5")
        field.append("6")
        // Two appended characters must cause no restartInput call, because a restart would reset
        // the input method in the middle of typing.
        assertEquals(0, CountingInputMethodManager.restarts)
    }

    @Test
    fun cellsReportChangesToTheirListeners() {
        val root = inflate()
        val events = mutableListOf<Any?>()
        // The listener receives the cell's id and the new checked state.
        root.findViewById<CellSwitchView>(R.id.exampleActive).setOnCellClicked { id, checked -> events += id to checked }
        root.findViewById<SwitchCompat>(R.id.btSwitch).performClick()
        root.findViewById<CellTextEditView>(R.id.exampleNote).onTextChanged = { events += it }
        // setText fires onTextChanged with the whole new text.
        root.findViewById<View>(R.id.exampleNote).findViewById<EditText>(R.id.etValue).setText("Termin am Montag")
        root.findViewById<CellTextEditInlineView>(R.id.examplePhone).onTextChanged = { events += it }
        root.findViewById<View>(R.id.examplePhone).findViewById<EditText>(R.id.etValue).setText("0171")
        val date = root.findViewById<CellDateTimeView>(R.id.exampleDate)
        date.onCellClicked = { events += it }
        // A click on the cell's background child fires onCellClicked with the cell's id.
        date.findViewById<View>(R.id.background).performClick()
        // The events must arrive in the same order as the actions that caused them.
        assertEquals(listOf(R.id.exampleActive to false, "Termin am Montag", "0171", R.id.exampleDate), events)

        // the select cell opens the item picker (single select): a tap on an item picks it and closes the dialog
        val group = root.findViewById<CellSelectView>(R.id.exampleGroup)
        group.setData(listOf(KeyValue("1", "Vertrieb"), KeyValue("2", "Technik")))
        group.setOnSelectionChanged { events.add(it) }
        group.findViewById<View>(R.id.background).performClick()
        // The main looper is idled so the dialog opened by the click is actually shown before the
        // test looks it up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // Child 1 of the container is the second item, "Technik".
        dialog.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.container).getChildAt(1).performClick()
        // The looper is idled again so the selection callback and the closing of the dialog have
        // run.
        shadowOf(Looper.getMainLooper()).idle()
        // The selection listener receives the picked items as a list.
        assertEquals(listOf(KeyValue("2", "Technik")), events.last())
        assertEquals("Technik", root.text(R.id.exampleGroup, R.id.tvValue))
        assertTrue(!dialog.isShowing)
    }
}
