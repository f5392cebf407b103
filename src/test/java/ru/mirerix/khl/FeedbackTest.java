/*
 * Opens the menu screen on the feedback form, fills both fields, sends through the options menu
 * and confirms the dialog. It then waits for the thanks toast before checking what the local
 * server recorded and that both fields are empty again.
 */
package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.mirerix.khl.menu.MenuActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The older app's feedback screen sends the typed message to the server (PUT
 * /feedback/add, here the local one, which receives it) after the user confirms, thanks the user and
 * clears the form.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends OldAppTest {
    @Test
    public void confirmedFeedbackIsSentAndTheFormCleared() throws Exception {
        MenuActivity menu = OldAppRun.openMenu(OldAppRun.launch(), 7, 0);
        EditText email = (EditText) menu.findViewById(R.id.feedback_email);
        EditText message = (EditText) menu.findViewById(R.id.feedback_msg);
        email.setText("fan@example.org");
        message.setText("Please add the playoff bracket.");

        shadowOf(menu).clickMenuItem(R.id.menu_send);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String thanks = menu.getString(R.string.feedback_thanks);
        // Sending finishes in the background; up to 100 rounds of a 100 ms sleep and idle, ending
        // once the latest toast is the thanks text.
        for (int i = 0; i < 100 && !thanks.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            OldAppRun.idle();
        }
        assertEquals(thanks, ShadowToast.getTextOfLatestToast());
        // Exactly one entry, so a second send of the same message would fail here.
        assertEquals(1, server.oldAppFeedback().size());
        // The server keeps each message as address, colon, text and a bracketed part, so only the
        // prefix up to the opening bracket is compared.
        assertTrue(server.oldAppFeedback().get(0).startsWith("fan@example.org: Please add the playoff bracket. ("));
        assertEquals("", message.getText().toString());
        assertEquals("", email.getText().toString());
    }
}
