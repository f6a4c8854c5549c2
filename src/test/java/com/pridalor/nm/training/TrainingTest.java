/*
 * Tests the training-program components that ComponentUtil.createComponent builds from JSON
 * objects, and the info dialog. The test class itself fills every listener parameter of
 * createComponent, and each callback appends a short line to log. A test therefore checks log
 * against the ordered list of events its actions should cause. add() parses a JSON string with
 * Gson's lenient parser, which accepts single quotes, adds any non-null view to a vertical page,
 * and idles the main looper.
 */
package com.pridalor.nm.training;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pridalor.nm.R;
import com.pridalor.nm.view.trainingprogram.ComponentUtil;
import com.pridalor.nm.view.trainingprogram.DialogInfoButtonFragment;
import com.pridalor.nm.view.trainingprogram.components.*;
import com.pridalor.nm.view.trainingprogram.models.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Training-program components and the info dialog. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest implements ComponentUtil.ClickComponentListener, ProgressBarComponent.ProgressBarListener, QuizComponent.QuizComponentListener {
    private final List<String> log = new ArrayList<>();
    /**
     * Replaced in the dialog test when the activity is rebuilt from saved state.
     */
    private ActivityController<FragmentActivity> controller;
    private LinearLayout page;
    /**
     * Left unclosed so tests can append keys before adding the closing brace; '#FF0000' is
     * expected to become Color.RED and ComponentId 7 the view tag.
     */
    private static final String BUTTON = "{'Type':'button','ComponentId':7,'Text':'Go','TextFontSizeAndroid':16,'TextColor':'#FF0000','BackgroundColor':'#00FF00','WidthPercent':80";

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        page = new LinearLayout(controller.get());
        page.setOrientation(LinearLayout.VERTICAL);
        controller.get().setContentView(page);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View add(String json) {
        // The same test instance is passed for each listener parameter.
        View view = ComponentUtil.createComponent(controller.get(), JsonParser.parseString(json).getAsJsonObject(), this, this, 1, this);
        // createComponent returns null for an unknown or missing Type, as
        // typeFieldAndButtonBranches checks, so only real views are added.
        if (view != null) {
            page.addView(view);
        }
        // Idling runs work posted during creation, such as the text field's first "text 3 Hello"
        // callback, before the test asserts.
        idle();
        return view;
    }

    @Test
    public void createsEveryTypeOnAPage() {
        ButtonComponent button = (ButtonComponent) add(BUTTON + "}");
        // The button's tag is the Integer 7, while media tags are Strings such as "8", so the
        // assertions compare different types.
        assertEquals(7, button.getTag());
        TextView btn = button.findViewById(R.id.btn_tp);
        assertEquals("Go", btn.getText().toString());
        assertEquals(Color.RED, btn.getCurrentTextColor());
        btn.performClick();
        assertTrue(add("{'Type':'image'}") instanceof ImageComponent);
        assertTrue(add("{'Type':'infobutton','Text':'i'}") instanceof InfoButtonComponent);
        View media = add("{'Type':'media','MediaType':'video','ComponentId':8}");
        assertEquals("8", media.getTag());
        media.performClick();
        // A media object with a Medias list becomes a row; each child is tagged with its nested
        // ComponentId as a string.
        ViewGroup row = (ViewGroup) add("{'Type':'media','Medias':[{'ComponentId':9},{'ComponentId':10}]}");
        assertEquals("10", row.getChildAt(1).getTag());
        // 'TEXT' still yields a LabelComponent, so the type name is matched without regard to
        // case.
        TextView label = (LabelComponent) add("{'Type':'TEXT','Text':'Hi','TextColor':'#0000FF'}");
        assertEquals("Hi", label.getText().toString());
        assertEquals(Color.BLUE, label.getCurrentTextColor());
        LabelHtmlComponent html = (LabelHtmlComponent) add("{'Type':'texthtml','Text':'<a href=\\'http://a.test\\'>link</a>'}");
        assertEquals("link", html.getText().toString());
        // The anchor becomes one URL span, and the visible text is only "link".
        assertEquals(1, html.getUrls().length);
        TextView field = (EditTextComponent) add("{'Type':'textfieldtext','ComponentId':3,'Text':'Hello'}");
        // Editing the field fires its listener again, adding "text 3 abc" after the creation-time
        // "text 3 Hello".
        field.setText("abc");
        field.requestLayout();
        idle();
        assertEquals("abc", field.getText().toString());
        assertTrue(add("{'Type':'progressbar','Pages':3}") instanceof ProgressBarComponent);
        assertTrue(add("{'Type':'quiz','Questions':[]}") instanceof QuizComponent);
        // Only the button click, the media click and the two field texts reach the listeners; the
        // other views are created without callbacks.
        assertEquals(Arrays.asList("event ButtonModel", "event MediaModel", "text 3 Hello", "text 3 abc"), log);
    }

    @Test
    public void infoDialogShowsItsComponentsAndClosesOnCloseInfo() {
        // The dialog holds a text component and two copies of BUTTON that differ only in
        // CloseInfo, 0 and then 1.
        InfoButtonModel model = new Gson().fromJson("{'Components':[{'Type':'text','Text':'Info'}," + BUTTON + ",'CloseInfo':0}," + BUTTON + ",'CloseInfo':1}]}", InfoButtonModel.class);
        DialogInfoButtonFragment.newInstance(model).show(controller.get().getSupportFragmentManager(), "info");
        idle();
        Bundle state = new Bundle();
        // The saved state goes through a real Parcel and a rebuilt activity, so whatever the
        // dialog keeps in its state must survive a write and a read.
        controller.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        // The test's class loader is given so the app's Parcelable classes can be found when the
        // Bundle is read.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup(parcel.readBundle(getClass().getClassLoader()));
        idle();
        DialogInfoButtonFragment dialog = (DialogInfoButtonFragment) controller.get().getSupportFragmentManager().findFragmentByTag("info");
        ViewGroup content = dialog.getView().findViewById(R.id.content);
        // The restored dialog is expected to rebuild all three components.
        assertEquals(3, content.getChildCount());
        assertEquals("Info", ((TextView) content.getChildAt(0)).getText().toString());
        content.getChildAt(1).findViewById(R.id.btn_tp).performClick();
        idle();
        // The CloseInfo 0 button leaves the dialog open; the CloseInfo 1 button below removes the
        // fragment.
        assertTrue(dialog.getDialog().isShowing());
        content.getChildAt(2).findViewById(R.id.btn_tp).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void typeFieldAndButtonBranches() {
        // 'video' is not a component type on its own, so createComponent returns null.
        assertNull(add("{'Type':'video'}"));
        // Under the Turkish default locale, lowercasing "I" gives a dotless ı. The InfoButton type
        // is still expected to match, so type matching must not depend on the default locale.
        Locale.setDefault(new Locale("tr", "TR"));
        assertTrue(add("{'Type':'InfoButton','Text':'i'}") instanceof InfoButtonComponent);
        // An object with no Type gives null.
        assertNull(add("{'Text':'x'}"));
        TextView field = (EditTextComponent) add("{'Type':'textfieldtext'}");
        // A textfieldtext with no styling keys is expected to get text colour 0xFF212121 and a
        // white background.
        assertEquals(0xFF212121, field.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) field.getBackground()).getColor());
        // Under the xhdpi qualifier the density is 2, so 36 px is a default size of 18 before
        // scaling.
        assertEquals(36f, field.getTextSize(), 0);
        assertEquals(Gravity.START | Gravity.TOP, field.getGravity());
        // 'center' gives CENTER, 'right' gives END|TOP, and no Justification gives START|TOP, as
        // asserted just above.
        assertEquals(Gravity.CENTER, ((TextView) add("{'Type':'textfieldtext','Justification':'center'}")).getGravity());
        assertEquals(Gravity.END | Gravity.TOP, ((TextView) add("{'Type':'textfieldtext','Justification':'right'}")).getGravity());
        String status = BUTTON + ",'AboveTextCompleteText':'Done','AboveTextNotCompleteText':'Todo','AboveTextNotCompleteTextColor':'#000000','AboveTextNotCompleteIconWidth':20,'AboveTextNotCompleteIconHeight':20,'TopOffsetAndroid':6,'BottomOffsetAndroid':5";
        ButtonComponent button = (ButtonComponent) add(status + "}");
        assertEquals(View.GONE, button.findViewById(R.id.container_lbl_tp).getVisibility());
        // At density 2, TopOffsetAndroid 6 becomes a 12 px top margin on the parent and
        // BottomOffsetAndroid 5 a 10 px bottom margin on the button.
        assertEquals(12, ((ViewGroup.MarginLayoutParams) button.findViewById(R.id.parent).getLayoutParams()).topMargin);
        assertEquals(10, ((ViewGroup.MarginLayoutParams) button.findViewById(R.id.btn_tp).getLayoutParams()).bottomMargin);
        button.pressedButton(button.getModel());
        idle();
        assertEquals("Todo", ((TextView) button.findViewById(R.id.message_progress_tp)).getText().toString());
        assertEquals(View.VISIBLE, button.findViewById(R.id.container_lbl_tp).getVisibility());
        button.pressedButton(new Gson().fromJson(status + ",'GoToPage':'3'}", ButtonModel.class));
        idle();
        assertEquals(View.GONE, button.findViewById(R.id.container_lbl_tp).getVisibility());
    }

    @Test
    public void quizAndProgressBarCallbacks() {
        // Child indices follow the questions: the radio answers sit in a group at 1, checkbox c is
        // at 3, checkbox d at 5 with its field at 6, and the textfield question's field at 8.
        ViewGroup quiz = (QuizComponent) add("{'Type':'quiz','Questions':[{'Type':'radio','Answers':[{'Text':'a'},{'Text':'b'}]},{'Type':'checkbox','Answers':[{'Text':'c'}]},{'Type':'checkboxtextfield','Answers':[{'Text':'d'}]},{'Id':5,'Type':'textfield'}]}");
        ((CompoundButton) ((ViewGroup) quiz.getChildAt(1)).getChildAt(1)).setChecked(true);
        ((CompoundButton) quiz.getChildAt(3)).setChecked(true);
        ((CompoundButton) quiz.getChildAt(5)).setChecked(true);
        ((TextView) quiz.getChildAt(6)).setText("x");
        ((TextView) quiz.getChildAt(8)).setText("y");
        ViewGroup bar = (ProgressBarComponent) add("{'Type':'progressbar','Pages':3}");
        assertEquals(2, ((ProgressBar) bar.getChildAt(0)).getProgress());
        ViewGroup controls = (ViewGroup) bar.getChildAt(1);
        assertTrue(controls.getChildAt(2).isSelected());
        // Clicking controls 0, 3 and 4 is expected to call clickOnBack, goToSelectPag(2) and
        // clickOnNext, in that order.
        controls.getChildAt(0).performClick();
        controls.getChildAt(3).performClick();
        controls.getChildAt(4).performClick();
        // Checking d before typing logs an empty value, "checkfield d true " with a trailing
        // space; typing "x" logs the box again with that value.
        assertEquals(Arrays.asList("radio b", "check c true", "checkfield d true ", "checkfield d true x", "field 5 y true", "back", "page 2", "next"), log);
    }

    /**
     * Each callback logs a line naming the event and its values; the tests' expected log strings
     * must match these formats exactly.
     */
    public void onEventSelected(View view, Object data) {
        log.add("event " + data.getClass().getSimpleName());
    }

    public void onTextChangedFieldText(int id, String text) {
        log.add("text " + id + " " + text);
    }

    public void clickOnNext() {
        log.add("next");
    }

    public void clickOnBack() {
        log.add("back");
    }

    public void goToSelectPag(int page) {
        log.add("page " + page);
    }

    public void onTextChangeTextField(int id, String value, boolean checked) {
        log.add("field " + id + " " + value + " " + checked);
    }

    public void onCheckedChangedListenerCheck(Quiz quiz, Question question, Answer answer, boolean checked) {
        log.add("check " + answer.getText() + " " + checked);
    }

    public void onCheckedChangedListenerRadio(Quiz quiz, Question question, Answer answer) {
        log.add("radio " + answer.getText());
    }

    /**
     * value can be empty, which leaves a trailing space in the logged line.
     */
    public void onCheckedChangedListenerCheckTextFields(Quiz quiz, Question question, Answer answer, boolean checked, String value) {
        log.add("checkfield " + answer.getText() + " " + checked + " " + value);
    }
}
