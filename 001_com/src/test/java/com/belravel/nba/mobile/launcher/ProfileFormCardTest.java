/*
 * Tests the launcher's profile form card, built from the form the test server returns. openForm
 * writes a profile into the launcher's preferences as JSON, builds the launcher and polls until
 * the address and seating fields exist. The tests then reach each field by its row index in the
 * form and read the saved profile back through storedProfile. Edits go through type(), which fires
 * the field's focus listener in and out around setText, or through clicks on the dropdown,
 * country, state and date dialogs. The checks cover prefilling, read-only versus editable views,
 * saving of each edit, validation that keeps invalid input out of the stored profile, and
 * country-dependent states.
 */
package com.belravel.nba.mobile.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.nfl.raiders.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.TestServer;

/** The profile form card on the launcher, built from the stand-in server's form (stub.server.FormApi). */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormCardTest {

    /**
     * Seventeen entries exceed the ten pairs Map.of takes, hence Map.ofEntries; every value is a
     * string, including the opt-in flag.
     */
    private static final Map<String, String> PROFILE = new HashMap<>(Map.ofEntries(
            Map.entry("firstName", "Ann"), Map.entry("email", "ann@example.org"), Map.entry("userName", "ann"),
            Map.entry("country", "United States"), Map.entry("city", "Oakland"), Map.entry("state", "California"),
            Map.entry("zip", "94621"), Map.entry("street1", "1 Main St"), Map.entry("position", "WR"),
            Map.entry("newsOptIn", "false"), Map.entry("shirtSize", "M"), Map.entry("birthDate", "1990-05-04"),
            Map.entry("phone", "+15105550100"), Map.entry("seatSection", "101"), Map.entry("seatRow", "A"),
            Map.entry("seatNumber", "7"), Map.entry("memberId", "X1")));

    private LauncherActivity activity;

    /** Opens the launcher with this stored profile and waits until every field of the form is built. */
    private ViewGroup openForm(Map<String, String> stored) {
        TestServer.url();
        // commit() writes at once, so the launcher reads this profile when it is created.
        prefs().edit().putString(LauncherActivity.PROFILE_KEY, new Gson().toJson(stored)).commit();
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The fields appear after setup returns, so both the address row (index 3) and the seating
        // row (index 9) are awaited.
        waitFor(() -> activity.findViewById(R.id.address_label) != null
                && activity.findViewById(R.id.seating_info_label) != null);
        // Label, address view, row wrapper, form: three parents up, matching field(), which takes
        // the first child of each row.
        return (ViewGroup) activity.findViewById(R.id.address_label).getParent().getParent().getParent();
    }

    private android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(LauncherActivity.PROFILE_PREFS, 0);
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> storedProfile() {
        // Gson's untyped Map gives JSON strings back as String; an empty object is used when
        // nothing is stored.
        return new Gson().fromJson(prefs().getString(LauncherActivity.PROFILE_KEY, "{}"), Map.class);
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of idling and 20 ms sleeps, about ten seconds, stopping as soon as the
        // condition holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static View field(ViewGroup form, int index) {
        return ((ViewGroup) form.getChildAt(index)).getChildAt(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Types into a text field as the user does: focus in, type, focus out. */
    private static void type(View parent, int id, String text) {
        EditText input = parent.findViewById(id);
        // Calls the listener directly, so whatever the field does on losing focus runs without
        // real window focus.
        input.getOnFocusChangeListener().onFocusChange(input, true);
        input.setText(text);
        input.getOnFocusChangeListener().onFocusChange(input, false);
    }

    @Test
    public void buildsOneViewPerFieldTypePrefilledFromTheStoredProfile() {
        ViewGroup form = openForm(PROFILE);
        // One row per form field; the checks below use indices 0 to 11.
        assertEquals(12, form.getChildCount());

        View firstName = field(form, 0);
        assertEquals("First name", text(firstName, R.id.raw_text_label));
        assertEquals("Ann", text(firstName, R.id.raw_text_edit_input));
        assertTrue(shown(firstName, R.id.raw_text_edit_input));
        // An editable field shows the edit box and hides the plain text; the read-only email does
        // the opposite.
        assertFalse(shown(firstName, R.id.raw_text_input));

        View email = field(form, 1); // read-only
        assertEquals("ann@example.org", text(email, R.id.raw_text_input));
        assertTrue(shown(email, R.id.raw_text_input));
        assertFalse(shown(email, R.id.raw_text_edit_input));

        assertEquals("ann", text(field(form, 2), R.id.raw_text_edit_input));

        View address = field(form, 3);
        assertEquals("United States", text(address, R.id.address_input_country));
        assertEquals("1 Main St", text(address, R.id.address_edit_input_address1));
        assertEquals("Oakland", text(address, R.id.address_edit_input_city));
        assertEquals("California", text(address, R.id.address_edit_input_state));
        assertEquals("94621", text(address, R.id.address_edit_input_zip));
        assertTrue(shown(address, R.id.address_edit_group));
        assertFalse(shown(address, R.id.address_text_group));

        // The stored code WR is shown as its label from the form's options.
        assertEquals("Wide receiver", text(field(form, 4), R.id.dropdown_input));
        assertFalse(((CheckBox) field(form, 5).findViewById(R.id.checkbox_input)).isChecked());
        ViewGroup sizes = field(form, 6).findViewById(R.id.checkbox_root_container);
        assertEquals(3, sizes.getChildCount());
        // Only the option matching the stored size M, at index 1, is checked.
        assertTrue(((CheckBox) sizes.getChildAt(1).findViewById(R.id.checkbox_input)).isChecked());
        assertFalse(((CheckBox) sizes.getChildAt(0).findViewById(R.id.checkbox_input)).isChecked());
        // The stored year-month-day value is shown as month/day/year.
        assertEquals("05/04/1990", text(field(form, 7), R.id.date_input));
        assertEquals("+15105550100", text(field(form, 8), R.id.phone_edit_input));
        View seating = field(form, 9);
        assertEquals("101", text(seating, R.id.seating_edit_input_section));
        assertEquals("A", text(seating, R.id.seating_edit_input_row));
        assertEquals("7", text(seating, R.id.seating_edit_input_seat));
        // A field type the card does not know is shown as raw text.
        assertEquals("Gender", text(field(form, 10), R.id.raw_text_label)); // unknown type: raw text
        assertEquals(View.GONE, field(form, 11).getVisibility()); // key in hiddenKeyList
    }

    @Test
    public void editsReachTheListenerAndBecomeTheStoredProfile() {
        ViewGroup form = openForm(PROFILE);

        type(field(form, 0), R.id.raw_text_edit_input, "Bo");
        // An emptied optional field is stored as an empty string, not dropped.
        type(field(form, 10), R.id.raw_text_edit_input, ""); // an optional field left empty
        field(form, 4).findViewById(R.id.dropdown_input).performClick();
        // Item 2 of the position dialog is Linebacker, stored as its code LB.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // Checking L unchecks M (asserted below), so the sizes act as a single choice.
        ViewGroup sizes = field(form, 6).findViewById(R.id.checkbox_root_container);
        ((CheckBox) sizes.getChildAt(2).findViewById(R.id.checkbox_input)).setChecked(true);
        ((CheckBox) field(form, 5).findViewById(R.id.checkbox_input)).setChecked(true);

        // Read straight after the edits with no wait, so each edit must already be saved.
        Map<String, String> stored = storedProfile();
        assertEquals("Bo", stored.get("firstName"));
        assertEquals("", stored.get("gender"));
        assertEquals("LB", stored.get("position"));
        assertEquals("Linebacker", text(field(form, 4), R.id.dropdown_input));
        assertEquals("L", stored.get("shirtSize"));
        assertFalse(((CheckBox) sizes.getChildAt(1).findViewById(R.id.checkbox_input)).isChecked());
        assertEquals("true", stored.get("newsOptIn"));
        // Keys the test never touched keep their stored values.
        assertEquals("Oakland", stored.get("city")); // untouched values stay
    }

    /** Opens the date field's picker and sets March 2 of that year. */
    private static void pickDate(View date, int year) {
        date.findViewById(R.id.date_input).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The form sees the date only when the positive button fires the date-set listener.
        picker.updateDate(year, Calendar.MARCH, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dateBelowTheMinimumAgeAndPhoneNotMatchingTheRegexShowErrors() {
        ViewGroup form = openForm(PROFILE);
        View date = field(form, 7);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);

        // A birth year ten years back is under the minimum age of 18, so the error shows and the
        // stored date stays.
        pickDate(date, thisYear - 10);
        assertTrue(shown(date, R.id.date_error));
        assertEquals("You must be at least 18 years old.", text(date, R.id.date_error));
        assertEquals("1990-05-04", storedProfile().get("birthDate"));

        // Thirty years back passes: the error hides, the field shows 03/02/year and the profile
        // stores year-03-02.
        pickDate(date, thisYear - 30);
        assertFalse(shown(date, R.id.date_error));
        assertEquals("03/02/" + (thisYear - 30), text(date, R.id.date_input));
        assertEquals((thisYear - 30) + "-03-02", storedProfile().get("birthDate"));

        View phone = field(form, 8);
        // Letters fail the phone pattern, so the error shows and the old number stays stored.
        type(phone, R.id.phone_edit_input, "55-CALL-ME");
        assertTrue(shown(phone, R.id.phone_error));
        assertEquals("Enter a valid phone number.", text(phone, R.id.phone_error));
        assertEquals("+15105550100", storedProfile().get("phone"));
        // Ten digits without a plus pass and replace the stored number.
        type(phone, R.id.phone_edit_input, "5105550199");
        assertFalse(shown(phone, R.id.phone_error));
        assertEquals("5105550199", storedProfile().get("phone"));
    }

    @Test
    public void countryPickerOffersTheAllowedCountriesAndLoadsTheChosenCountrysStates() {
        // With an empty profile, the country comes only from the picker.
        ViewGroup form = openForm(new HashMap<>()); // no stored profile yet
        View address = field(form, 3);

        address.findViewById(R.id.address_input_country).performClick();
        AlertDialog countries = (AlertDialog) ShadowDialog.getLatestDialog();
        CharSequence[] offered = shadowOf(countries).getItems();
        // Only the form's allowed countries are offered, in the form's order.
        assertEquals(Arrays.asList("United States", "Canada"), Arrays.asList(offered));
        shadowOf(countries).clickOnItem(1);
        assertEquals("Canada", text(address, R.id.address_input_country));

        TextView state = address.findViewById(R.id.address_edit_input_state);
        // Waits for the state field's click listener, which arrives after the chosen country's
        // states load.
        waitFor(state::hasOnClickListeners);
        state.performClick();
        AlertDialog states = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(13, shadowOf(states).getItems().length);
        // Chosen by label, so the test does not depend on where the entry sits in the list.
        shadowOf(states).clickOnItem(Arrays.asList(shadowOf(states).getItems()).indexOf("Ontario"));
        assertEquals("Ontario", state.getText().toString());
        // Country and state are both written to the stored profile.
        assertEquals("Canada", storedProfile().get("country"));
        assertEquals("Ontario", storedProfile().get("state"));
    }

    @Test
    public void seatingEditsAreStoredUnderTheirOwnKeys() {
        ViewGroup form = openForm(PROFILE);
        View seating = field(form, 9);

        type(seating, R.id.seating_edit_input_row, "B");
        type(seating, R.id.seating_edit_input_seat, "12");

        Map<String, String> stored = storedProfile();
        assertEquals("B", stored.get("seatRow"));
        assertEquals("12", stored.get("seatNumber"));
        // The section was not typed into and keeps its stored value.
        assertEquals("101", stored.get("seatSection"));
    }
}
