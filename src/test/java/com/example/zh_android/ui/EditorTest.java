/*
 * Drives MainActivity's program editor as a user would, through Robolectric, and checks both the
 * edited model and the drawn preview. Each test gets a card from Host and a fresh MainActivity,
 * and reads the panel and item from the LedProject singleton, which holds state across activities
 * and across tests. Every input helper idles the main looper afterwards, so the assertions see the
 * state left once the posted handlers have run. redraws compares preview bitmaps from before and
 * after an action, and waitFor polls for results that come back from the card's background
 * exchanges.
 */
package com.example.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalraro.control.LedItem;
import com.dalraro.control.LedPanel;
import com.dalraro.control.LedProject;
import com.example.zh_android.R;
import com.example.zh_android.stub.card.LedCardStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The program editor of MainActivity and its panels, run through the main screen's controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    private LedCardStandIn card;
    /**
     * Kept beside main so that one test can drive the lifecycle (pause, stop, restart, resume) and
     * another can replace the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        card = Host.card();
        // The send-history test counts exactly two entries, so entries left in the singleton by
        // earlier tests must be gone before the activity is built.
        LedProject.getInstance().getSendHistory().clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        card.stop();
    }

    private static void idle() {
        // Runs the main-looper tasks that are due within the next 100 ms, including delayed posts,
        // so spinner and click callbacks have fired before the test reads the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static LedPanel panel() {
        // Read from the singleton on every call rather than cached, because
        // projectSurvivesExitAndRestart swaps in a new LedPanel with setPanel.
        return LedProject.getInstance().getPanel();
    }

    private static LedItem item() {
        return panel().getItem();
    }

    private Bitmap preview() {
        // Assumes the preview ImageView holds a BitmapDrawable; any other drawable type fails with
        // a ClassCastException.
        return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_program_bit)).getDrawable()).getBitmap();
    }

    /** Runs the action and tells whether the program preview was redrawn with other pixels. */
    private boolean redraws(Runnable action) {
        Bitmap before = preview();
        action.run();
        idle();
        // Bitmap.sameAs compares size, config and pixels, so a resized preview also counts as
        // redrawn.
        return !before.sameAs(preview());
    }

    private void type(String text) {
        ((EditText) main.findViewById(R.id.editText1)).setText(text);
        idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private void choose(int newSpinnerId, int position) {
        ((NewSpinner) main.findViewById(newSpinnerId)).getSpinner().setSelection(position);
        idle();
    }

    private String editorText() {
        return ((EditText) main.findViewById(R.id.editText1)).getText().toString();
    }

    private ListView itemList() {
        return (ListView) main.findViewById(R.id.item_list);
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and meta state is 0; each event then idles
        // 300 ms, so a down, move, up sequence is spaced apart in looper time.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void openItemPanel() {
        click(R.id.item_description);
        // Screen 0 of the slide layout is the item list; the tests below expect screen 1 after
        // adding or picking an item.
        assertEquals(0, MainActivity.slideLayout.getmCurrentScreen());
    }

    private boolean toastIs(int id) {
        // Only the latest toast is checked, so a test that waits for the same text twice must
        // reset the toasts in between.
        return main.getString(id).equals(ShadowToast.getTextOfLatestToast());
    }

    private static boolean hasPixel(Bitmap bmp, int color) {
        for (int x = 0; x < bmp.getWidth(); x++) {
            for (int y = 0; y < bmp.getHeight(); y++) {
                // Matches the exact ARGB value, so blended edge pixels of another shade do not
                // count.
                if (bmp.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls every 50 ms for up to 20 s before giving up.
        Host.waitFor(20000, Duration.ofMillis(50), done);
    }

    @Test
    public void typingRedrawsTheProgramPreview() {
        assertTrue(redraws(() -> type("HELLO LED")));
        assertEquals("HELLO LED", item().getText());
        Bitmap shown = preview();
        assertEquals(panel().getWidth(), shown.getWidth());
        assertEquals(panel().getHeight(), shown.getHeight());
        assertTrue("the text is lit in red", hasPixel(shown, Color.RED));
        // The preview is laid out four times the panel width: a 64-pixel-wide panel gives a
        // 256-pixel layout width.
        assertEquals(panel().getWidth() * 4, main.findViewById(R.id.iv_program_bit).getLayoutParams().width);
    }

    // the controls that show in the preview
    @Test
    public void formatControlsChangeTheItemAndThePreview() {
        // a three-colour panel, as set in the screen settings: back on the editor all colours are offered
        panel().setColorListIndex(2);
        panel().setHeight(64);
        controller.pause().stop().restart().resume();
        type("Ag 1\nBb 2");

        assertTrue(redraws(() -> choose(R.id.spinner_font, 5)));
        assertEquals(5, item().getContentSetting().getFontIndex());
        assertEquals(main.getResources().getStringArray(R.array.typeface)[5], item().getContentSetting().getFont());

        assertTrue(redraws(() -> {
            click(R.id.txt_font_size);
            // The item index is the font size minus 8, so the list starts at size 8 and index 16
            // selects 24.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(24 - 8);
        }));
        assertEquals(24f, item().getContentSetting().getFontSize(), 0f);
        assertEquals("24", ((TextView) main.findViewById(R.id.txt_font_size)).getText().toString());

        assertTrue(redraws(() -> choose(R.id.spinner_color, 2)));
        assertEquals(Color.GREEN, (int) item().getContentSetting().getColor());
        // On the three-colour panel, index 2 gives green; the absence of any red shows that the
        // whole text was recoloured.
        assertTrue(hasPixel(preview(), Color.GREEN));
        assertFalse(hasPixel(preview(), Color.RED));

        assertTrue(redraws(() -> choose(R.id.spinner_in_type, 1)));
        assertEquals(1, item().getEntryEffect());
        // Entry effect 1 keeps the stay-time spinner enabled, while effect 4 below disables it.
        assertTrue(((NewSpinner) main.findViewById(R.id.spinner_stop_time)).getSpinner().isEnabled());

        assertTrue(redraws(() -> choose(R.id.spinner_character_space, 3)));
        assertEquals(3, item().getContentSetting().getCharacterspace());
        assertTrue(redraws(() -> choose(R.id.spinner_row_space, 2)));
        assertEquals(2, item().getContentSetting().getRowspace());

        assertTrue(redraws(() -> click(R.id.imbtn_font_b)));
        assertTrue(item().getContentSetting().isBold());
        assertTrue(redraws(() -> click(R.id.imbtn_font_t)));
        assertTrue(item().getContentSetting().isTrans90());
        // The button toggles, so a second click clears isTrans90 and must redraw again.
        assertTrue(redraws(() -> click(R.id.imbtn_font_t)));
        assertFalse(item().getContentSetting().isTrans90());

        assertTrue(redraws(() -> choose(R.id.spinner_Border, 3)));
        assertEquals(3, item().getEdgeIndex());
        assertTrue(redraws(() -> choose(R.id.spinner_Border, 0)));
        assertEquals(0, item().getEdgeIndex());
    }

    // the controls that only the card's show can show (motion and timing)
    @Test
    public void motionControlsAreKeptInTheItem() {
        choose(R.id.spinner_in_type, 4);
        assertEquals(4, item().getEntryEffect());
        assertFalse("no stay time for a moving entry",
                ((NewSpinner) main.findViewById(R.id.spinner_stop_time)).getSpinner().isEnabled());
        choose(R.id.spinner_in_type, 0);

        choose(R.id.spinner_speed, 7);
        assertEquals(7, item().getEntrySpeed());
        choose(R.id.spinner_stop_time, 3);
        assertEquals(3, item().getContentSetting().getStayIndex());
        assertEquals(main.getResources().getIntArray(R.array.stop_time_int_list)[3], item().getContentSetting().getStay());

        // Each click moves the edge model one step from 0, through 1, 2 and 3, and back to 0.
        for (int model : new int[] {1, 2, 3, 0}) {
            click(R.id.imbtn_border);
            assertEquals(model, item().getEdgeModel());
        }
    }

    // dial and date blocks with their width rules
    @Test
    public void dialAndDateBlocksFollowTheirWidthRules() {
        type("AB");
        panel().setWidth(40);
        click(R.id.btnClock);
        // At width 40 the dial is refused; the next two checks show refusals at 64 by 64 and, for
        // the time block, at 60 by 32.
        assertTrue(toastIs(R.string.width_too_small_toaddial));
        panel().setWidth(64);
        panel().setHeight(64);
        click(R.id.btnClock);
        assertTrue(toastIs(R.string.heighoverwidth));
        panel().setWidth(60);
        panel().setHeight(32);
        click(R.id.btnTime);
        assertTrue(toastIs(R.string.width_too_small_toadclock));
        // No refusal attached a block, so the item's time type is still empty.
        assertEquals("", item().getTimeSubareaType());

        panel().setWidth(256);
        assertTrue(redraws(() -> click(R.id.btnClock)));
        assertEquals("Dial", item().getTimeSubareaType());
        click(R.id.btnTime);
        // Each item holds one time block: once a Dial is attached, a Clock is refused and the type
        // stays Dial.
        assertTrue(toastIs(R.string.add_one_clock));
        assertEquals("Dial", item().getTimeSubareaType());

        openItemPanel();
        click(R.id.btn_edit_add_new_item);
        type("CD");
        click(R.id.btnTime);
        // A new item starts without a block, so it takes the Clock, and the Dial is then refused
        // for it.
        assertEquals("Clock", item().getTimeSubareaType());
        click(R.id.btnClock);
        assertTrue(toastIs(R.string.add_one_clock));
    }

    // the timer panel's styles and the text moved up and down
    @Test
    public void timerStylesAndTextMovesRedrawThePreview() {
        type("AB");
        click(R.id.btnTime);
        openItemPanel();
        click(R.id.btn_time);

        assertTrue(redraws(() -> ((Spinner) main.findViewById(R.id.spinner_time_model)).setSelection(2)));
        // The timer spinners write panel-wide style fields, not fields of the item.
        assertEquals(2, panel().dateTimeStyle);
        assertTrue(redraws(() -> ((Spinner) main.findViewById(R.id.spinner_date_model)).setSelection(5)));
        assertEquals(5, panel().dateDateStyle);
        assertTrue(redraws(() -> ((Spinner) main.findViewById(R.id.spinner_week_model)).setSelection(4)));
        assertEquals(4, panel().dateWeekStyle);
        assertTrue(redraws(() -> ((Spinner) main.findViewById(R.id.spinner_line_model)).setSelection(1)));
        assertEquals(1, panel().dateLineStyle);

        // Returns to the program list so that a new item can be added and given a dial.
        click(R.id.btn_program);
        click(R.id.btn_edit_add_new_item);
        type("EF");
        click(R.id.btnClock);
        openItemPanel();
        click(R.id.btn_time);
        assertTrue(redraws(() -> click(R.id.btn_dial_style2)));
        // The style buttons count from zero: the second style stores 1, and only that button stays
        // selected.
        assertEquals(1, panel().dateDialStyle);
        assertTrue(main.findViewById(R.id.btn_dial_style2).isSelected());
        assertFalse(main.findViewById(R.id.btn_dial_style1).isSelected());
        click(R.id.btn_return);
        assertEquals(1, MainActivity.slideLayout.getmCurrentScreen());

        assertTrue(redraws(() -> click(R.id.btnUp)));
        // Each Up or Down click moves the offset by one: Up gives -1, then two Downs give +1.
        assertEquals(-1, item().getContentSetting().getOffset());
        assertTrue(redraws(() -> click(R.id.btnDown)));
        click(R.id.btnDown);
        assertEquals(1, item().getContentSetting().getOffset());
    }

    @Test
    public void itemsAreAddedReorderedSelectedAndDeleted() {
        type("ONE");
        openItemPanel();
        click(R.id.btn_edit_add_new_item);
        assertEquals(1, MainActivity.slideLayout.getmCurrentScreen());
        assertEquals(2, panel().itemList.size());
        // A new item opens in the editor with empty text and is labelled by its position, here
        // "Item 2".
        assertEquals("", editorText());
        type("TWO");
        assertEquals("Item 2", ((TextView) main.findViewById(R.id.item_description)).getText().toString());

        // reorder: a long press, then the first row dragged by its handle onto the second
        openItemPanel();
        ListView list = itemList();
        assertEquals(2, list.getAdapter().getCount());
        // The long press puts the list into drag mode before the touches below.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
        View first = list.getChildAt(0);
        View handle = first.findViewById(R.id.img_drag_delete_icon);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float from = first.getTop() + first.getHeight() / 2f;
        // The drag runs from the middle of row 0 to the middle of row 1, assuming both rows have
        // the same height.
        float to = list.getChildAt(1).getTop() + first.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, from);
        touch(list, MotionEvent.ACTION_MOVE, x, to);
        touch(list, MotionEvent.ACTION_UP, x, to);
        click(R.id.btn_move_ok);
        assertEquals("TWO", panel().itemList.get(0).getText());
        // After the move, item names follow the new order, so TWO becomes item 1.
        assertEquals(1, panel().itemList.get(0).getItemName());
        assertEquals(2, panel().itemList.get(1).getItemName());

        // select: a tap on a row, where its handle was, makes it the current item
        touch(list, MotionEvent.ACTION_DOWN, x, to);
        touch(list, MotionEvent.ACTION_UP, x, to);
        assertEquals(1, MainActivity.slideLayout.getmCurrentScreen());
        assertEquals("ONE", editorText());
        assertSame(panel().itemList.get(1), item());

        // delete asks first; the last item is kept
        openItemPanel();
        click(R.id.btn_edit_delete_all_item);
        shadowOf(list).performItemClick(0);
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt is the string resource followed by the item's number.
        assertEquals(main.getString(R.string.are_you_sure_you_want_to_delte_item) + 1, shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, panel().itemList.size());
        assertEquals("ONE", item().getText());
        // The remaining item is renumbered from 2 to 1.
        assertEquals(1, item().getItemName());
        shadowOf(list).performItemClick(0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting the only item is refused with a toast, and the list keeps its one entry.
        assertTrue(toastIs(R.string.manter_programa));
        assertEquals(1, panel().itemList.size());
    }

    @Test
    public void sendHistoryIsListedLoadedBackAndDeleted() throws Exception {
        // The card is given the panel's model and the 0xAA password tag, as in CardTest's setUp,
        // before the sends.
        card.setModel(panel().LedModel);
        card.setPasswordTag(0xAA);
        for (String text : new String[] {"FIRST", "SECOND"}) {
            type(text);
            // Cleared before each send, so the second wait cannot be satisfied by the first send's
            // toast.
            ShadowToast.reset();
            click(R.id.btnSend);
            waitFor(() -> toastIs(R.string.send_a_success));
        }
        // Typed after the sends, so loading from history must visibly replace this text.
        type("SCRATCH");

        click(R.id.btnFragment_old_set);
        ListView history = (ListView) main.findViewById(R.id.listView1);
        assertEquals(2, history.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.fragment_old_set).isShown());

        // Row 1 holds FIRST, so the list shows the newest send at the top.
        shadowOf(history).performItemClick(1);
        idle();
        AlertDialog ops = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.delete), shadowOf(ops).getItems()[1].toString());
        // Option 0 loads the entry into the editor and switches to the settings view; option 1
        // deletes it.
        shadowOf(ops).clickOnItem(0);
        idle();
        assertEquals("FIRST", editorText());
        assertEquals("FIRST", item().getText());
        assertTrue(main.findViewById(R.id.fragment_set).isShown());

        click(R.id.btnFragment_old_set);
        shadowOf(history).performItemClick(0);
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        // Deleting row 0 (SECOND) shrinks both the list and the stored history to FIRST alone.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(1, LedProject.getInstance().getSendHistory().size());
        assertEquals("FIRST", LedProject.getInstance().getSendHistory().get(0).getContent());
    }

    @Test
    public void projectSurvivesExitAndRestart() throws Exception {
        type("KEEP ME");
        choose(R.id.spinner_Border, 2);
        openItemPanel();
        click(R.id.btn_edit_add_new_item);
        type("AND ME");
        click(R.id.btnClock);

        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The first Back press only warns with a toast; the second exits, and Host.expectExit
        // catches that exit.
        assertTrue(toastIs(R.string.again_according_to_exit_the_app));
        Host.expectExit(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        File saved = new File(main.getFilesDir(), "ZHLedProjectV3.xml");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("KEEP ME"));

        // a new process: nothing of the project in memory
        LedProject.getInstance().setPanel(new LedPanel());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        assertEquals(2, panel().itemList.size());
        assertEquals("KEEP ME", editorText());
        assertEquals(2, item().getEdgeIndex());
        assertEquals("AND ME", panel().itemList.get(1).getText());
        assertEquals("Dial", panel().itemList.get(1).getTimeSubareaType());

        // Menu -> Exit saves as well
        type("CHANGED");
        click(R.id.imbtn_menum);
        Intent toMenu = shadowOf(main).getNextStartedActivity();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, toMenu).setup().get();
        menu.findViewById(R.id.txt_exit).performClick();
        assertTrue(menu.isFinishing());
        // Passing the menu's result back to main triggers the exit and the save; the new activity
        // then loads CHANGED from the file.
        Host.expectExit(() -> shadowOf(main).receiveResult(toMenu, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent()));
        LedProject.getInstance().setPanel(new LedPanel());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("CHANGED", editorText());
    }
}
