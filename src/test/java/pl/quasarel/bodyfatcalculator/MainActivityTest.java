/*
 * Robolectric tests that drive MainActivity through its steps: s1 picks sex, s2 and s3 read weight
 * and waist pickers, and s4 counts up the result. Each test taps buttons found by label in the
 * fragment held by R.id.container, then idles the main looper so the fade and swap finish before
 * it checks fields, picker ranges and fragment tags. The controller and activity fields are
 * rebuilt before each test. rotate replaces the activity field, so later helpers query the
 * recreated instance. The settings dialog stores the unit choice under "imperial" in the "prefs"
 * preferences.
 */
package pl.quasarel.bodyfatcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toolbar;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup runs the activity through create, start and resume, so step one is already
        // attached when each test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsStepOneAndSettingsMenu() {
        assertEquals("s1", step().getTag());
        // The step's root view must sit directly inside the container, which is also what button
        // assumes when it scans only the root's children.
        assertEquals(R.id.container, ((View) step().getView().getParent()).getId());
        // button fails the test when step 1 lacks it.
        button("Male");
        button("Female");
        assertEquals("Settings", optionsMenu().findItem(R.id.action_settings).getTitle().toString());
    }

    @Test
    public void sexButtonsSetSexAndBringStepTwo() {
        tap("Male");
        assertTrue(activity.male);
        assertEquals("s2", step().getTag());
        tap("Back");
        tap("Female");
        assertFalse(activity.male);
        assertEquals("s2", step().getTag());
    }

    @Test
    public void weightStepReadsPickerAndGoesOnOrBack() {
        tap("Male");
        // The arguments are min, max and the starting value, so an untouched metric picker reads
        // 40 to 150 with 80 preset.
        assertPicker(R.id.s2picker, 40, 150, 80);
        tap("Back");
        assertEquals("s1", step().getTag());
        tap("Male");
        picker(R.id.s2picker).setValue(95);
        tap("Next");
        assertEquals(95, activity.weight);
        assertEquals("s3", step().getTag());
    }

    @Test
    public void waistStepReadsPickerAndGoesOnOrBack() {
        tap("Male");
        tap("Next");
        assertPicker(R.id.s3picker, 50, 150, 85);
        tap("Back");
        assertEquals("s2", step().getTag());
        tap("Next");
        picker(R.id.s3picker).setValue(100);
        tap("Next");
        assertEquals(100, activity.waist);
        assertEquals("s4", step().getTag());
    }

    @Test
    public void resultCountsUpThenAgainBringsStepOne() throws InterruptedException {
        tap("Male");
        tap("Next");
        tap("Next");
        List<String> shown = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.fatamount)).addTextChangedListener(recorder(shown));
        assertEquals("14%", result());
        // Counting from 0% to 14% sets the text once per value: 0, 1, …, 14 gives 15 changes.
        assertEquals(15, shown.size());
        assertEquals("0%", shown.get(0));
        tap("Again");
        assertEquals("s1", step().getTag());
        tap("Female");
        tap("Next");
        tap("Next");
        // With the default pickers, female gives 27% where male gave 14%.
        assertEquals("27%", result());
    }

    @Test
    public void rotationKeepsEnteredValuesAndResult() throws InterruptedException {
        tap("Male");
        picker(R.id.s2picker).setValue(95);
        tap("Next");
        // After rotation the shown step and the weight of 95 must survive, since the 11% result
        // depends on it.
        rotate();
        assertEquals("s3", step().getTag());
        tap("Next");
        assertEquals("11%", result());
        rotate();
        assertEquals("11%", result());
    }

    @Test
    public void unitSettingSwitchesStepsToImperialAndBack() throws InterruptedException {
        Fragment first = step();
        AlertDialog dialog = openSettings();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("Imperial (inches, pounds)", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        idleFades();
        assertTrue(activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("imperial", false));
        assertEquals("s1", step().getTag());
        // Switching units rebuilds step one as a new fragment instead of keeping the old instance.
        assertNotSame(first, step());
        tap("Female");
        assertPicker(R.id.s2picker, 80, 350, 180);
        assertTrue(((TextView) activity.findViewById(R.id.weight)).getText().toString().contains("pounds"));
        tap("Next");
        assertPicker(R.id.s3picker, 20, 60, 34);
        assertTrue(((TextView) activity.findViewById(R.id.waist)).getText().toString().contains("inches"));
        tap("Next");
        assertEquals("27%", result());
        // calculateFat converts in its own locals and leaves the entered pounds and inches.
        assertEquals(180, activity.weight);
        assertEquals(34, activity.waist);

        shadowOf(openSettings()).clickOnItem(0);
        idleFades();
        assertFalse(activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("imperial", true));
        tap("Male");
        assertPicker(R.id.s2picker, 40, 150, 80);
        tap("Next");
        assertPicker(R.id.s3picker, 50, 150, 85);
    }

    @Test
    public void negativeResultRunsNoCounterStepButShowsAgain() throws InterruptedException {
        tap("Male");
        picker(R.id.s2picker).setValue(150);
        tap("Next");
        picker(R.id.s3picker).setValue(50);
        tap("Next");
        TextView fatamount = activity.findViewById(R.id.fatamount);
        List<String> shown = new ArrayList<>();
        fatamount.addTextChangedListener(recorder(shown));
        // An empty text with no recorded changes shows that the counter never set the text for a
        // negative result, yet the Again button still appears.
        assertEquals("", result());
        assertTrue(shown.isEmpty());
        // Truncated toward zero: -13.3 gives -13, not -14.
        assertEquals(-13, activity.calculateFat());
    }

    private void rotate() {
        // The activity field must be reassigned, because the old instance is destroyed and its
        // views no longer belong to the window.
        activity = controller.recreate().get();
    }

    private Fragment step() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private Button button(String text) {
        // Only direct children of the step's root are searched, so a button nested in another
        // layout would not be found.
        ViewGroup root = (ViewGroup) step().getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + text + " on " + step().getTag());
    }

    /** Taps a button of the shown step and lets the fade-out, the swap and the fade-in run. */
    private void tap(String text) {
        assertTrue(button(text).performClick());
        idleFades();
    }

    private void idleFades() {
        // Advances the main looper by 1.1 s of virtual time, so delayed posts within that window
        // run in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The options menu as the window hands it to the action bar's toolbar. */
    private Menu optionsMenu() {
        // The framework's own "action_bar" id is looked up at run time because the bar is a
        // platform Toolbar, not one from the app's layout.
        View bar = activity.getWindow().getDecorView().findViewById(
                activity.getResources().getIdentifier("action_bar", "id", "android"));
        return ((Toolbar) bar).getMenu();
    }

    private AlertDialog openSettings() {
        assertTrue(optionsMenu().performIdentifierAction(R.id.action_settings, 0));
        // Lets the dialog's show call finish before the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private NumberPicker picker(int id) {
        return activity.findViewById(id);
    }

    private void assertPicker(int id, int min, int max, int value) {
        NumberPicker picker = picker(id);
        assertEquals(min, picker.getMinValue());
        assertEquals(max, picker.getMaxValue());
        assertEquals(value, picker.getValue());
    }

    /** Lets the counter's background steps reach the main looper until the Again button shows. */
    private String result() throws InterruptedException {
        // The Again button becoming visible marks the end of the count, so the loop waits for it
        // rather than for a fixed number of steps.
        View again = activity.findViewById(R.id.againbut);
        long deadline = System.currentTimeMillis() + 10_000;
        // The counter works on a background thread in real time, so the loop sleeps 10 ms and then
        // idles the looper to deliver what that thread posted, giving up after 10 s.
        while (again.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if the deadline passed before Again appeared, instead of returning a
        // half-counted text.
        assertEquals(View.VISIBLE, again.getVisibility());
        return ((TextView) activity.findViewById(R.id.fatamount)).getText().toString();
    }

    private static TextWatcher recorder(List<String> shown) {
        // Only afterTextChanged records, so each setText on the watched view adds one entry
        // holding the new text.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        };
    }
}
